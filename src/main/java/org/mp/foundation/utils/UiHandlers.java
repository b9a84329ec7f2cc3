/*
 * Posts runnables to one shared Handler on the main looper, so callers on any thread get them run
 * on the UI thread.
 */
package org.mp.foundation.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiHandlers {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
