/*
 * Wraps an EditText with a row of text boxes for a payment password, and highlights the box at one
 * position with a green stroke. getPwdText returns the trimmed text of the wrapped field, or ""
 * when there is none.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mindmatrix.mp.R;

public class PayPwdEditText extends RelativeLayout{

    private Context context;
    private EditText editText;
    private byte inputMode = InputType.TYPE_CLASS_TEXT;

    private TextView[] pwdBoxes;
    private String maskChar = "—";
    private int pwdLength = 6;
    private boolean showPwd;
    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Only the box at position gets the stroke background; every other box becomes transparent.
     */
    private void setCurrentFocusView(int position) {
        //改变边框
        for (int i = 0; i < pwdLength; i++) {
            if (i != position) {
                pwdBoxes[i].setBackgroundColor(Color.TRANSPARENT);
            } else {
                pwdBoxes[i].setBackgroundResource(R.drawable.bg_pwd_stroke_green);
            }
        }
    }
    public void setOnTextStartListener(OnTextStartListener onTextStartListener) {
    }
    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
    }
    public EditText getWrapEditText() {
        return editText;
    }

    public String getPwdText() {
        if (null != editText) {
            return editText.getText().toString().trim();
        }
        return "";
    }
    public void setInputType(int inputType) {
        // Applies the same input type to each box.
        for (TextView pwdBox : pwdBoxes) {
            pwdBox.setInputType(inputType);
        }
    }

    public interface OnTextStartListener {
    }

    public interface OnTextFinishListener {
    }
}
