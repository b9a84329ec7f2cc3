/*
 * A text span that takes a fixed horizontal width and draws nothing. getSize always reports width
 * and rewrites the font metrics: top and ascent become -1, and descent and bottom become 1 minus
 * the original ascent-to-descent height. For example, ascent -20 and descent 5 give 1 - 25 = -24.
 */
package app.miniapp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class FixedWidthSpan extends ReplacementSpan {
    public final int width;

    public FixedWidthSpan(final int width) {
        this.width = width;
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end, Paint.FontMetricsInt fm) {
        if (fm == null) {
            fm = paint.getFontMetricsInt();
        }
        if (fm != null) {
            fm.bottom = fm.descent = 1 - (fm.descent - fm.ascent);
            fm.top = -1;
            fm.ascent = -1;
        }
        return this.width;
    }

    // Draws nothing; the span only reserves horizontal space.
    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
    }
}
