package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Sizes of the screen's system bars, and the least height change that counts as the soft
 * keyboard opening or closing.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** The status bar and the navigation bar together. */
    public static int getSystemBarHeight(Context context) {
        return getStatusBarHeight(context) + getNavigationBarHeight(context);
    }

    /** A change of the visible height by at least this much (100 dp) is the keyboard. */
    public static int getKeyboardThreshold(Context context) {
        return (int) (100 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
