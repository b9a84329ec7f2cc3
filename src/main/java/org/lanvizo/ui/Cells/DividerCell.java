/*
 * Draws a one-pixel horizontal line across a fixed-height strip, with the view's padding insetting
 * both ends.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.chat4.AppUtils;

public class DividerCell extends BaseCell {

    private static Paint dividerPaint;

    public DividerCell(Context context) {
        super(context);
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(0xffd9d9d9);
            dividerPaint.setStrokeWidth(1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At y = 8dp the line sits in the middle of the 16dp + 1 height set in onMeasure, with 8dp
        // of space above it.
        canvas.drawLine(getPaddingLeft(), AppUtils.dpToPx(8), getWidth() -
                getPaddingRight(), AppUtils.dpToPx(8), dividerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height spec; the extra pixel leaves room for the line's stroke below the 8dp
        // mark.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AppUtils.dpToPx(16) + 1);
    }
}
