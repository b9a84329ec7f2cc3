/*
 * Sync callbacks: a start per host, success with offset and latency, or an error for a host.
 */
package kronos;

public interface SyncListener {
    public abstract void onStartSync(String host);

    public abstract void onSuccess(long offset, long latency);

    public abstract void onError(String host, Throwable error);
}
