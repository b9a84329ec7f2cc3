/*
 * Detects when the app moves between foreground and background by counting started activities
 * through lifecycle callbacks registered on the application. The transition from zero to one
 * started activity notifies every listener's onEnterForeground, and the transition back to zero
 * notifies onEnterBackground. Alongside this it keeps a weak reference to the most recently
 * started activity. It also mirrors created and resumed activities into
 * MPApplication.currentActivity, clearing that field on pause. The singleton registers itself when
 * first requested, so it only observes lifecycle events that happen after the first getInstance
 * call.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    /**
     * A WeakReference does not keep a finished activity from being garbage collected; get returns
     * null once it has been collected.
     */
    private WeakReference activityRef;
    private static ForegroundDetector instance;

    public interface ForegroundListener {
        void onEnterForeground(Activity activity);
        void onEnterBackground(Activity activity);
    }

    /**
     * This counts started minus stopped activities. For example, A starts (1), B starts (2) and A
     * stops (1) with no callback; when B stops the count reaches 0 and listeners get the
     * background event.
     */
    private int startedCount;
    private boolean quickReturn = true;
    private long lastStopTime = 0;
    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners during a callback
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    private ForegroundDetector(final Application application) {
        instance = this;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The instance is created lazily with the application from MPApplication, and a second check
     * inside the lock prevents two threads from each registering a detector.
     */
    public static ForegroundDetector getInstance() {
        if (instance == null) {
            synchronized (ForegroundDetector.class) {
                if (instance == null) {
                    instance = new ForegroundDetector(MPApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public Activity getCurrentActivity() {
        // This returns null before any activity has started or after the referenced activity has
        // been collected.
        return activityRef == null ? null : (Activity)activityRef.get();
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    public boolean isInForeground() {
        return startedCount > 0;
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.d("ForegroundDetector", "onActivityCreated=" + activity.toString());

        MPApplication.getInstance().currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d("ForegroundDetector", "onActivityPaused=" + activity.toString());
        // Between a pause and the next resume, for example while switching activities,
        // currentActivity stays null.
        MPApplication.getInstance().currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d("ForegroundDetector", "onActivityResumed=" + activity.toString());

        MPApplication.getInstance().currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        // Only the first started activity fires the foreground event; starts that happen while
        // another activity is already started just move the counter.
        if (startedCount == 1) {
            long now = System.currentTimeMillis();
            // A return to the foreground within 200 ms of the last background switch clears
            // quickReturn; each background switch sets it back to true.
            if (now - lastStopTime < 200) {
                quickReturn = false;
            }
            LogUtil.e("ForegroundDetector", "switch to foreground " + activity.getLocalClassName() + activity.hashCode());
            for (ForegroundListener listener : listeners) {
                // Each listener is wrapped separately, so one throwing listener does not stop the
                // others from being notified.
                try {
                    listener.onEnterForeground(activity);
                } catch (Exception e) {
                    LogUtil.e("ForegroundDetector", e);
                }
            }
        }

        // The previous reference is released and replaced, so getCurrentActivity follows the
        // activity that started most recently.
        if(activityRef!=null){
            activityRef.clear();
            activityRef = null;
        }

        activityRef = new WeakReference(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        // Only the stop that brings the count to zero marks the background switch and records its
        // time for the 200 ms comparison.
        if (startedCount == 0) {
            lastStopTime = System.currentTimeMillis();
            quickReturn = true;
            LogUtil.e("ForegroundDetector", "switch to background " + activity.getLocalClassName() + activity.hashCode());
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onEnterBackground(activity);
                } catch (Exception e) {
                    LogUtil.e("ForegroundDetector", e);
                }
            }
        }
    }
}
