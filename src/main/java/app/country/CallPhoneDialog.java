/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a call action and a cancel
 * action. onCreate removes the title bar and calls inflateView. inflateView inflates the view
 * binding, sets it as the content and runs setupViews, which wires the click handler and lays out
 * the window. Tapping the call view hands control to the ConfirmCallback and leaves the dialog
 * open. Tapping cancel, or cancelling the dialog, dismisses it, and dismiss also drops the
 * binding.
 */
package app.country;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import java.util.Objects;

import ui.LayoutCallPhoneDialogBinding;

public class CallPhoneDialog extends Dialog {
    private LayoutCallPhoneDialogBinding binding;
    private Context context;
    private ConfirmCallback callback;

    private TextView confirmView;
    private TextView cancelView;

    public interface ConfirmCallback {
        void call();
    }

    public CallPhoneDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
    }

    private void setupViews() {
        confirmView = binding.tvCallPhone;
        cancelView = binding.tvCancel;

        confirmView.setOnClickListener(new ClickHandler());
        cancelView.setOnClickListener(new ClickHandler());

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnim);
        // The dialog sits at the screen bottom.
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Width is set to the full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen,
        // so the panel spans edge to edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this, binding is null until inflateView runs again, while confirmView and
        // cancelView still hold the old views.
        binding = null;
    }

    public void inflateView() {
        binding = LayoutCallPhoneDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the default window background with a transparent color, so only the inflated
        // layout is drawn.
        Objects.requireNonNull(getWindow())
                .setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the fields set in setupViews; the callback may
            // be null, in which case a tap on confirm does nothing.
            if (v == confirmView) {
                if (callback != null) {
                    callback.call();
                }
            } else if (v == cancelView) {
                CallPhoneDialog.this.dismiss();
            }
        }
    }

}
