/*
 * Ties a bottom sheet host to one activity's lifecycle. After register subscribes this observer, a
 * pause while the activity is finishing dismisses a showing host. Destroy unsubscribes the
 * observer, drops the activity, then destroys the host and drops it too. Events from any other
 * activity are ignored by the identity checks.
 */
package app.miniapp;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public Activity activity;

    public BottomSheetHost host;

    public ActivityLifecycleObserver(BottomSheetHost bottomSheetHost, Activity activity) {
        this.activity = activity;
        this.host = bottomSheetHost;
    }

    public void register() {
        if (this.activity == null) {
            return;
        }
        // From API 29 the activity itself accepts lifecycle callbacks. Older levels register
        // through the Application, which reports every activity, so the handlers compare against
        // the stored activity.
        if (Build.VERSION.SDK_INT >= 29) {
            this.activity.registerActivityLifecycleCallbacks(this);
        } else {
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister() {
        if (this.activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            this.activity.unregisterActivityLifecycleCallbacks(this);
        } else {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        // The observer is unregistered, then the activity is cleared, so later register and
        // unregister calls return early.
        unregister();
        this.activity = null;
        BottomSheetHost bottomSheetHost = this.host;
        if (bottomSheetHost == null) {
            return;
        }
        bottomSheetHost.destroy();
        this.host = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Dismisses only when this activity is finishing, not on an ordinary pause, and only if a
        // host exists and is showing.
        if (this.activity != activity || !this.activity.isFinishing() || this.host == null || !this.host.isShowing()) {
            return;
        }
        this.host.dismiss();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
