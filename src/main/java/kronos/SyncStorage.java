/*
 * Holds three long values from clock synchronization (offset, latency and sync time), each with a
 * getter and a setter, plus clear.
 */
package kronos;

/** Stores and retrieves synchronization information. */
public interface SyncStorage {
    public abstract long getOffset();

    public abstract void setOffset(long offset);

    public abstract long getLatency();

    public abstract void setLatency(long latency);

    public abstract long getSyncTime();

    public abstract void setSyncTime(long syncTime);

    public abstract void clear();
}
