/*
 * Adds once-per-batch begin and all-finished notifications to the per-token callbacks.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

public interface BatchProcessListener extends ProcessListener{

    // 开始执行所有任务
    void beganExecuteTask();

    // 完成所有任务
    void finishedExecuteAllTask();
}
