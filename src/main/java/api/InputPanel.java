package api;

import org.belrovo.libeasyemoji.EasyInput.IMEPanelLayout;

/**
 * The panel that takes the soft keyboard's place below the content (emoji and the like).
 */
public interface InputPanel {
    /** Sets the panel's height, normally to the keyboard's. */
    void adjustHeight(int height);

    void hide();

    /** Shows the panel without the wait for the keyboard to close. */
    void showDirectly();

    void setListener(PanelVisibilityListener listener);

    /** Shows the panel, or once the keyboard closes if it is up. */
    void show();

    /** Shows the panel behind the keyboard, held there while the keyboard closes. */
    void showLocked();

    /** Marks the panel hidden without changing the view; it collapses on its next layout. */
    void markHidden();

    IMEPanelLayout getPanel();

    /** Whether the panel was last asked to show. */
    boolean isVisible();

    int getHeight();
}
