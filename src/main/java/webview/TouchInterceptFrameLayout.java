/*
 * A FrameLayout whose touch listener sees each touch event before its children. When the listener
 * returns true the event stops there; otherwise normal dispatch continues.
 */
package webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class TouchInterceptFrameLayout extends FrameLayout {
    public View.OnTouchListener touchListener;

    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return (touchListener != null && touchListener.onTouch(this, event)) || super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Kept here instead of passed to View, so it runs from dispatchTouchEvent rather than
        // through View's own listener path.
        this.touchListener = listener;
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params wrap their content.
        return new FrameLayout.LayoutParams(-2, -2);
    }
}
