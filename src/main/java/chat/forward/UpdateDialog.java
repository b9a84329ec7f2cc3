/*
 * Shows an update prompt with a message, an update button and a close button, and resizes itself
 * to 80% of the screen width each time it is shown. Pressing update runs the confirm callback, and
 * then either button dismisses the dialog. setCancelHidden(true) hides the cancel area and blocks
 * closing by back or an outside touch.
 */
package chat.forward;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import ui.UpgradeDialogBinding;

public class UpdateDialog extends Dialog {
    private Context context;
    private CharSequence message;

    private UpdateDialog.ConfirmCallback callback;

    private TextView messageView;
    private Button updateButton;
    private ImageButton closeButton;
    private LinearLayout cancelLayout;

    private UpgradeDialogBinding binding;

    private boolean hideCancel = false;

    /**
     * message and callback are assigned before init, because init copies the message into its
     * view.
     */
    public UpdateDialog(Context context, CharSequence msg, UpdateDialog.ConfirmCallback callback, DismissListener listener) {
        super(context, R.style.TransparentUpdateDialog);
        this.message = msg;
        this.callback = callback;
        init(context);
    }

    private void init(Context context){
        this.context = context;
        binding = UpgradeDialogBinding.inflate(LayoutInflater.from(context));
        this.setContentView(binding.getRoot());
        messageView = binding.tvUpdateList;
        updateButton = binding.btnUpdate;
        cancelLayout = binding.layoutForce;
        closeButton = binding.ibCancel;
        updateButton.setOnClickListener(this::onUpdateClick);
        closeButton.setOnClickListener(this::onCancelClick);
        messageView.setText(message);
        refreshCancelable();
    }

    private void onUpdateClick(View v) {
        handleClick(v);
    }

    private void onCancelClick(View v) {
        handleClick(v);
    }

    /**
     * Changes something only when hideCancel is true; passing false leaves the current visibility
     * and cancelability as they are.
     */
    private void refreshCancelable() {
        if(hideCancel) {
            cancelLayout.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Every click dismisses. The callback runs only for the update button, and a null callback
     * simply skips it.
     */
    public void handleClick(View v) {
        if (v.getId() == R.id.btn_update) {
            if (callback != null) {
                callback.doConfirm();
            }
        }
        dismiss();
    }

    public void setCancelHidden(boolean hide) {
        this.hideCancel = hide;
        refreshCancelable();
    }

    /**
     * The width comes from the stored context's display metrics; a 1080 px wide screen gives
     * (int)(1080 * 0.8) = 864.
     */
    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.width = (int) (metrics.widthPixels * 0.8);
        window.setAttributes(lp);
    }

    public interface ConfirmCallback {
        public void doConfirm();
    }

    public interface DismissListener{}
}
