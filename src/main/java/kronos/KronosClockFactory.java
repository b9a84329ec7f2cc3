package kronos;

import android.content.Context;

import java.util.List;

/**
 * A factory to create [KronosClock] with default configuration.
 */
public final class KronosClockFactory {
    /**
     * Every member is static, so this shared instance holds no state.
     */
    public static final KronosClockFactory instance = new KronosClockFactory();

    private KronosClockFactory() {}

    /**
     * Creates a local clock to be used by Kronos.
     */
    public static final Clock createLocalClock() {
        // This local clock serves both as the time base for syncing and as the clock handed to the
        // builder.
        return new tb.a_2();
    }

    /**
     * Creates a [KronosClock] that persists its state in android shared preferences.
     *
     * @param context Android context
     * @param syncListener Listener to register synchronization events
     * @param ntpHosts Ntp hosts that will be used to sync time
     */
    public static final KronosClock createKronosClock(Context context,  SyncListener syncListener, List<String> ntpHosts, long minWaitTimeBetweenSyncMs, long maxWaitTimeBetweenSyncMs, long requestTimeout, long retryIntervalMs) {
        // Sync state persists under this file name. Renaming it means values already stored under
        // the old name are no longer read.
        String sharedPreferencesFileName = "com.lyft.kronos.shared_preferences";
        tb.c clock = new tb.c(context.getSharedPreferences(sharedPreferencesFileName, Context.MODE_PRIVATE));
        // The same local clock instance goes to the builder, so syncing and reading use one time
        // base.
        return KronosClockBuilder.createClock(createLocalClock(), clock, syncListener, ntpHosts, minWaitTimeBetweenSyncMs, maxWaitTimeBetweenSyncMs, requestTimeout, retryIntervalMs);
    }

    /**
     * Calls [createKronosClock], using default values for the parameters whose bits are set in
     * {@code defaultsMask}.
     */
    public static KronosClock createKronosClock$default(Context context, SyncListener syncListener, List<String> ntpHosts, long minWaitTimeBetweenSyncMs, long maxWaitTimeBetweenSyncMs, long requestTimeout, long retryIntervalMs, int defaultsMask, Object marker) {
        // There is no bit for context, so it is always passed through. Bit 2 makes syncListener
        // null, and bits 4 to 0x40 take d.f values. For example, mask 0x0C defaults ntpHosts and
        // minWaitTimeBetweenSyncMs and keeps the rest.
        return createKronosClock(context, (defaultsMask & 2) != 0 ? null : syncListener, (defaultsMask & 4) != 0 ? d.f.d() : ntpHosts, (defaultsMask & 8) != 0 ? d.f.e() : minWaitTimeBetweenSyncMs,
                (defaultsMask & 0x10) != 0 ? d.f.c() : maxWaitTimeBetweenSyncMs, (defaultsMask & 0x20) != 0 ? d.f.a() : requestTimeout, (defaultsMask & 0x40) != 0 ? d.f.b() : retryIntervalMs);
    }
}
