/*
 * Pull-to-refresh container that refuses to intercept mostly horizontal drags, so children keep
 * them. A gesture's start point is recorded on down; once horizontal travel passes touch slop and
 * is at least the vertical travel, the gesture is flagged and no longer intercepted until the next
 * down, up or cancel.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class IndexSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private boolean intercepting;

    public IndexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN记录手指按下的位置并设置事件不是拦截状态
                startY = event.getY();
                startX = event.getX();
                intercepting = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL将是否在拦截的flag重置为false
                intercepting = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // ACTION_MOVE如果已经处于拦截状态则不在进行拦截处理
                if (intercepting) {
                    return false;
                }
                // 计算手指滑动的距离
                float differenceX = Math.abs(event.getX() - startX);
                float differenceY = Math.abs(event.getY() - startY);
                // 判断是否应该拦截此事件，False执行super.onInterceptTouchEvent(event)
                if (differenceX > ViewConfiguration.get(getContext()).getScaledTouchSlop() && differenceX >= differenceY) {
                    intercepting = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
