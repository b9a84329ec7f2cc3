/*
 * Contract for routing token-tagged tasks, one at a time or as a batch with listener callbacks.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import java.util.List;

public interface MsgThreadDispatcher {

    /**
     * 消息分发
     * @param tokenRunnable 可执行方法
     */
    void processMsg(TokenRunnable tokenRunnable);

    /**
     * 批量处理消息调度过程
     */
    void processMsg(List<TokenRunnable> tokenRunnables, BatchProcessListener process);
}
