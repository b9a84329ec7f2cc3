/*
 * Wraps one a_2 scheduler built from the constructor's pool settings and sends every dispatch to
 * it. dispatch and dispatchYield both call a_2.x and differ only in one boolean, while
 * dispatchOnScheduler passes an explicit context to r.
 */
package coroutines.dispatch;

import java.util.concurrent.Executor;

import je.m1_2;

import kotlin.coroutines.CoroutineContext;

import coroutines.dispatch.a_2;
import coroutines.dispatch.i_2;

public abstract class ExecutorDispatcherBase extends m1_2 {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleWorkerKeepAliveNs;
    private final String schedulerName;
    private a_2 scheduler;

    public ExecutorDispatcherBase(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // createScheduler reads the four fields, so they must be assigned before this call.
        this.scheduler = createScheduler();
    }

    private final a_2 createScheduler() {
        return new a_2(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override
    public Executor N() {
        // Returns the scheduler itself, so work submitted through this Executor goes to the same
        // scheduler as dispatch.
        return scheduler;
    }

    public final void dispatchOnScheduler(Runnable block, i_2 context, boolean tailDispatch) {
        scheduler.r(block, context, tailDispatch);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The CoroutineContext argument is ignored in both dispatch methods.
        a_2.x(scheduler, block,null, false,6,null);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        a_2.x(scheduler, block,null, true,2,null);
    }

}
