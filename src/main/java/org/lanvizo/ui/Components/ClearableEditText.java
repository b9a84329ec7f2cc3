/*
 * EditText that shows a right-side clear icon only while it has focus, the clear option is on and
 * the text is not empty, and clears the text when a touch ends inside the right compound padding.
 * At construction it reads the XML left and right drawables. It keeps the left one and uses the
 * right one as the clear icon, or a default resource if there is none. It also registers itself as
 * text watcher and focus listener. Outside listeners given to setOnFocusChangeListener are kept in
 * a list and called from onFocusChange after the icon update.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;
    private Drawable leftIcon;
    private boolean showClearButton = true;
    private boolean focused = false;
    private int touchX = 0;
    /**
     * Raw list of outside focus listeners; each setOnFocusChangeListener call appends, so a
     * listener passed twice is called twice.
     */
    private List focusListeners = new ArrayList<>();

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadDrawables(attributeSet);
    }

    private void attachListeners() {
        try {
            // Calls super directly because the override below only appends to focusListeners.
            super.setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupView() {
        try {
            // Drops the XML right drawable, and any top or bottom one, so the clear icon starts
            // hidden until focus and text bring it back.
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
            attachListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDrawables(AttributeSet attributeSet) {
        try {
            Drawable[] compoundDrawables = getCompoundDrawables();
            leftIcon = compoundDrawables[0]; // Left drawable

            // Get the clear icon
            clearIcon = compoundDrawables[2];
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(R.drawable.clear_normal_list);
            }

            setupView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public String getTextString() {
        return getText().toString();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            focused = hasFocus;
            String currentText = getText().toString();

            if (hasFocus && showClearButton) {
                // Show clear button if we have focus, the clear button is enabled and there is text
                if (TextUtils.isEmpty(currentText)) {
                    setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
                }
            } else {
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null); // No clear icon when no focus
            }

            // Runs after the icon update, passing the view and the flag through unchanged.
            for (Object listener : focusListeners) {
                ((View.OnFocusChangeListener) listener).onFocusChange(view, hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Without focus nothing changes, since onFocusChange already removed the icon when focus
        // left.
        if (focused && showClearButton) {
            if (TextUtils.isEmpty(charSequence)) {
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null); // No clear icon when empty
            } else {
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null); // Show clear icon
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touchX = (int) event.getX();

                // Check if the touch is on the clear icon (right side)
                if (focused && showClearButton && getWidth() - touchX <= getCompoundPaddingRight()) {
                    if (!TextUtils.isEmpty(getText().toString())) {
                        setText(""); // Clear text if not empty
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event still reaches the normal EditText handling, so clearing does not consume the
        // touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Skipping this keeps onFocusChange from forwarding to itself in an endless loop.
        if (onFocusChangeListener != this) {
            focusListeners.add(onFocusChangeListener);
        }
    }

    public void setShowClearButton(boolean showClear) {
        showClearButton = showClear;
        // Applies the same three conditions as onFocusChange right away, instead of waiting for
        // the next focus or text change.
        if (focused && showClearButton && !TextUtils.isEmpty(getText())) {
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null); // Show clear button
        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null); // Hide clear button
        }
    }
}
