/*
 * Singleton with no scheduler of its own: dispatch and dispatchYield forward to
 * DefaultDispatcher's scheduler with l_2.h as context, differing only in the tail flag.
 */
package coroutines.dispatch;

import je.h0_2;

import kotlin.coroutines.CoroutineContext;

import app.base.o_2;

import coroutines.dispatch.l_2;

final class IoDispatcher extends h0_2 {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    private IoDispatcher() {}

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultDispatcher.INSTANCE.dispatchOnScheduler(block, l_2.h,false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultDispatcher.INSTANCE.dispatchOnScheduler(block, l_2.h,true);
    }

    @Override
    public h0_2 limitedParallelism(int parallelism) {
        o_2.a(parallelism);
        // l_2.d is the value DefaultDispatcher passes as maxPoolSize, so limits at or above it
        // return this.
        if (parallelism >= l_2.d) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }
}
