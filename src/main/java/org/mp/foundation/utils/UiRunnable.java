/*
 * A Runnable whose execute() calls run() only while its activity is non-null, not finishing and
 * not destroyed.
 */
package org.mp.foundation.utils;

import android.app.Activity;

public abstract class UiRunnable implements Runnable {

    private final Activity activity;

    public UiRunnable(Activity activity){
        this.activity = activity;
    }

    public void execute() {
        if(!Utils.isActivityFinished(activity)){
            run();
        }
    }
}
