/*
 * Wraps a TokenRunnable so that executor hooks can report its lifecycle to a listener under the
 * wrapped task's token.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

/**
 * @Description :代理TokenRunnable
 */
public class ProcessTokenRunnable  implements TokenRunnable, ProcessListener {
    TokenRunnable runnable;
    ProcessListener listener;

    private ProcessTokenRunnable(TokenRunnable runnable) {
        this.runnable = runnable;
    }

    public static ProcessTokenRunnable wrap(TokenRunnable runnable) {
        return new ProcessTokenRunnable(runnable);
    }

    @Override
    public long getToken() {
        return runnable.getToken();
    }

    @Override
    public void processError(long token, Throwable e) {
        if (listener != null) {
            listener.processError(token, e);
        }
    }

    @Override
    public void processFinish(long token) {
        if (listener != null) {
            // Start and finish report the wrapped task's token and ignore the argument, while
            // errors pass the given token through.
            listener.processFinish(runnable.getToken());
        }
    }

    @Override
    public void processStart(long token) {
        if (listener != null) {
            listener.processStart(runnable.getToken());
        }
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            processError(runnable.getToken(), e);
        }
    }

    public void setProcessListener(ProcessListener listener) {
        this.listener = listener;
    }
}
