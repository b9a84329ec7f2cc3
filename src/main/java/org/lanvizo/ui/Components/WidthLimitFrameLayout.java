/*
 * Caps the frame's width by rewriting the width spec before FrameLayout measures its children.
 * When double taps are on, a listener is set and the view is enabled, every touch goes only to a
 * GestureDetector. Its callbacks then turn the gestures back into a click, a long click or the
 * double-tap callback; otherwise FrameLayout handles touches as usual.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of a chat bubble: it is never measured wider than maxWidth, and with double taps
 * enabled it tells its DoubleTabListener of a double tap, while a single tap still clicks and a
 * long press still long-clicks.
 */
public class WidthLimitFrameLayout extends FrameLayout {

    public interface DoubleTabListener {
        void onDoubleTab(View v);
    }

    /**
     * The cap applies only while it is above 0; a value of 0 or less turns it off.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private boolean doubleTabEnabled;
    private DoubleTabListener doubleTabListener;
    private final GestureDetector gestureDetector;

    public WidthLimitFrameLayout(Context context) {
        this(context, null);
    }

    public WidthLimitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout has passed with no second tap, so
                // with double taps on a single click comes slightly later.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTabListener != null) {
                    doubleTabListener.onDoubleTab(WidthLimitFrameLayout.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        // The new cap takes effect at the next measure, which requestLayout schedules.
        requestLayout();
    }

    public void setDoubleTabEnabled(boolean enabled) {
        // No layout or redraw is needed here; the flag is read at the next touch event.
        this.doubleTabEnabled = enabled;
    }

    public void setOnDoubleTabListener(DoubleTabListener listener) {
        this.doubleTabListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a cap of 800, an exact 1080 becomes exact 800 and an at-most 1080 becomes at-most
        // 800. An unspecified spec becomes at-most 800, so children still get a bound.
        if (maxWidth > 0 && width > maxWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                mode = MeasureSpec.AT_MOST;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        } else if (maxWidth > 0 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true takes the whole gesture stream from super. Clicks and long clicks then
        // come only from the detector's callbacks. A disabled view falls back to super.
        if (doubleTabEnabled && doubleTabListener != null && isEnabled()) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
