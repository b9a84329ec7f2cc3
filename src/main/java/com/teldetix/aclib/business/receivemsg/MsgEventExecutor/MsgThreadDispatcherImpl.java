/*
 * Dispatches token-tagged tasks onto one process-wide manager of three single-thread executors,
 * which steers tasks that share a token to the executor already holding them. A batch call wraps
 * each task in a ProcessTokenRunnable tied to one ProcessEvent. That event counts the tasks and
 * turns the executors' per-task start and finish hooks into a single begin callback and a single
 * all-finished callback on the batch listener.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgThreadDispatcherImpl implements MsgThreadDispatcher {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile MsgThreadDispatcherImpl sInstance;

    private ITokenExecutorManager executorManager;

    private MsgThreadDispatcherImpl() {
        executorManager = new TokenExecutorManager();
        executorManager.init(3);
    }

    public static MsgThreadDispatcherImpl getInstance() {
        if (sInstance == null) {
            synchronized (MsgThreadDispatcherImpl.class) {
                if (sInstance == null) {
                    sInstance = new MsgThreadDispatcherImpl();
                }
            }
        }
        return sInstance;
    }

    public int getAllPendingTasks() {
        return executorManager.getAllPendingTasks();
    }

    @Override
    public void processMsg(TokenRunnable tokenRunnable) {
        executorManager.getTokenExecutor(tokenRunnable.getToken()).submit(tokenRunnable);
    }

    @Override
    public void processMsg(List<TokenRunnable> tokenRunnables, BatchProcessListener process) {
        // With an empty list nothing is submitted, so the listener receives no callback at all.
        ProcessEvent processEvent = new ProcessEvent();
        processEvent.setBatchProcessListener(process);
        // 先统计全部任务再提交，避免任务提前完成导致过早回调finishedExecuteAllTask
        List<TokenRunnable> wrappedRunnables = new ArrayList<>(tokenRunnables.size());
        for (TokenRunnable tokenRunnable : tokenRunnables) {
            wrappedRunnables.add(processEvent.addTokenRunnable(tokenRunnable));
        }
        for (TokenRunnable runnable : wrappedRunnables) {
            processMsg(runnable);
        }
    }

    public class ProcessEvent implements ProcessListener {
        /**
         * Flips only once, so beganExecuteTask runs on the first task's start, whichever executor
         * thread gets there first.
         */
        private AtomicBoolean isFirst = new AtomicBoolean(false);
        private BatchProcessListener listener;
        private AtomicInteger taskCounts = new AtomicInteger(0);
        private AtomicInteger finishTaskCounts = new AtomicInteger(0);

        /**
         * Wraps the task, links the wrapper back to this event and counts it toward the batch
         * total.
         */
        public ProcessTokenRunnable addTokenRunnable(TokenRunnable tokenRunnable) {
            ProcessTokenRunnable processTokenRunnable = ProcessTokenRunnable.wrap(tokenRunnable);
            processTokenRunnable.setProcessListener(this);
            taskCounts.incrementAndGet();
            return processTokenRunnable;
        }

        public void finishProcessAllTask() {
            if (listener != null) {
                listener.finishedExecuteAllTask();
            }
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
                listener.processFinish(token);
            }
            // The finish that brings this counter up to the total fires finishedExecuteAllTask
            // once. With three tasks, the third finish does it, whichever thread runs it.
            if (finishTaskCounts.incrementAndGet() == taskCounts.get()) {
                try {
                    finishProcessAllTask();
                } catch (Exception e) {
                    // A failing batch callback is reported through processError with the current
                    // task's token instead of escaping into the executor hook.
                    processError(token, e);
                }
            }
        }

        @Override
        public void processStart(long token) {
            // The batch-level begin callback is sent before the first task's own processStart.
            if (isFirst.compareAndSet(false, true)) {
                try {
                    startProcessAllTask();
                } catch (Exception e) {
                    processError(token, e);
                }
            }
            if (listener != null) {
                listener.processStart(token);
            }
        }

        public void setBatchProcessListener(BatchProcessListener listener) {
            this.listener = listener;
        }

        public void startProcessAllTask() {
            if (listener != null) {
                listener.beganExecuteTask();
            }
        }
    }
}
