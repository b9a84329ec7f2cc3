/*
 * Flutter platform-view factory: creation arguments from Dart are decoded with
 * StandardMessageCodec and handed, together with the binary messenger and the view id, to a new
 * GroupAppsIntent for every view that is requested.
 */
package app.platform;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

public final class NativeViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public NativeViewFactory(BinaryMessenger binaryMessenger) {
        // StandardMessageCodec decodes a Dart map into a java.util.HashMap, which is what create
        // casts its argument to.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = binaryMessenger;
    }

    @Override
    public PlatformView create(Context context, int i, Object obj) {
        // A non-map argument throws ClassCastException here; a null argument stays null and is
        // passed on as null params.
        HashMap params = (HashMap) obj;
        // Checked before construction so that a missing context fails with a clear message instead
        // of deeper inside the view.
        if (context == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return new GroupAppsIntent(
                context,
                this.messenger,
                i,
                params
        );
    }
}
