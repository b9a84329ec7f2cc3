package util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * The window flags that decide how the soft keyboard resizes an activity, and view sizing.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** Sets the view's layout height, when it differs. */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else if (params.height != height) {
            params.height = height;
            view.requestLayout();
        }
    }

    public static boolean isFullscreen(Activity activity) {
        return hasFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isForceNotFullscreen(Activity activity) {
        return hasFlag(activity, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    private static boolean hasFlag(Activity activity, int flag) {
        return (activity.getWindow().getAttributes().flags & flag) != 0;
    }
}
