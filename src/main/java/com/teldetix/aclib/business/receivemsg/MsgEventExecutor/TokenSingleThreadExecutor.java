/*
 * A one-thread pool with an unbounded queue that runs tasks strictly in submission order. For each
 * non-default token, it remembers which submitted tasks are not yet done. The manager calls
 * hasContainsToken to keep a token's tasks on one executor. Tasks enter through submit, which
 * wraps them in TokenFutureTask; beforeExecute and afterExecute mark that task's state and forward
 * start and finish to a ProcessTokenRunnable's listener.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

import android.util.LongSparseArray;

import androidx.camera.core.impl.utils.executor.b_2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description : 自定义线程池
 */
public class TokenSingleThreadExecutor extends ThreadPoolExecutor implements TokenExecutor, AutoCloseable {

    /**
     * Maps each token to its tasks in submission order; an entry is dropped once all of its tasks
     * are done.
     */
    private LongSparseArray<List<TokenFutureTask>> tokenTasksMap;
    private long exclusiveToken;

    public TokenSingleThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        tokenTasksMap = new LongSparseArray<>();
    }

    public TokenSingleThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        tokenTasksMap = new LongSparseArray<>();
    }

    public static TokenSingleThreadExecutor newDefaultInstance() {
        // A core and maximum size of one with an unbounded queue means one worker, FIFO execution
        // and no rejection because of a full queue.
        return new TokenSingleThreadExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static TokenSingleThreadExecutor newDefaultInstance(ThreadFactory threadFactory) {
        return new TokenSingleThreadExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // 被调度的任务运行结束时调用。
        TokenFutureTask tokenFutureTask = (TokenFutureTask)r;

        // Marked done before the finish callback runs, so any pruning during that callback already
        // counts this task as finished.
        tokenFutureTask.setRunState(TokenFutureTask.STATE_DONE);
        if (tokenFutureTask.getTokenRunnable() instanceof ProcessTokenRunnable) {
            try {
                ((ProcessTokenRunnable) tokenFutureTask.getTokenRunnable()).processFinish(tokenFutureTask.getToken());
            } catch (Exception e) {
                ((ProcessTokenRunnable) tokenFutureTask.getTokenRunnable()).processError(tokenFutureTask.getToken(), e);
            }

        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // 在给定的线程中执行任务前调用。此方法由线程 t 执行，该线程用来执行任务 r。
        TokenFutureTask tokenFutureTask = (TokenFutureTask)r;
        tokenFutureTask.setRunState(TokenFutureTask.STATE_START);
        if (tokenFutureTask.getTokenRunnable() instanceof ProcessTokenRunnable) {
            try {
                ((ProcessTokenRunnable) tokenFutureTask.getTokenRunnable()).processStart(tokenFutureTask.getToken());
            } catch (Exception e) {
                ((ProcessTokenRunnable) tokenFutureTask.getTokenRunnable()).processError(tokenFutureTask.getToken(), e);
            }

        }
    }

    @Override
    public void close() {
        b_2.a(this);
    }

    @Override
    public int getTaskCounts() {
        // Counts only queued tasks; the one running on the worker is no longer in the queue.
        return getQueue().size();
    }

    @Override
    public boolean hasContainsToken(long token) {
        // Default-token tasks are never recorded, so they never pin a token to this executor.
        if (token == TokenRunnableFactory.DEFAULT_TOKEN) {
            return false;
        } else {
            List<TokenFutureTask> tokenTasks = tokenTasksMap.get(token);

            if (tokenTasks == null) {
                return false;
            }
            // 删除该token下已经执行完的Task
            Iterator<TokenFutureTask> iterator = tokenTasks.iterator();
            // With one thread and FIFO order, done tasks sit at the front of the list, so stopping
            // at the first unfinished one is enough. For example, states DONE, DONE, START leave
            // one entry.
            while (iterator.hasNext()) {
                TokenFutureTask task = iterator.next();
                if (task.getRunState() != TokenFutureTask.STATE_DONE) {
                    break;
                }
                iterator.remove();
            }

            if (tokenTasks.size() != 0) {
                return true;
            } else {
                // Emptied lists are removed, so a later call returns false at the null check.
                tokenTasksMap.remove(token);
                return false;
            }
        }
    }

    @Override
    public boolean isExclusive() {
        // Only a positive token marks this executor as exclusive; 0 leaves it shared.
        return exclusiveToken > 0L;
    }

    @Override
    public <T> TokenFutureTask<T> newTaskFor(Runnable runnable, T value) {
        return new TokenFutureTask<>(runnable, value);
    }

    @Override
    public void setExclusive(long token) {
        exclusiveToken = token;
    }

    @Override
    public Future<?> submit(TokenRunnable tokenRunnable) {
        if (tokenRunnable ==null){
            throw new NullPointerException();
        }

        TokenFutureTask futureTask = newTaskFor(tokenRunnable, null);

        // 非默认token的任务按token记录，用于判断该token是否还有未完成的任务
        long token = tokenRunnable.getToken();
        // Prunes every tracked token first. It walks backwards because hasContainsToken may remove
        // the current entry and shift the later indices.
        for (int i = tokenTasksMap.size() - 1; i >= 0; i--) {
            hasContainsToken(tokenTasksMap.keyAt(i));
        }
        if (token != TokenRunnableFactory.DEFAULT_TOKEN) {
            List<TokenFutureTask> tokenTasks = tokenTasksMap.get(token);
            if (tokenTasks != null) {
                tokenTasks.add(futureTask);
            } else {
                tokenTasks = new LinkedList<>();
                tokenTasks.add(futureTask);
                tokenTasksMap.put(token, tokenTasks);
            }
        }
        // The task is recorded before execute, so the worker cannot finish it before it is listed.
        execute(futureTask);
        return futureTask;
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (task == null) throw new NullPointerException();
        // Plain Runnables get the default token and so are never tracked by token.
        TokenRunnable tokenTask = TokenRunnableFactory.createDefaultTokenRunnable(task);
        return submit(tokenTask);
    }
}
