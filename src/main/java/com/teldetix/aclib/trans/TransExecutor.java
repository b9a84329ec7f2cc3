/*
 * Shared single-thread scheduler reached through Holder.INSTANCE, so every task submitted to it
 * runs one at a time.
 */
package com.teldetix.aclib.trans;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class TransExecutor {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static final class Holder {
        public static final TransExecutor INSTANCE = new TransExecutor();
    }
}
