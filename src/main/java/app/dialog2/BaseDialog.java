/*
 * Wraps a view inflated from a subclass-supplied layout in a SafeDialog, dims the screen behind it
 * and starts it as non-cancelable. The constructor builds everything at once by calling the
 * overridable getLayoutId, getStyle and createContentView. By the time a subclass constructor body
 * runs, dialog and contentView already exist. show and dismiss both guard against a null dialog
 * and swallow platform exceptions.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mindmatrix.mp.R;

abstract class BaseDialog {

    protected SafeDialog dialog = null;
    protected View contentView = null;
    private int width = -1;
    protected Context context = null;

    /**
     * setup runs inside this constructor, so subclass overrides of getLayoutId, getStyle and
     * createContentView execute before the subclass's own fields are initialized and must not
     * depend on them.
     */
    BaseDialog(Context context) {
        this.context = context;
        setup();
    }

    private void setup() {
        // The content view must exist first because the SafeDialog constructor installs it as its
        // content.
        contentView = createContentView();
        dialog = new SafeDialog(context, contentView, getStyle());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0 means no dimming and 1 means fully opaque, so 0.35 darkens what lies behind the dialog
        // by about a third.
        params.dimAmount = 0.35f;
        window.setAttributes(params);
        // Dialogs start non-cancelable; a subclass such as RedPacketDialog has to call
        // setCancelable(true) itself after this constructor returns.
        setCancelable(false);
    }

    private int getWidth() {
        return width;
    }

    /**
     * Any exception from the platform dismissal is dropped, so calling this twice or after the
     * window is gone does not propagate an error.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected View createContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected int getStyle() {
        return R.style.AlertDialog;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * This is final and null-checked because setup calls it from the constructor path.
     */
    public final void setCancelable(boolean b){
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(b);
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            // If showing fails, the window layout adjustments below are skipped as well.
            return;
        }
        // A width of -1 keeps the size that the style and content give. Any other value is applied
        // as the window width in pixels, or as full screen when isFullScreen returns true.
        if (getWidth() != -1) {
            Window window = dialog.getWindow();
            if (isFullScreen()) {
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            contentView.setMinimumWidth(getWidth());
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
        }
    }

}
