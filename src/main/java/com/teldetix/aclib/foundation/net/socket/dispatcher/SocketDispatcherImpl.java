/*
 * Runs socket work on one single-thread scheduled executor, with handlers keyed by DispatcherId
 * value. Callers register handlers of four kinds per id. Then post or postDelay runs just one
 * kind, in a fixed priority: args runnables, then plain runnables, then the run-once task, then
 * the args run-once task. Run-once submissions are tracked by task key in runOnceTaskMap, so
 * cancelTask can cancel every pending future for a key. When a RunOnceTaskWrapper fires, it first
 * cancels the other pending futures for its key. The registries are SparseArrays, while
 * runOnceTaskMap and its queues are concurrent collections.
 */
package com.teldetix.aclib.foundation.net.socket.dispatcher;

import android.util.SparseArray;

import app.chat.NamedRunnable;
import app.chat.ThreadPoolManager.NamedThreadFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * socket task dispatcher and concurrent worker
 */
public class SocketDispatcherImpl implements SocketDispatcher {
    /**
     * A single thread means that scheduled tasks run one at a time, so a long task delays every
     * later one.
     */
    private ScheduledExecutorService monitorTaskService = Executors
            .newSingleThreadScheduledExecutor(NamedThreadFactory.create());
    // scheduled futures of run-once tasks, by task key
    private ConcurrentHashMap<String, Queue<ScheduledFuture>> runOnceTaskMap;
    private SparseArray<List<ArgsRunnable>> argsRunnableTasks;
    private SparseArray<List<Runnable>> runnableTasks;
    private SparseArray<RunOnceTask> runOnceTasks;
    private SparseArray<ArgsRunOnceTask> argsRunOnceTasks;

    private SocketDispatcherImpl() {
        runOnceTaskMap = new ConcurrentHashMap<>(4);
        argsRunnableTasks = new SparseArray<>(10);
        runnableTasks = new SparseArray<>(10);
        runOnceTasks = new SparseArray<>(10);
        argsRunOnceTasks = new SparseArray<>(10);
    }

