package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

/**
 * Hands out TokenExecutors so that tasks sharing a token land on the executor already running that
 * token.
 */
public interface ITokenExecutorManager {

    /**
     * 初始化线程管理器
     * @param maxThreads 创建的线程个数
     */
    void init(int maxThreads);

    // 所有线程待执行的任务个数
    int getAllPendingTasks();

    /**
     * 设置为专用的线程
     */
    TokenExecutor setExclusiveExecutor(long exclusiveToken);

    /**
     * 如果有TokenExecutor正在处理该token，则直接返回。
     * 否则返回任务数最少的非专用TokenExecutor，都没有时返回默认的TokenExecutor。
     * @return 处理该token的TokenExecutor
     */
    TokenExecutor getTokenExecutor(long token);
}
