/*
 * Presents a bottom sheet with four lock-delay choices: every time, 1, 5 and 30 minutes. The
 * current choice, read from UserConfig.getSafePasswordTime, gets a checkmark, and each tap reports
 * the chosen minutes to LockTimeListener. show and dismiss both drive BottomSheetBehavior states
 * with short Handler delays, so the sheet animates in and out. Taps neither save the value nor
 * close the sheet; the listener must do that.
 */
package app.country;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mindmatrix.mp.R;

import java.util.Objects;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import org.mp.foundation.db.greendao.bean.UserConfig;

import ui.LockDurationDialogBinding;

public class LockTimeDialog extends BottomSheetDialog {
    private Context context;
    private TextView everyTimeText, minute1Text, minute5Text, minute30Text;
    private ImageView everyTimeIcon, minute1Icon, minute5Icon, minute30Icon;
    private LockTimeListener listener;
    private LockDurationDialogBinding binding;
    private LinearLayout sheetLayout;
    /**
     * Taken from the content view's parent in initViews; show and dismiss fall back to plain
     * behaviour while it is null.
     */
    private BottomSheetBehavior behavior;

    public interface LockTimeListener {
        void onItemClick(int time);
    }

    public LockTimeDialog(Context context, LockTimeListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background is set after initViews so the sheet's own rounded drawable
        // shows through.
        initViews();
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void show() {
        // Without a user config the dialog is never shown; initViews checks the same condition.
        if (UserManager.getInstance().getUserConfig() == null) {
            return;
        }
        super.show();
        // Applied after super.show, which has run onCreate and created sheetLayout.
        sheetLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_top_corner_20_white));
        if (behavior != null) {
            // The sheet starts collapsed and is expanded on the next post, 50 ms later, so it
            // animates up. Handler() binds to the calling thread's looper, so show must run on a
            // looper thread.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            new Handler().postDelayed(this::expandSheet, 50);
        }
    }

    private void expandSheet() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void hideSelectionIcons() {
        everyTimeIcon.setVisibility(View.GONE);
        minute1Icon.setVisibility(View.GONE);
        minute5Icon.setVisibility(View.GONE);
        minute30Icon.setVisibility(View.GONE);
    }

    private void setOptionTexts() {
        everyTimeText.setText(LocaleTimeFormatter.getStringRes(R.string.everyTimeOption));
        minute1Text.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.lockMinutes), 1));
        minute5Text.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.lockMinutes), 5));
        minute30Text.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.lockMinutes), 30));
    }

    @Override
    public void dismiss() {
        // Hides the sheet, then finishes dismissal 300 ms later so the hide animation can play.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            new Handler().postDelayed(this::dismissNow, 300);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls the base dismiss directly; calling this.dismiss here would post another hide and loop.
     */
    private void dismissNow() {
        super.dismiss();
    }

    public void initViews() {
        binding = LockDurationDialogBinding.inflate(LayoutInflater.from(context), null, false);
        View view = binding.getRoot();
        setContentView(view);
        // The parent of the inflated root is the sheet container that BottomSheetDialog wraps
        // content in, so this lookup must follow setContentView.
        behavior = BottomSheetBehavior.from((View) view.getParent());

        sheetLayout = binding.llContainer;
        everyTimeText = binding.tvTitle1;
        minute1Text = binding.tvTitle2;
        minute5Text = binding.tvTitle3;
        minute30Text = binding.tvTitle4;
        everyTimeIcon = binding.iv1;
        minute1Icon = binding.iv2;
        minute5Icon = binding.iv3;
        minute30Icon = binding.iv4;

        // Defaults to 0, the every-time option, before the config is read.
        int selectedTime = 0;
        UserConfig userEntity = UserManager.getInstance().getUserConfig();
        if (userEntity != null) {
            selectedTime = userEntity.getSafePasswordTime();
        } else {
            // behavior is already set here, so this goes through the hide-then-delay path.
            dismiss();
            return;
        }
        setOptionTexts();
        // All icons are cleared before one is shown. A stored value of 5 shows only minute5Icon,
        // and a value outside 0, 1, 5 and 30 shows none.
        hideSelectionIcons();
        switch (selectedTime)
        {
            case 0:
                everyTimeIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                minute1Icon.setVisibility(View.VISIBLE);
                break;
            case 5:
                minute5Icon.setVisibility(View.VISIBLE);
                break;
            case 30:
                minute30Icon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        everyTimeText.setOnClickListener(new OptionClickListener());
        minute1Text.setOnClickListener(new OptionClickListener());
        minute5Text.setOnClickListener(new OptionClickListener());
        minute30Text.setOnClickListener(new OptionClickListener());

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        // Full screen width, with the height wrapped to the four rows.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Reports the same values the switch above recognises (0, 1, 5 and 30); with a null listener,
     * taps are ignored.
     */
    private class OptionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                if (v == everyTimeText) {
                    listener.onItemClick(0);
                } else if (v == minute1Text) {
                    listener.onItemClick(1);
                } else if (v == minute5Text) {
                    listener.onItemClick(5);
                } else if (v == minute30Text) {
                    listener.onItemClick(30);
                }
            }
        }
    }
}
