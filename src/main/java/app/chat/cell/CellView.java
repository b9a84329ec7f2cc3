/*
 * Contract for a chat cell view's text, content background, pixel max width and recycling.
 */
package app.chat.cell;

public interface CellView {

    void setText(String label);

    void setContentBackgroundColor(int color);

    void setContentBackgroundResource(int resId);

    void setMaxWidth(int maxWidthPx);

    void recycle();
}
