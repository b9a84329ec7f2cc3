/*
 * Span that draws linked text in a fixed opaque green with no underline and no background, and on
 * tap passes its stored text and id to an optional listener.
 */
package app.chat;

import android.text.TextPaint;
import android.view.View;

public final class ClickableLinkSpan extends android.text.style.ClickableSpan {
    public final ClickListener listener;
    public final int color;
    public final boolean underline;
    public final String text;
    public final long id;

    public ClickableLinkSpan(String text, long id, ClickListener listener) {
        this.listener = listener;
        this.color = 0xFF06C755;
        this.underline = false;
        this.text = text;
        this.id = id;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a tap does nothing.
        if (listener != null) {
            listener.onClick(text, id);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        // Zeroing the background color stops any background from being drawn behind the link text.
        ds.bgColor = 0;
        ds.setUnderlineText(underline);
    }
}
