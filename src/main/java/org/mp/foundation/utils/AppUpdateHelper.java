package org.mp.foundation.utils;

import android.content.Context;

/**
 * Tells whether the app was updated since the last start: the version code seen last is kept in
 * the preferences, and the callback runs once when the installed one differs from it.
 */
public class AppUpdateHelper {

    private static final String KEY_LAST_VERSION = "AppUpdateHelper.lastVersionCode";

    public interface AppUpdateCallback {
        void update();
    }

    public static void checkAppUpdate(Context context, AppUpdateCallback callback) {
        int current = CommonUtil.getAppVersion(context);
        int last = SharedpreferencesUtil.getInt(context, KEY_LAST_VERSION, -1);
        if (last != current) {
            SharedpreferencesUtil.putInt(context, KEY_LAST_VERSION, current);
            // A first install has nothing stored yet: that is no update.
            if (last != -1 && callback != null) {
                callback.update();
            }
        }
    }
}
