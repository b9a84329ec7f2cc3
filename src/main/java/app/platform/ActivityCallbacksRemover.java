/*
 * Keeps one Application and one ActivityLifecycleCallbacks object together so that a later
 * unregister call can remove exactly those callbacks from that application.
 */
package app.platform;

import android.app.Application;

public final class ActivityCallbacksRemover {
    private final Application application;
    private final Application.ActivityLifecycleCallbacks callbacks;

    public ActivityCallbacksRemover(
            Application application,
            Application.ActivityLifecycleCallbacks activityLifecycleCallbacks
    ) {
        this.application = application;
        this.callbacks = activityLifecycleCallbacks;
    }

    public final void unregister() {
        // Removes only the callbacks object passed to the constructor.
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
