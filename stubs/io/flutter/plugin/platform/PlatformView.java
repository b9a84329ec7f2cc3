// Stand-in for Flutter's embedded native view (io.flutter.plugin.platform.PlatformView).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
