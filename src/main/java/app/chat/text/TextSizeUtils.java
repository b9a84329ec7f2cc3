/*
 * Maps the user's text-size level (0 to 5) to a font size in sp and to a TextSize_Level style.
 * applyTextSizeTheme reads the level from the current user's config, and it must run before views
 * are inflated for the theme to take effect.
 */
package app.chat.text;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mindmatrix.mp.R;

import app.data.UserManager;
import org.mp.foundation.db.greendao.bean.UserConfig;

public abstract class TextSizeUtils {
    /**
     * Levels 1 to 5 map to 16, 17, 19, 21 and 23 sp; level 0 and any other value give 15 sp.
     */
    public static int textSizeToSp(int textSize) {
        int sp = 15;
        if (textSize == 1) {
            sp = 16;
        } else if (textSize == 2) {
            sp = 17;
        } else if (textSize == 3) {
            sp = 19;
        } else if (textSize == 4) {
            sp = 21;
        } else if (textSize == 5) {
            sp = 23;
        }
        return sp;
    }

    public static void applyTextSizeTheme(Context context) {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        // A missing user config counts as level 0, and any level outside 1 to 5 falls back to the
        // Level_0 style.
        int size = userConfig != null ? userConfig.textSize : 0;
        int res = R.style.TextSize_Level_0;
        if (size == 1) {
            res = R.style.TextSize_Level_1;
        } else if (size == 2) {
            res = R.style.TextSize_Level_2;
        } else if (size == 3) {
            res = R.style.TextSize_Level_3;
        } else if (size == 4) {
            res = R.style.TextSize_Level_4;
        } else if (size == 5) {
            res = R.style.TextSize_Level_5;
        }
        // The theme is set only on an Activity or the Application; any other Context is left
        // unchanged.
        if (context instanceof Activity) {
            context.setTheme(res);
        } else if (context instanceof Application) {
            context.setTheme(res);
        }
    }
}
