/*
 * TimeSource singleton whose nanoTime reads System.nanoTime, a monotonic clock for measuring
 * elapsed time.
 */
package coroutines.dispatch;

public final class SystemTimeSource extends TimeSource {

    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() { }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
