/*
 * Owns a list of single-thread executors and picks one for each token. init fills the list with
 * shared executors, the first one being the default, and setExclusiveExecutor appends one reserved
 * for a token. getTokenExecutor prefers an executor that still holds unfinished tasks for the
 * token, which keeps each token's tasks in order on one thread. Otherwise it picks the
 * least-loaded shared executor.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import app.chat.ThreadPoolManager.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TokenExecutorManager implements ITokenExecutorManager {
    private static final String THREAD_NAME = "TokenExecutor";
    private static final String THREAD_NAME_EXCLUSIVE = "ExclusiveTokenExecutor";

    private int maxThreads;
    private List<TokenExecutor> mExecutorServices;
    private TokenExecutor defaultExecutor; // 最核心的线程
    private HashSet<Long> exclusiveTokens; // 已设置专用线程的token集合

    /**
     * 初始化线程管理器
     *
     * @param maxThreads 创建的线程个数
     */
    public void init(int maxThreads) {
        this.maxThreads = maxThreads;
        mExecutorServices = new ArrayList<>();
        exclusiveTokens = new HashSet<>(4);
        // The do-while creates at least one executor even when maxThreads is 0 or negative, so
        // get(0) always succeeds.
        do {
            mExecutorServices.add(TokenSingleThreadExecutor
                    .newDefaultInstance(new NamedThreadFactory(THREAD_NAME + mExecutorServices.size())));
        } while (--maxThreads > 0);
        defaultExecutor = mExecutorServices.get(0);
    }

    // 返回该线程管理器所有执行器的任务数
    public int getAllPendingTasks() {
        int sum = 0;
        for (TokenExecutor executor : mExecutorServices) {
            sum += executor.getTaskCounts();
        }
        return sum;
    }

    // 设置专属的线程
    public TokenExecutor setExclusiveExecutor(long token) {
        // Token 0 is the default token, which executors never track, so it is rejected, as is a
        // token that is already exclusive.
        if (token == 0L || exclusiveTokens.contains(token)) {
            throw new IllegalArgumentException("参数错误: token = " + token + ", token不能为0或者此token已经设置为专用线程了。");
        }
        exclusiveTokens.add(token);
        TokenSingleThreadExecutor mExclusiveExecutor = TokenSingleThreadExecutor.
                newDefaultInstance(new NamedThreadFactory(THREAD_NAME_EXCLUSIVE + exclusiveTokens.size()));
        mExclusiveExecutor.setExclusive(token);
        mExecutorServices.add(mExclusiveExecutor);
        return mExclusiveExecutor;
    }

    @Override
    public TokenExecutor getTokenExecutor(long token) {
        TokenExecutor result = defaultExecutor;
        // With a single shared executor and a non-exclusive token, the scan is skipped and the
        // default executor is returned.
        if (maxThreads > 1 || exclusiveTokens.contains(token)) {
            int minTaskSize = Integer.MAX_VALUE;
            result = null;
            for (TokenExecutor executor : mExecutorServices) {
                if (executor.hasContainsToken(token)) {  // 如果其中有正在处理此token的线程
                    result = executor;
                    break;
                }
                if (!executor.isExclusive()) {
                    int taskSize = executor.getTaskCounts();
                    // The strict comparison keeps the earliest executor on ties, so queued counts
                    // of 3, 1 and 1 pick the second one. hasContainsToken also prunes finished
                    // tasks during this scan.
                    if (minTaskSize > taskSize) {
                        minTaskSize = taskSize;
                        result = executor;
                    }
                }
            }
            if (result == null) {
                result = defaultExecutor;
            }
        }

        return result;
    }
}
