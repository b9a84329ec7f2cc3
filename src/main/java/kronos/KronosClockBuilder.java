package kronos;

import java.util.List;

import ub.j_2;

/**
 * Utility class for creating a [KronosClock].
 */
public final class KronosClockBuilder {
    public static final KronosClockBuilder instance = new KronosClockBuilder();

    private KronosClockBuilder() {}

    /**
     * Creates a [KronosClock] on top of the given local clock.
     *
     * @param clock A local clock; it must not be a [KronosClock] itself.
     * @param syncStorage Implementation for storing synchronization details.
     * @param syncListener Listener to register synchronization events
     * @param ntpHosts Ntp hosts that will be used to sync time
     */
    public static final KronosClock createClock(Clock clock, SyncStorage syncStorage,  SyncListener syncListener, List<String> ntpHosts, long minWaitTimeBetweenSyncMs, long maxWaitTimeBetweenSyncMs, long requestTimeout, long retryIntervalMs) {
        // Wrapping a KronosClock would stack one synced clock on another, so only a plain Clock is
        // accepted.
        if ((clock instanceof KronosClock)) {
            throw new IllegalArgumentException("Local clock should implement Clock instead of KronosClock");
        }
        // The syncer, the storage-backed helper and the result all receive the same clock
        // instance, so they share one time base.
        ub.f_2 ntpSyncer = new ub.f_2(clock, new ub.d(), new ub.b_2());
        ub.h_2 clockToUse = new ub.h_2(syncStorage, clock);
        return new tb.b_2(new j_2(ntpSyncer, clock, clockToUse, syncListener, ntpHosts, minWaitTimeBetweenSyncMs, maxWaitTimeBetweenSyncMs, requestTimeout, retryIntervalMs), clock);
    }
}
