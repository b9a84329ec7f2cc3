package org.mp.foundation.ui.swipeback;

import android.app.Activity;

/** Gives an activity the swipe-from-the-left-edge-to-close gesture of SwipeBackLayout. */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout layout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** Call in onCreate. */
    public void init() {
        layout = new SwipeBackLayout(activity);
    }

    /** Call in onPostCreate, once the content view is set. */
    public void onPostCreate() {
        layout.attachToActivity(activity);
    }

    public SwipeBackLayout getLayout() {
        return layout;
    }
}
