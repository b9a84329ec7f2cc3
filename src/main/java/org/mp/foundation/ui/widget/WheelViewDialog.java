/*
 * Builds a bottom-anchored dialog in code: a bar with cancel and confirm labels above a
 * NumberPicker whose displayed values are the given strings. The constructor turns the list into
 * an array, clamps the start position into range and wires both clicks. onCreate then makes the
 * window transparent, full-width and anchored to the bottom. Cancel always dismisses before
 * calling its listener. Confirm dismisses on its own only when the list is empty or no confirm
 * listener is set; otherwise the listener decides.
 */
package org.mp.foundation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom dialog with a scroll wheel of text items and cancel / confirm buttons. Confirm reports
 * the chosen position and text; the listener dismisses the dialog itself.
 */
public class WheelViewDialog extends Dialog {

    public interface ConfirmClickListener {
        void doConfirm(WheelViewDialog dialog, int which, String text);
    }

    public interface CancelClickListener {
        void doCancel(WheelViewDialog dialog);
    }

    public WheelViewDialog(Context context, final List<String> items, int currentPos,
                           final CancelClickListener cancelListener, final ConfirmClickListener confirmListener) {
        super(context);
        // The window feature has to be requested before setContentView is called at the end of the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int barHeight = (int) (48 * density);
        int pad = (int) (16 * density);
        TextView cancel = new TextView(context);
        cancel.setText(context.getString(android.R.string.cancel));
        cancel.setGravity(Gravity.CENTER_VERTICAL);
        cancel.setPadding(pad, 0, pad, 0);
        TextView confirm = new TextView(context);
        confirm.setText(context.getString(android.R.string.ok));
        confirm.setTextColor(0xFF2F7CF6);
        confirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        confirm.setPadding(pad, 0, pad, 0);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, barHeight, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        final NumberPicker wheel = new NumberPicker(context);
        // The wheel holds positions 0..n-1, and this array maps a chosen position back to its
        // text.
        final String[] values = items.toArray(new String[0]);
        wheel.setMinValue(0);
        // With an empty list the max stays 0 rather than -1, so max is never below min.
        wheel.setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) {
            wheel.setDisplayedValues(values);
        }
        wheel.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's internal text field from taking focus and
        // opening a keyboard, so values can only be scrolled.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamps the start position: 7 with 5 items gives 4, -1 gives 0, and an empty list gives
        // max(0, min(p, -1)) = 0.
        wheel.setValue(Math.max(0, Math.min(currentPos, values.length - 1)));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the cancel listener runs.
                dismiss();
                if (cancelListener != null) cancelListener.doCancel(WheelViewDialog.this);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list has no text to report, so confirm only closes the dialog.
                if (values.length == 0) {
                    dismiss();
                    return;
                }
                int which = wheel.getValue();
                if (confirmListener != null) {
                    // The dialog stays open here; the listener gets the dialog so it can dismiss
                    // it.
                    confirmListener.doConfirm(WheelViewDialog.this, which, values[which]);
                } else {
                    dismiss();
                }
            }
        });
        setContentView(root);
    }

    /**
     * Window settings are applied after super.onCreate: a transparent window background removes
     * the default frame, and the dialog sits at the bottom at full width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
