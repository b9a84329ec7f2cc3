package kronos;

/**
 * Interface to represent a clock to calculate the device's and elapsed time.
 */
public interface Clock {
    /**
     * Both methods return milliseconds. A clock used as the local base must not be a KronosClock.
     */
    public abstract long getCurrentTimeMs();

    public abstract long getElapsedTimeMs();
}
