/*
 * Shows a six-digit code as a row of boxed TextViews that one transparent EditText covers. The
 * EditText receives all typing and pasting. Its TextWatcher copies each character into the box at
 * the same index, then compares the new length with the length from the previous change to tell a
 * listener whether text was added or removed. Clearing and key deletes edit the same EditText, so
 * they go through the same watcher and keep the boxes and the listener in step.
 */
package org.mp.foundation.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes showing a digit code as it is typed. The typing goes into one hidden EditText laid
 * over the boxes; each change is reported to the InputCompleteListener.
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * inputComplete fires when the text got longer and deleteContent when it got shorter; a change
     * that leaves the length unchanged calls neither.
     */
    public interface InputCompleteListener {
        /** Called after a character is added; the code may not be full yet. */
        void inputComplete();

        /** Called after a character is removed. */
        void deleteContent();
    }

    private static final int CODE_LENGTH = 6;

    private final EditText editText;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener listener;
    /**
     * Length seen at the previous change; the watcher updates it even when no listener is set, so
     * a listener added later still gets the right direction.
     */
    private int lastLength;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The row of boxes is added before the EditText, so the FrameLayout draws the EditText on top
     * and it receives the touches that focus it and open the keyboard.
     */
    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int boxSize = (int) (44 * density);
        int gap = (int) (8 * density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(6 * density);
            // The border is at least 1 px wide, so it stays visible on low-density screens where
            // (int) density would be 0.
            bg.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
            box.setBackground(bg);
            // Width 0 with weight 1 splits the row's width equally among the six boxes; the left
            // gap is added only from the second box on.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxSize, 1);
            if (i > 0) lp.leftMargin = gap;
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input beyond six characters is dropped, so showCode never receives more characters than
        // there are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        // Transparent text and alpha 0 hide the field, but it still takes focus and keyboard
        // input.
        editText.setAlpha(0f);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are updated before the listener runs, so a listener that reads
                // getInputContent sees the same text the boxes show.
                showCode(s.toString());
                int length = s.length();
                int previous = lastLength;
                lastLength = length;
                if (listener == null) return;
                // A paste that fills the code at once, for example from 0 to 6 characters,
                // produces a single inputComplete call.
                if (length > previous) {
                    listener.inputComplete();
                } else if (length < previous) {
                    listener.deleteContent();
                }
            }
        });
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Box i shows character i, or is emptied once the text is shorter than i + 1.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public void clearInputContent() {
        // Goes through the watcher, so the boxes empty and deleteContent fires if there was text.
        editText.setText("");
    }

    /** Removes the last character, for keyboards that do not type into the EditText. */
    public void onKeyDelete() {
        Editable text = editText.getText();
        if (text.length() > 0) {
            // Deleting from the Editable triggers the watcher just like a key press, so the last
            // box clears and deleteContent fires.
            text.delete(text.length() - 1, text.length());
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the same EditText as getEditText.
     */
    public EditText getEt() {
        return editText;
    }
}
