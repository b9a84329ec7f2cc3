package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Device identity and formats used by the SDK's requests and messages.
 */
public final class JsonWriterKt {

    /** Time stamps in logs and requests. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private static volatile String deviceId;

    private JsonWriterKt() {
    }

    /**
     * A stable id of this installation: the system's Android id, or a random id kept in the
     * preferences when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            android.content.SharedPreferences prefs = context.getSharedPreferences("Params", Context.MODE_PRIVATE);
            id = prefs.getString("device.uuid", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device.uuid", id).apply();
            }
        }
        deviceId = id;
        return id;
    }

    /** The device id sent as IMEI: apps can no longer read the real one. */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /** A length in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
