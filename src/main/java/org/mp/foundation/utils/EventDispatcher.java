package org.mp.foundation.utils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts events to the app's event bus and runs small jobs off the main thread.
 */
public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(CommonUtil.threadFactory("EventDispatcher", true));

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postRunnable(Runnable runnable) {
        worker.execute(runnable);
    }
}
