/*
 * Executor abstraction exposing the queued task count, token tracking, exclusivity and token-aware
 * submission.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import java.util.concurrent.Future;

public interface TokenExecutor {
    int getTaskCounts();

    boolean hasContainsToken(long token);

    boolean isExclusive();

    /**
     * 设为专用线程
     */
    void setExclusive(long mExclusiveToken);

    Future<?> submit(TokenRunnable command);

}
