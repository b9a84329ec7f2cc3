/*
 * Abstract nanosecond clock; SystemTimeSource implements it with System.nanoTime.
 */
package coroutines.dispatch;

public abstract class TimeSource {
    public abstract long nanoTime();
}
