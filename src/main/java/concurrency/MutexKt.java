package concurrency;

import app.base.g0_2;

public abstract class MutexKt {
    /**
     * Each marker is one object created at class load, and the two never share identity.
     */
    private static final g0_2 NO_OWNER = new g0_2("NO_OWNER");
    private static final g0_2 ALREADY_LOCKED_BY_OWNER = new g0_2("ALREADY_LOCKED_BY_OWNER");

    /**
     * Creates a [Mutex] instance.
     *
     * @param locked initial state of the mutex.
     */
    public static final Mutex Mutex(boolean locked) {
        return new b_2(locked);
    }

    /**
     * Calls [Mutex], using {@code false} for {@code locked} when bit 1 of {@code defaultsMask} is set.
     */
    public static Mutex Mutex$default(boolean locked, int defaultsMask, Object marker) {
        // Bit 1 forces an unlocked mutex. For example, mask 1 with locked=true still returns an
        // unlocked one.
        return Mutex((defaultsMask & 1) != 0 ? false : locked);
    }

    public static final g0_2 getNoOwner() {
        return NO_OWNER;
    }
}
