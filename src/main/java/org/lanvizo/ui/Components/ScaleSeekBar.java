/*
 * The level is the view's only state. Touch moves it to the nearest stop and tells the listener
 * only when it changes, setTextSize sets it silently, and onDraw places the thumb from it. Stop
 * positions come from the current width on every call, inset by one thumb radius on each side, so
 * a thumb at either end stays inside the padding.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The text size picker: a bar with one stop for each text size level (0 to 5, the levels that
 * TextSizeUtils knows). Touching or dragging moves the thumb to the nearest stop and reports each
 * new level to the listener.
 */
public class ScaleSeekBar extends View {

    public interface OnScaleChangeListener {
        void onScaleChanged(int level);
    }

    private static final int LEVELS = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;
    private OnScaleChangeListener listener;

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFB2B7C0);
        linePaint.setStrokeWidth(Math.max(1f, density));
        thumbPaint.setColor(0xFF4A90E2);
    }

    /**
     * Sets the level shown (clamped to 0..5) without telling the listener.
     */
    public void setTextSize(int level) {
        this.level = Math.max(0, Math.min(LEVELS - 1, level));
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    public void setOnSeekBarChangeListener(OnScaleChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float stopX(int index) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // Worked example at density 2 with width 520 and no padding: the radius is 20, the stops
        // run from 20 to 500, and stop 2 lies at 20 + 480 * 2 / 5 = 212.
        return left + (right - left) * index / (LEVELS - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is four thumb radii plus the vertical padding, which is 80 pixels at
        // density 2. resolveSize lets an exact or smaller parent limit win.
        int height = resolveSize((int) (thumbRadius() * 4) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is centred between the top and bottom padding, with ticks reaching half a
        // radius above and below it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float tick = thumbRadius() / 2;
        canvas.drawLine(stopX(0), cy, stopX(LEVELS - 1), cy, linePaint);
        for (int i = 0; i < LEVELS; i++) {
            canvas.drawLine(stopX(i), cy - tick, stopX(i), cy + tick, linePaint);
        }
        canvas.drawCircle(stopX(level), cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Parents such as a scroll view may not take the gesture while the finger is down;
                // lifting the finger releases that hold.
                getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                int nearest = 0;
                for (int i = 1; i < LEVELS; i++) {
                    // A strict less-than keeps the lower stop on a tie. With stops at 212 and 308,
                    // a touch at 260 stays on stop 2.
                    if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) {
                        nearest = i;
                    }
                }
                if (nearest != level) {
                    level = nearest;
                    invalidate();
                    if (listener != null) {
                        listener.onScaleChanged(level);
                    }
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing the level.
                return true;
        }
    }
}
