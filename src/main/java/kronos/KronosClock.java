package kronos;

/**
 * A [Clock] that can be synchronized and shut down.
 */
public interface KronosClock extends Clock {
    public abstract f_2 getCurrentTime();

    public abstract void sync();

    public abstract void shutdown();

    public abstract class DefaultImpls {
        public static long getSyncedTimeMs(KronosClock kronosClock) {
            // Delegates to getCurrentTime() and returns whatever its a() gives.
            return kronosClock.getCurrentTime().a();
        }
    }
}
