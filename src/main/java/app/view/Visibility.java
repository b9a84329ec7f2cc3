/*
 * Contract for a view that can be shown, hidden and queried.
 */
package app.view;

public interface Visibility {
    boolean isActive();
    void show();

    void hide();

    boolean isVisible();
}
