package org.mp.foundation.photoViewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The pager of DragViewActivity; it gives the touch up while its DragViewLayout is dragging. */
public class DragViewPage extends ViewPager {

    private DragViewLayout dragViewLayout;

    public DragViewPage(Context context) {
        super(context);
    }

    public DragViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragViewLayout(DragViewLayout dragViewLayout) {
        this.dragViewLayout = dragViewLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragViewLayout != null && dragViewLayout.isDragging()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pinch that starts on one page and ends on another can leave a stale pointer id.
            return false;
        }
    }
}
