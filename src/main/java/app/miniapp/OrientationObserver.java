/*
 * Reports orientation changes to one listener. It starts from the orientation of the configuration
 * it was built with. After attach registers it on the application context, each change to a
 * different orientation updates the stored value and notifies the listener. detach unregisters it
 * and drops the listener.
 */
package app.miniapp;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class OrientationObserver implements ComponentCallbacks {
    public int orientation;

    @Nullable
    public OrientationListener listener;

    public OrientationObserver(@NonNull Configuration configuration) {
        this.orientation = configuration.orientation;
    }

    public final void detach(@NonNull Context context) {
        context.getApplicationContext().unregisterComponentCallbacks(this);
        this.listener = null;
    }

    public final void attach(@NonNull Context context, @NonNull OrientationListener listener) {
        // Registers on the application context rather than the given context, so detach finds the
        // same registration through any context of the app.
        context.getApplicationContext().registerComponentCallbacks(this);
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Changes that keep the orientation are ignored. The stored value is updated even when no
        // listener is set.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            OrientationListener orientationListener = this.listener;
            if (orientationListener != null) {
                orientationListener.onOrientationChanged(newConfig.orientation);
            }
        }
    }

    @Override
    public void onLowMemory() {

    }

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }
}