    /**
     * The Holder class is initialised on the first call, and JVM class initialisation guarantees
     * that the instance is built only once.
     */
    public static SocketDispatcherImpl getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        static final SocketDispatcherImpl INSTANCE = new SocketDispatcherImpl();
    }

    /**
     * cancel(false) lets a task that is already running finish. An unknown key does nothing, and
     * the emptied queue stays in the map for reuse.
     */
    @Override
    public void cancelTask(String cancelKey) {
        Queue<ScheduledFuture> taskQueue = runOnceTaskMap.get(cancelKey);

        if (taskQueue != null) {
            Iterator<ScheduledFuture> it = taskQueue.iterator();
            while (it.hasNext()) {
                it.next().cancel(false);
                it.remove();
            }
        }
    }

    /**
     * After this call, post runs nothing until handlers are registered again. Futures from
     * submitTask and submitAtFixRate are not tracked, so they keep running.
     */
    @Override
    public void clearAll() {
        argsRunnableTasks.clear();
        runnableTasks.clear();
        runOnceTasks.clear();
        argsRunOnceTasks.clear();

        Collection<Queue<ScheduledFuture>> taskQueues = runOnceTaskMap.values();
        for (Queue<ScheduledFuture> taskQueue : taskQueues) {
            if (taskQueue != null) {
                for (ScheduledFuture future : taskQueue) {
                    if (future != null && !future.isDone()) {
                        future.cancel(false);
                    }
                }
                taskQueue.clear();
            }
        }
        runOnceTaskMap.clear();
    }

    @Override
    public void post(DispatcherId dispatcherId, Object... args) {
        postDelay(dispatcherId, 0, TimeUnit.SECONDS, args);
    }

    /**
     * Only the first kind that has a registration for the id runs. For example, if an id has both
     * a Runnable list and a RunOnceTask, the posted call schedules only the runnables and the once
     * task is skipped.
     */
    @Override
    public void postDelay(DispatcherId dispatcherId, long delay, TimeUnit timeUnit, Object... args) {
        List<ArgsRunnable> tasks = argsRunnableTasks.get(dispatcherId.value);

        if (tasks == null) {
            List<Runnable> taskList = runnableTasks.get(dispatcherId.value);

            if (taskList == null) {
                RunOnceTask task = runOnceTasks.get(dispatcherId.value);

                if (task == null) { // no plain once task, try the args once task
                    ArgsRunOnceTask onceTask = argsRunOnceTasks.get(dispatcherId.value);

                    if (onceTask != null) { // wrap args once task as RunOnceTask
                        // A new wrapper is made on each post, so each submission keeps the args
                        // from its own call.
                        ArgsRunOnceTaskWrapper taskWrapper = new ArgsRunOnceTaskWrapper(onceTask);
                        taskWrapper.setArgs(args);
                        // submitRunOnceTask wraps this again in a RunOnceTaskWrapper, so the
                        // same-key cancelling also applies to args once tasks.
                        submitRunOnceTask(taskWrapper, delay, timeUnit);
                    }

                } else { // submit once task
                    submitRunOnceTask(task, delay, timeUnit);
                }

            } else { // schedule registered runnables
                // Each runnable gets its own schedule with the same delay; on the single thread
                // they run in list order.
                for (Runnable task : taskList) {
                    monitorTaskService.schedule(new NamedRunnable(task, "SocketDispatcher-Task"), delay, timeUnit);
                }
            }

        } else { // schedule registered args runnables
            for (ArgsRunnable task : tasks) {
                // Every wrapper gets the same args array, so a task that changes it affects the
                // tasks after it.
                ArgsRunnableWrapper taskWrapper = ArgsRunnableWrapper.wrapper(task, args);
                monitorTaskService.schedule(new NamedRunnable(taskWrapper, "SocketDispatcher-Args"), delay, timeUnit);
            }
        }
    }

    @Override
    public void register(DispatcherId id, ArgsRunnable task) {
        List<ArgsRunnable> tasks = argsRunnableTasks.get(id.value);

        if (tasks == null) {
            tasks = new ArrayList<>(4);
            argsRunnableTasks.put(id.value, tasks);
        }
        // The list allows duplicates, so registering the same task twice makes it run twice per
        // post.
        tasks.add(task);
    }

    @Override
    public void register(DispatcherId id, Runnable task) {
        List<Runnable> taskList = runnableTasks.get(id.value);

        if (taskList == null) {
            taskList = new ArrayList<>(4);
            runnableTasks.put(id.value, taskList);
        }
        taskList.add(task);
    }

    @Override
    public void register(DispatcherId id, RunOnceTask task) {
        // put replaces any earlier run-once task for this id, so an id has at most one.
        runOnceTasks.put(id.value, task);
    }

    @Override
    public void register(DispatcherId id, ArgsRunOnceTask task) {
        argsRunOnceTasks.put(id.value, task);
    }

    @Override
    public ScheduledFuture<?> submitRunOnceTask(RunOnceTask task, long delay, TimeUnit unit) {
        Queue<ScheduledFuture> taskQueue = runOnceTaskMap.get(task.getKey());

        if (taskQueue == null) {
            Queue<ScheduledFuture> newQueue = new ConcurrentLinkedQueue<>();
            // If two threads race here, putIfAbsent returns the queue that won, so both add to one
            // shared queue.
            taskQueue = runOnceTaskMap.putIfAbsent(task.getKey(), newQueue);
            if (taskQueue == null) taskQueue = newQueue;
        }
        ScheduledFuture future = monitorTaskService.schedule(new NamedRunnable(new RunOnceTaskWrapper(task),
                "SocketDispatcher-RunOnce"), delay, unit);
        taskQueue.add(future);
        return future;
    }

    @Override
    public ScheduledFuture<?> submitTask(Runnable task, long delay, TimeUnit unit) {
        // Untracked: neither cancelTask nor clearAll reaches this future, so only the returned
        // handle can cancel it.
        return monitorTaskService.schedule(new NamedRunnable(task, "SocketDispatcher-Submit"), delay, unit);
    }

    @Override
    public ScheduledFuture<?> submitAtFixRate(Runnable task, long initDelay, long period, TimeUnit timeUnit) {
        // Repeats until cancelled through the returned future. As with any
        // ScheduledExecutorService, a run that throws stops all later runs.
        return monitorTaskService.scheduleAtFixedRate(new NamedRunnable(task, "SocketDispatcher-FixedRate"),
                initDelay, period, timeUnit);
    }

    /**
     * delay run with key, runOnce, concurrent if same key dispatch,
     * {@link #cancelTask(String)}
     */
    public class RunOnceTaskWrapper implements RunOnceTask {
        RunOnceTask task;

        public RunOnceTaskWrapper(RunOnceTask task) {
            this.task = task;
        }

        @Override
        public String getKey() {
            return task.getKey();
        }

        /**
         * The first same-key submission to fire wins. For example, with key "k" submitted at 1s
         * and 3s delays, the 1s run cancels the 3s one and then runs. Cancelling its own, already
         * running future has no effect.
         */
        @Override
        public void run() {
            Queue<ScheduledFuture> taskQueue = runOnceTaskMap.get(getKey());

            if (taskQueue != null) {// cancel all with key
                for (ScheduledFuture future : taskQueue) future.cancel(false);
                taskQueue.clear();
            }
            task.run();
        }
    }

    public class ArgsRunOnceTaskWrapper implements RunOnceTask {
        ArgsRunOnceTask task;
        Object[] args;

        public ArgsRunOnceTaskWrapper(ArgsRunOnceTask onceTask) {
            task = onceTask;
        }

        public void setArgs(Object[] args) {
            this.args = args;
        }

        @Override
        public String getKey() {
            return task.getKey();
        }

        /**
         * args were set by postDelay before submission and are passed on as the varargs array.
         */
        @Override
        public void run() {
            task.run(args);
        }
    }

}
