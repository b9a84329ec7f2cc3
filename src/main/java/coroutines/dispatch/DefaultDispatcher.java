/*
 * Shared singleton dispatcher over ExecutorDispatcherBase, configured from l_2; close() always
 * throws UnsupportedOperationException.
 */
package coroutines.dispatch;

import je.h0_2;

import app.base.o_2;

import coroutines.dispatch.l_2;

public final class DefaultDispatcher extends ExecutorDispatcherBase {

    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    private DefaultDispatcher() {
        super(l_2.c, l_2.d, l_2.e_3, l_2.a);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public h0_2 limitedParallelism(int parallelism) {
        o_2.a(parallelism);
        // l_2.c is also passed as corePoolSize, so any limit at or above it returns this
        // dispatcher, and smaller limits go to super.
        if (parallelism >= l_2.c) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
