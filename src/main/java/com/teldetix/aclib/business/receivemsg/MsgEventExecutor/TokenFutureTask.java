/*
 * A FutureTask that remembers the TokenRunnable it runs, that runnable's token and a run state set
 * by the executor hooks.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import androidx.annotation.NonNull;

import java.util.concurrent.FutureTask;

public class TokenFutureTask<V> extends FutureTask<V> {
    private TokenRunnable tokenRunnable;

    private long token;
    /**
     * volatile because the worker thread writes it while the submitting thread reads it during
     * pruning.
     */
    private volatile int state;

    static final int STATE_READY = 0;
    static final int STATE_START = 1;
    static final int STATE_DONE = 2;

    public TokenFutureTask(@NonNull Runnable runnable, V result) {
        super(runnable, result);
        // The runnable must be a TokenRunnable, or this cast throws.
        tokenRunnable = (TokenRunnable)runnable;
        token = tokenRunnable.getToken();
    }

    public int getRunState() {
        return state;
    }

    public long getToken() {
        return token;
    }

    public TokenRunnable getTokenRunnable() {
        return tokenRunnable;
    }

    public void setRunState(int state) {
        this.state = state;
    }
}
