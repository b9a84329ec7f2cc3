/*
 * A LinearLayout that, while its flag is set, intercepts every touch gesture so its child views
 * receive none. With the flag cleared, it intercepts exactly as a plain LinearLayout does.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可拦截子View触摸事件的LinearLayout布局
 */
public class ChatCellRootLayout extends LinearLayout {

    private boolean interceptTouch;

    public ChatCellRootLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch ? interceptTouch : super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchEvent(boolean isIntercept) {
        interceptTouch = isIntercept;
    }
}
