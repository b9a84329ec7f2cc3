/*
 * Holds the store, dispatcher and logger passed to the constructor, plus a Handler bound to the
 * main Looper that is created with each bridge instance.
 */
package app.thread.main;

import android.os.Handler;
import android.os.Looper;

import dispatch.Dispatcher;

import logging.Logger;

import store.Store;

public final class MainThreadBridge {
    private final Store store;
    private final Dispatcher dispatcher;
    private final Logger logger;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBridge(Store store, Dispatcher dispatcher, Logger logger) {

        this.store = store;
        this.dispatcher = dispatcher;
        this.logger = logger;
    }
}
