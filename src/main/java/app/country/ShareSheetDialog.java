/*
 * Shows a bottom-sheet dialog with a close icon and three option views, passing option taps to a
 * ShareSheetListener as positions 1 to 3. show slides the sheet in by collapsing it and then
 * expanding it 50ms later. dismiss hides the sheet and only closes the dialog 300ms later, so the
 * slide-out animation can play.
 */
package app.country;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mindmatrix.mp.R;

import java.util.Objects;

import ui.UserNoticeDialogBinding;

public class ShareSheetDialog extends BottomSheetDialog {
    private LinearLayout sheetContainer;
    private ImageView closeIcon;
    private TextView cancelText;
    private TextView secondOptionText;
    private Button firstOptionButton;
    private BottomSheetBehavior bottomSheetBehavior;
    private UserNoticeDialogBinding binding;
    private Context hostContext;

    public interface ShareSheetListener {
        void onItemClick(int position);
    }

    private ShareSheetListener itemClickListener;

    private class ShareSheetClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The close icon dismisses even without a listener. The other taps are ignored when
            // the listener is null and map cancelText to 1, secondOptionText to 2 and
            // firstOptionButton to 3.
            if (view == closeIcon) {
                dismiss();
            } else if (itemClickListener != null) {
                if (view == cancelText) {
                    itemClickListener.onItemClick(1);
                } else if (view == secondOptionText) {
                    itemClickListener.onItemClick(2);
                } else if (view == firstOptionButton) {
                    itemClickListener.onItemClick(3);
                }
            }
        }
    }

    public ShareSheetDialog(Context context, ShareSheetListener listener) {
        super(context, R.style.dialog);
        hostContext = context;
        itemClickListener = listener;
    }

    private void expandSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Hides the sheet and then closes the window after 300ms on a Handler tied to the calling
     * thread's looper, so it must be called from a looper thread.
     */
    @Override
    public void dismiss() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            ShareSheetDialog dialog = this;
            new Handler().postDelayed(() -> dialog.dismissDialog(), 300);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls the base dismiss directly; calling this.dismiss here would start the hide-and-delay
     * cycle again.
     */
    private void dismissDialog() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initContent's setContentView, or the feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContent();
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        super.show();
        sheetContainer.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.rounded_top_corner_20_white));

        // Starting collapsed and expanding 50ms later makes the sheet visibly slide up to full
        // height.
        if (bottomSheetBehavior != null) {
            // 先折叠，稍后再展开
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ShareSheetDialog dialog = this;
            new Handler().postDelayed(() -> dialog.expandSheet(), 50);
        }
    }

    public void initContent() {
        binding = UserNoticeDialogBinding.inflate(LayoutInflater.from(hostContext), null, false);
        setContentView(binding.getRoot());
        // The behaviour is taken from the frame that setContentView wraps the root in, so this
        // line must follow setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());

        sheetContainer = binding.llContainer;
        closeIcon = binding.ivClose;
        cancelText = binding.tvUserAgreement;
        secondOptionText = binding.tvPrivacyPolicy;
        firstOptionButton = binding.btnAgree;

        closeIcon.setOnClickListener(new ShareSheetClickHandler());
        secondOptionText.setOnClickListener(new ShareSheetClickHandler());
        cancelText.setOnClickListener(new ShareSheetClickHandler());
        firstOptionButton.setOnClickListener(new ShareSheetClickHandler());

        // Outside taps do not close the sheet; only the close icon or the caller's reaction to an
        // option does.
        setCanceledOnTouchOutside(false);

        // Anchors the window at the bottom at full screen width, with height set by the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = hostContext.getResources().getDisplayMetrics().widthPixels;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }
}
