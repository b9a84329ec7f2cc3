/*
 * Process-wide holder for a single PushListener: callers get the lazily created singleton through
 * getInstance, then set or read the listener it keeps.
 */
package com.teldetix.aclib.push;

public class ACPushHelper {

    private static volatile ACPushHelper instance;

    private PushListener pushListener;

    private ACPushHelper() {

    }

    /**
     * Uses double-checked locking, and the volatile field makes other threads see a fully built
     * instance.
     */
    public static ACPushHelper getInstance() {
        if (instance == null) {
            synchronized (ACPushHelper.class) {
                if (instance == null) {
                    instance = new ACPushHelper();

                }
            }
        }

        return instance;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
