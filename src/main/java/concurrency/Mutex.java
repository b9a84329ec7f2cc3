package concurrency;

import kotlin.coroutines.Continuation;

/**
 * Mutual exclusion for coroutines.
 */
public interface Mutex {
    /**
     * Returns `true` if this mutex is locked.
     */
    boolean isLocked();

    /**
     * Tries to lock this mutex without suspending.
     */
    boolean tryLock(Object owner);

    /**
     * Locks this mutex, suspending the caller while the mutex is locked.
     */
    Object lock(Object owner, Continuation continuation);

    /**
     * Unlocks this mutex.
     */
    void unlock(Object owner);

    /** Default-argument helpers; bit 1 of {@code defaultsMask} makes the owner {@code null}. */
    abstract class DefaultImpls {
        public static Object lock$default(Mutex mutex, Object owner, Continuation continuation, int defaultsMask, Object marker) {
            // A non-null marker means a super call with defaults, which this target cannot route,
            // so it fails at once.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            // Bit 1 replaces the owner with null. Any other mask bits leave the given owner in
            // place.
            return mutex.lock((defaultsMask & 1) != 0 ? null : owner, continuation);
        }

        public static boolean tryLock$default(Mutex mutex, Object owner, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            // Same mask rule as lock: bit 1 means tryLock with a null owner.
            return mutex.tryLock((defaultsMask & 1) != 0 ? null : owner);
        }

        public static void unlock$default(Mutex mutex, Object owner, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            // Bit 1 unlocks with a null owner, which must match how the lock was taken.
            mutex.unlock((defaultsMask & 1) != 0 ? null : owner);
        }
    }
}
