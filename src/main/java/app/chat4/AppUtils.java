/*
 * Static helpers for dp-to-pixel conversion, text measuring and ellipsizing, cached asset
 * typefaces, soft keyboard control, app version lookup and posting work to the main or worker
 * handler. Display density and refresh rate are read once from the application context when the
 * class loads, so that context must exist before any member is first used. Post helpers route a
 * zero delay to post and any other delay to postDelayed.
 */
package app.chat4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import java.util.Hashtable;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;

public abstract class AppUtils {
    public static DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Stays at 60 when no window manager or default display is available.
     */
    public static float refreshRate = 60f;
    public static float density = 1f;

    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    static {
        density = MPApplication.appContext.getResources().getDisplayMetrics().density;
        detectRefreshRate(MPApplication.appContext);
    }

    /**
     * Removes pending posts of this runnable from the main handler only; work queued on the worker
     * handler is not affected.
     */
    public static void cancelRunnable(Runnable runnable) {
        MPApplication.mainHandler.removeCallbacks(runnable);
    }

    public static void detectRefreshRate(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                refreshRate = display.getRefreshRate();
            }
        }
    }

    /**
     * Rounds up, so any fractional pixel becomes a full one: at density 1.5, 3.3dp gives 4.95 and
     * returns 5. Zero returns 0 directly.
     */
    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

    /**
     * Falls back to 0, after logging, when the package info lookup fails.
     */
    public static int getAppVersionCode() {
        Context context = MPApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("tmessage", "getAppVersion error.=", e);
            return 0;
        }
    }

    /**
     * Falls back to an empty string, after logging, when the package info lookup fails.
     */
    public static String getAppVersionName() {
        Context context = MPApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("tmessage", "getAppVersion error.=", e);
            return "";
        }
    }

    public static String ellipsizeText(float maxWidth, CharSequence text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        // ellipsize can return a non-String CharSequence for spanned text, so the result is
        // converted with toString.
        return TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
    }

    /**
     * Uses a fresh paint with only the text size set, so the width reflects the default typeface.
     */
    public static float measureTextWidth(CharSequence text, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text.toString());
    }

    /**
     * Caches each successfully loaded typeface by asset path under a lock on the cache; a load
     * failure is logged, returns null and is not cached, so a later call tries again.
     */
    public static Typeface getTypeface(String assetPath) {
        Typeface typeface;
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                try {
                    typefaceCache.put(assetPath, Typeface.createFromAsset(MPApplication.appContext.getAssets(), assetPath));
                } catch (Exception e) {
                    LogUtil.e("Typefaces", "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            typeface = typefaceCache.get(assetPath);
        }
        return typeface;
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides only when the input method manager reports it is active; a null view does
            // nothing.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void postOnMainThread(Runnable runnable) {
        postOnMainThreadDelayed(runnable, 0);
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis == 0) {
            MPApplication.mainHandler.post(runnable);
        } else {
            MPApplication.mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        postOnBackgroundThreadDelayed(runnable, 0);
    }

    /**
     * Same delay rule as the main-thread variant, but the work runs on the application's worker
     * handler.
     */
    public static void postOnBackgroundThreadDelayed(Runnable runnable, long delayMillis) {
        if (delayMillis == 0) {
            MPApplication.workHandler.post(runnable);
        } else {
            MPApplication.workHandler.postDelayed(runnable, delayMillis);
        }
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            // The view must have focus before showSoftInput, which only shows for the focused
            // view.
            view.requestFocus();
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
