/*
 * Per-task callbacks, keyed by token, for start, error and finish.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

public interface ProcessListener {

    // 开始执行该token的任务
    void processStart(long token);

    // 任务执行出错
    void processError(long token, Throwable error);

    // 该token的任务执行完成
    void processFinish(long token);
}
