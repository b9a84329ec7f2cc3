/*
 * Coroutine-style semaphore: acquire takes the caller's Continuation, as suspending calls do from
 * Java, and release returns nothing.
 */
package concurrency;

import kotlin.coroutines.Continuation;

public interface Semaphore {
    public abstract Object acquire(Continuation continuation);

    public abstract void release();
}
