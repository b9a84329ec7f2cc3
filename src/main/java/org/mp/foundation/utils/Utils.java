/*
 * Finds the largest EGL pbuffer width and height that the display's configurations allow, and
 * tells whether an Activity can no longer accept UI work. Both sizes are measured once at class
 * load and then cached.
 */
package org.mp.foundation.utils;

import android.app.Activity;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class Utils {

    /**
     * Set when the class loads, so the first use of any Utils method, even isActivityFinished,
     * runs the EGL query twice, once for each field.
     */
    private static int maxPhoneImageWidth = Utils.getMaxTextureSize(true);

    private static int maxPhoneImageHeight = Utils.getMaxTextureSize(false);

    /**
     * Keeps the largest pbuffer width or height across all configs and never returns less than
     * 2048: if every config reports 1024 the result is 2048, and if one reports 4096 the result is
     * 4096.
     */
    public static int getMaxTextureSize(boolean isWidth) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(display, new int[2]);

        int[] numConfigs = new int[1];
        // A null array with size 0 only reports the count, which then sizes the array filled by
        // the next call.
        egl.eglGetConfigs(display, null, 0, numConfigs);

        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        egl.eglGetConfigs(display, configs, numConfigs[0], numConfigs);

        int[] value = new int[1];
        int maxSize = 0;

        for (int i = 0; i < numConfigs[0]; ++i) {
            if (isWidth) {
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            } else {
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_HEIGHT, value);
            }
            if (maxSize < value[0]) {
                maxSize = value[0];
            }
        }

        egl.eglTerminate(display);
        return Math.max(maxSize, 2048);
    }

    public static int getPhoneMaxImageHeigh() {
        return maxPhoneImageHeight;
    }

    public static int getPhoneMaxImageWidth() {
        return maxPhoneImageWidth;
    }

    /**
     * A null activity counts as finished, so UiRunnable.execute skips run().
     */
    public static boolean isActivityFinished(Activity activity){
        if (null == activity){
            return true;
        } else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }
}
