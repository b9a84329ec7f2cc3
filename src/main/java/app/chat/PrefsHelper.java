/*
 * Static helpers that read and write the share_data SharedPreferences file, where mode 0 is
 * MODE_PRIVATE. Each method catches every Exception and prints it, and the getters then return the
 * caller's default, so no Exception reaches the caller.
 */
package app.chat;

import android.content.Context;

public abstract class PrefsHelper {

    public static void putString(Context context, String key, String value) {
        try {
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting failure.
            context.getSharedPreferences("share_data", 0).edit().putString(key, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        try {
            return context.getSharedPreferences("share_data", 0).getLong(key, defValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defValue;
        }
    }

    public static void clearUserConfigTime(Context context) {
        try {
            // The key string must match the one used when storing the time exactly; any other
            // spelling leaves the stored value in place.
            context.getSharedPreferences("share_data", 0).edit().remove("OtherConfig.KEY_GET_USER_CONFIG_TIEM").apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            return context.getSharedPreferences("share_data", 0).getString(key, defValue);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            context.getSharedPreferences("share_data", 0).edit().putLong(key, value).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
