/*
 * Holds the current Activity and the Flutter ActivityPluginBinding in static fields reached
 * through the single shared instance. Both values stay null until their setters run, and each
 * setter overwrites the previous value for every caller.
 */
package app.platform;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class ActivityHolder {
    public static final ActivityHolder instance = new ActivityHolder();
    /**
     * Static rather than per-instance, so the value is shared process-wide even though it is read
     * and written through instance methods.
     */
    private static Activity activity;
    private static ActivityPluginBinding activityBinding;

    private ActivityHolder() {
    }

    public final Activity getActivity() {
        return activity;
    }

    public final ActivityPluginBinding getActivityBinding() {
        return activityBinding;
    }

    public final void setActivity(Activity activity) {
        ActivityHolder.activity = activity;
    }

    public final void setActivityBinding(ActivityPluginBinding activityPluginBinding) {
        activityBinding = activityPluginBinding;
    }
}
