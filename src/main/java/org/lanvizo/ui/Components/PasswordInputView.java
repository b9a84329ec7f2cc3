/*
 * Draws a PIN-style field: one slot per expected character, with a filled dot for each typed
 * character and, in the plain style, a short dash for each empty slot, or in box mode a bordered
 * box split by divider lines. The typed text itself is never drawn because onDraw does not call
 * super. onTextChanged keeps the count of typed characters that onDraw uses.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import org.mp.R;

public class PasswordInputView extends AppCompatEditText {

    private int passwordLength = 6;
    private float dotRadius = 8f;
    private float strokeWidth = 3f;
    private boolean boxMode = false;
    private int lineColor = Color.WHITE;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filledCount;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts the dp defaults to pixels before the attributes are read, so any value missing
        // from XML keeps the converted default.
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotRadius, metrics);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, metrics);

        // Attributes are read by index from the PasswordInputView styleable, and the array is
        // recycled right after.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordInputView, 0, 0);
        passwordLength = a.getInt(3, passwordLength);
        dotRadius = a.getDimension(4, dotRadius);
        boxMode = a.getBoolean(2, false);
        strokeWidth = a.getDimension(1, strokeWidth);
        lineColor = a.getColor(0, lineColor);
        a.recycle();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        setBackground(null);
    }



    private void updatePaintColor(boolean isBorder) {
        if (isBorder) {
            paint.setColor(Color.parseColor("#8d8d8d"));
        } else {
            paint.setColor(getCurrentTextColor());
        }
    }
    public int getPasswordLength() {
        return passwordLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Integer math: with paddingTop 10 and height 60, the center is 10 + 25 = 35.
        float centerY = getPaddingTop() + (height - getPaddingTop()) / 2;

        // Half a slot width, in integer division: width 300 with 6 slots gives 25.
        float offsetX = width / passwordLength / 2;

        if (boxMode) {
            updatePaintColor(true);
            RectF box = new RectF(0, getPaddingTop(), width, height);
            // In box mode a gray rectangle is drawn, then an inset one in lineColor, which leaves
            // a gray border strokeWidth wide.
            canvas.drawRoundRect(box, 0, 0, paint);

            paint.setColor(lineColor);
            RectF boxInner = new RectF(box.left + strokeWidth, box.top + strokeWidth,
                    box.right -strokeWidth, box.bottom - strokeWidth);
            canvas.drawRoundRect(boxInner, 0, 0, paint);
            paint.setColor(Color.parseColor("#dfdfdd"));
            for (int i = 1; i < passwordLength; i++) {
                float x = width * i / passwordLength;
                canvas.drawLine(x, boxInner.top, x, boxInner.bottom , paint);
            }
            updatePaintColor(false);
        } else{
            updatePaintColor(false);
            for (int i = filledCount; i < passwordLength; i++) {
                // Slot i is centered at width*i/length + offsetX: with width 300 and 6 slots, slot
                // 2 sits at 100 + 25 = 125.
                float x = width * i / passwordLength + offsetX;
                canvas.drawLine(x - dotRadius, centerY, x + dotRadius, centerY, paint);
            }
        }
        for (int i = 0; i < filledCount; i++) {
            float x = width * i / passwordLength + offsetX;
            canvas.drawCircle(x, centerY, dotRadius, paint);
        }

    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        String current = text.toString().trim();
        // Counts the trimmed text, so leading and trailing spaces fill no slot.
        filledCount = current.length();
        invalidate();
    }
    public void setPasswordLength(int length) {
        // Takes effect on the next draw; typed characters beyond the length get dots past the last
        // slot.
        this.passwordLength = length;
        invalidate();
    }


}
