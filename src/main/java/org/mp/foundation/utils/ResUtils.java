/*
 * Thin wrappers that resolve colour, drawable, string and integer resource ids through a Context.
 */
package org.mp.foundation.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

public class ResUtils {

    public static int getColor(Context context, @ColorRes int i) {
        return context.getColor(i);
    }

    /**
     * AppCompatResources is used so that vector drawables load on older API levels. Any exception
     * yields null instead of being thrown, so callers must handle a null result.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int i) {
        Drawable drawable = null;
        try {
            drawable = AppCompatResources.getDrawable(context, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static String getString(Context context, @StringRes int i) {
        return context.getResources().getString(i);
    }

    public static String getString(Context context, @StringRes int i, Object... args) {
        // The args fill the format specifiers in the string resource.
        return context.getResources().getString(i, args);
    }

    public static int getInteger(Context context, @IntegerRes int i) {
        return context.getResources().getInteger(i);
    }
}
