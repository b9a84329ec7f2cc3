package app.chat;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background thread named "EventDispatcher" with a Handler bound to its looper.
 */
public final class EventDispatcherThread extends HandlerThread {


    public static final int DEFAULT_FLAG = 0;


    public abstract static class SingletonHolder {
        public static final EventDispatcherThread INSTANCE = new EventDispatcherThread();
    }

    public final Handler handler;

    public EventDispatcherThread() {
        super("EventDispatcher");
        // start() must precede getLooper(); on an unstarted thread getLooper() returns null.
        start();
        handler = new Handler(getLooper());
    }

}
