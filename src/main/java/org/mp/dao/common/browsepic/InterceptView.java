/*
 * FrameLayout whose children receive touch events only while intercept is false, its default.
 * After setIntercept(true), the layout claims every gesture for itself.
 */
package org.mp.dao.common.browsepic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptView extends FrameLayout {

    private boolean intercept;

    public InterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
