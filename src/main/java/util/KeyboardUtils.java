package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The soft keyboard's last known height (kept across starts) and how its height is measured.
 */
public final class KeyboardUtils {
    private static final String PREFS = "keyboard";
    private static final String KEY_HEIGHT = "keyboard_height";

    private KeyboardUtils() {
    }

    public static int getSavedKeyboardHeight(Context context, int defaultHeight) {
        return prefs(context).getInt(KEY_HEIGHT, defaultHeight);
    }

    public static boolean saveKeyboardHeight(Context context, int height) {
        return prefs(context).edit().putInt(KEY_HEIGHT, height).commit();
    }

    /** Whether the keyboard's height comes from the window's IME insets (Android 11 and later). */
    public static boolean useWindowInsets(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Whether the window is laid out under the system bars, so that the keyboard covers it rather
     * than shrinking it.
     */
    public static boolean isFullscreenLayout(boolean fullScreen, boolean translucentStatusBar,
                                             boolean forceNotFullscreen) {
        return (fullScreen || translucentStatusBar) && !forceNotFullscreen;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
