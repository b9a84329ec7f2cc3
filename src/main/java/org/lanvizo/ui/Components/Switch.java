/*
 * Draws the switch's state as a rounded track in the on or off color with a white round thumb at
 * one end. Only setChecked changes that state, and it redraws only on a real change. The measured
 * size is 44 by 26 dp plus padding, and drawing fills whatever size the parent finally gives.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The on/off toggle of the settings rows. It only shows its state: the row around it takes the
 * click and calls setChecked, so the switch passes touches on to its parent.
 */
public class Switch extends View {
    private static final int COLOR_ON = 0xFF4A90E2;
    private static final int COLOR_OFF = 0xFFD5D8DE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so rows can call this on every bind without
        // extra redraws.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 88 by 52 pixels plus padding; resolveSize lets an exact spec
        // override that and an at-most spec cap it.
        int width = resolveSize((int) (44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // Disabled draws the track at half alpha; setColor sets alpha along with the color, so the
        // next draw starts opaque again.
        if (!isEnabled()) {
            paint.setAlpha(0x80);
        }
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // At a 52 pixel height the radius is 26, the inset about 4.3 and the thumb radius about
        // 21.7; centering the thumb one radius from the end keeps the same gap on all sides.
        float inset = height / 12f;
        float thumbRadius = radius - inset;
        float cx = checked ? left + width - radius : left + radius;
        // This opaque color also resets the alpha, so the thumb stays fully opaque even when the
        // switch is disabled.
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }
}
