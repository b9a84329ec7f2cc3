/*
 * Reads the device id and session id stored as longs in the private "Params" shared preferences,
 * logging each value before returning it; a missing key yields 0.
 */
package app.chat4;

import android.content.Context;
import android.content.SharedPreferences;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;

public abstract class SessionParams {

    private static final String TAG = "f";

    public static long getDeviceId() {
        SharedPreferences sp = MPApplication.appContext.getSharedPreferences("Params",
                Context.MODE_PRIVATE);
        LogUtil.d(TAG,"getDeviceId="+sp.getLong("deviceId", 0L));
        return sp.getLong("deviceId", 0L);
    }

    /**
     * Reads the preference a second time for the return value, after the read used for logging.
     */
    public static long getSessionId() {
        SharedPreferences sp = MPApplication.appContext.getSharedPreferences("Params",
                Context.MODE_PRIVATE);
        LogUtil.d(TAG,"getSessionId="+sp.getLong("sessionId", 0L));
        return sp.getLong("sessionId", 0L);
    }
}
