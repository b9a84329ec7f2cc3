/*
 * Adapts plain Runnables into TokenRunnables that carry the default token.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

/**
 * @Description : 该工厂类用于生产 TokenRunnable
 */
public final class TokenRunnableFactory {
    /**
     * Token 0 marks a task as untracked: executors never record it, and the manager refuses it as
     * an exclusive token.
     */
    public static long DEFAULT_TOKEN = 0L;

    public static TokenRunnable createDefaultTokenRunnable(Runnable r) {
        return new DefaultTokenRunnable(r);
    }

    public static class DefaultTokenRunnable implements TokenRunnable {
        private Runnable runnable;

        public DefaultTokenRunnable(Runnable rebuildRunnable) {
            runnable = rebuildRunnable;
        }

        @Override
        public long getToken() {
            return DEFAULT_TOKEN;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
