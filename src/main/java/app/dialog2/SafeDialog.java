/*
 * A Dialog built from a given content view and style: it centers its window and adds flags that
 * show it over the keyguard, turn the screen on and keep the screen on while it is shown. Its
 * dismiss logs exceptions instead of letting them propagate.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.mp.foundation.utils.LogUtil;

public class SafeDialog extends Dialog {

    public SafeDialog(Context context, View content, int style) {
        super(context, style);
        setContentView(content);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // These flags only affect this dialog's window, not the activity hosting it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void dismiss() {
        try {
            // An exception thrown by the platform dismissal is logged by its message and goes no
            // further.
            super.dismiss();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
