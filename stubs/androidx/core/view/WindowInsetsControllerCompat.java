// Stand-in for androidx.core.view.WindowInsetsControllerCompat (androidx.core): light or dark system
// bar icons through the window's platform WindowInsetsController.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    private final Window window;

    /**
     * The view is ignored, and only the API 30 platform controller is used, where androidx falls
     * back to system UI flags on older versions.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
    }

    private WindowInsetsController controller() {
        return window.getInsetsController();
    }

    private boolean has(int appearance) {
        WindowInsetsController c = controller();
        return c != null && (c.getSystemBarsAppearance() & appearance) != 0;
    }

    private void set(int appearance, boolean on) {
        WindowInsetsController c = controller();
        if (c != null) c.setSystemBarsAppearance(on ? appearance : 0, appearance);
    }

    public boolean isAppearanceLightStatusBars() {
        return has(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public void setAppearanceLightStatusBars(boolean isLight) {
        set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, isLight);
    }

    public boolean isAppearanceLightNavigationBars() {
        return has(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public void setAppearanceLightNavigationBars(boolean isLight) {
        set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, isLight);
    }
}
