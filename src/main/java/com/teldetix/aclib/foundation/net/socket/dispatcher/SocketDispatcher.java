package com.teldetix.aclib.foundation.net.socket.dispatcher;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * <p>Socket task process dispatcher</p>
 */
public interface SocketDispatcher {

    /**
     * Same as postDelay with no delay.
     */
    void post(DispatcherId dispatcherId, Object... args);

    /**
     * In SocketDispatcherImpl, posting an id with nothing registered for it does nothing.
     */
    void postDelay(DispatcherId dispatcherId, long delay, TimeUnit timeUnit, Object... args);

    /**
     * register args task with dispatchId
     * it's task not one shot, invoke post will do
     *
     * @param dispatcherId dispatcher dispatchId call back in
     * @param task         task associated
     */
    void register(DispatcherId dispatcherId, ArgsRunnable task);

    /**
     * register runnable with dispatchId, it's task not one shot,
     * invoke post will do
     *
     * @param dispatcherId task dispatchId
     * @param task         invoke task run()
     */
    void register(DispatcherId dispatcherId, Runnable task);

    /**
     * register once task with dispatchId, only run once
     * <p>
     * if task has <strong>same key </strong> that has not done, all task be cancelled
     * which made one task not ignored by some other task
     *
     * @param dispatcherId task associated with dispatchId
     * @param task         invoke task run()
     */
    void register(DispatcherId dispatcherId, RunOnceTask task);

    /**
     * register args once only task
     *
     * @param dispatcherId dispatcher associate with dispatchId
     * @param task         task exec, with the args ready
     */
    void register(DispatcherId dispatcherId, ArgsRunOnceTask task);

    /**
     * submit an once task, with some delay time
     * it's only run once
     *
     * @param task  task with key to exec
     * @param delay delay time
     * @param unit  time unit
     */
    ScheduledFuture<?> submitRunOnceTask(RunOnceTask task, long delay, TimeUnit unit);

    /**
     * Plain delayed task with no key, so neither cancelTask nor run-once cancellation ever touches
     * it.
     */
    ScheduledFuture<?> submitTask(Runnable task, long delay, TimeUnit unit);

    /**
     * Not tracked by key; only the returned future can stop it.
     */
    ScheduledFuture<?> submitAtFixRate(Runnable task, long initDelay, long period, TimeUnit timeUnit);

    /**
     * cancel an runOnce task with cancel key
     * if parallels task cancel by same key, than all task
     * would cancel, which may cause some action miss it's job
     *
     * @param cancelKey task's runOnceKey when register
     */
    void cancelTask(String cancelKey);

    /**
     * clear all task process, if some task can't stop immediately
     * called may clear at some unlucky situation
     */
    void clearAll();

}
