/*
 * Posts runnables to the main thread through one shared Handler on the main looper, created on
 * first use. post is postDelayed with zero delay.
 */
package app.miniapp;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

public final class MainThreadPoster {

    public static Handler handler = null;

    public static final MainThreadPoster INSTANCE = new MainThreadPoster();

    public final void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        Unit unit;
        // Locking on the class lets concurrent first calls from different threads create a single
        // Handler.
        synchronized (MainThreadPoster.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            unit = Unit.INSTANCE;
        }
        handler.postDelayed(runnable, delayMillis);
    }
}
