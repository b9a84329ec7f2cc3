/*
 * Contract for a mini app dialog: show and hide, cancelable and dim settings, animated dismissal
 * with an optional completion callback, and access to its parent IMiniApp.
 */
package app.miniapp;

import io.miniapp.core.openplatform.miniapp.IMiniApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MiniAppDialog {

    IMiniApp getParent();

    void hide();

    // Applies the default arguments selected by the mask before calling dismissAnimated
    static void dismissImmediately(MiniAppDialog miniAppDialog, boolean animated, Function0<Unit> onDismissed, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dismissImmediately");
        }
        // Bit 1 defaults animated to false and bit 2 defaults the callback to null. For example,
        // mask 3 ignores both passed values and calls dismissAnimated(false, null).
        if ((defaultsMask & 1) != 0) {
            animated = false;
        }
        if ((defaultsMask & 2) != 0) {
            onDismissed = null;
        }
        miniAppDialog.dismissAnimated(animated, onDismissed);
    }

    void setCancelable(boolean cancelable);

    void setDimAmount(float amount);

    void dismissAnimated(boolean animated, Function0<Unit> onDismissed);

    void show();
}
