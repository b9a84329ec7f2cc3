package app.core;

import org.mp.base.core.MPApplication;

import app.push.PushUtil;

/**
 * Starts push once per process: the first initialize asks for the push token, which PushUtil
 * hands to the server.
 */
public final class InitManager {

    private static final InitManager INSTANCE = new InitManager();

    private volatile boolean initialized;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    private InitManager() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        PushUtil.enablePush(MPApplication.appContext);
    }
}
