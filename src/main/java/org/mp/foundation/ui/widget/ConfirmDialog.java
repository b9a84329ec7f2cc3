/*
 * Builds a dialog entirely in code: a rounded white card holding a title, a message, a divider and
 * a row of buttons. An empty title or message hides its view, and empty button texts fall back to
 * the system Cancel and OK strings. onCreate then makes the window transparent and 80% of the
 * screen wide. Callers either call show() to get both buttons, or call hideCancleBtn(), which
 * hides the cancel side and then shows the dialog.
 */
package org.mp.foundation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred dialog with an optional title, a message and one or two buttons. Tapping a button
 * dismisses the dialog and then calls its listener.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmClickListener {
        void doConfirm();
    }

    public interface CancelClickListener {
        void doCancel();
    }

    private final TextView tvTitle;
    private final TextView tvMessage;
    /**
     * The cancel button, the divider and the confirm button are kept as fields so hideCancleBtn
     * and getTvConfirm can reach them after construction.
     */
    private final TextView tvConfirm;
    private final TextView tvCancel;
    private final View buttonDivider;
    private final LinearLayout root;

    public ConfirmDialog(Context context, String title, String message, String confirm, String cancel,
                         final CancelClickListener cancelListener, final ConfirmClickListener confirmListener) {
        super(context);
        // The no-title feature has to be requested before setContentView, which comes at the end
        // of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * density);
        // The rounded background belongs to the card, not the window; onCreate clears the window
        // background so the corners show.
        root.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, 0);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(0xFF333333);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(pad, pad, pad, pad);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // At least one pixel high: at density 1.5 the half-dp line is 0.75, the cast cuts it to 0,
        // and max raises it to 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);

        tvCancel = new TextView(context);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCancel.setTextColor(0xFF666666);
        tvCancel.setText(TextUtils.isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with a null listener, the tap only
                // closes it.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.doCancel();
                }
            }
        });
        // Zero width with weight 1 on both buttons splits the row evenly; once cancel is gone,
        // confirm takes the whole row.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, buttonHeight, 1));

        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) (0.5f * density)), ViewGroup.LayoutParams.MATCH_PARENT));

        tvConfirm = new TextView(context);
        tvConfirm.setGravity(Gravity.CENTER);
        tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvConfirm.setTextColor(0xFF2F7CF6);
        tvConfirm.setText(TextUtils.isEmpty(confirm) ? context.getString(android.R.string.ok) : confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.doConfirm();
                }
            }
        });
        buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));

        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 80% of the screen width, for example 864px on a 1080px screen; the height follows
            // the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the dialog with the confirm button alone. */
    public void hideCancleBtn() {
        // The divider is hidden along with the cancel button, so no line is left at the edge of
        // the row.
        tvCancel.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        show();
    }

    /**
     * Returned so callers can restyle or relabel the confirm button after construction.
     */
    public TextView getTvConfirm() {
        return tvConfirm;
    }
}
