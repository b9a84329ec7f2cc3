/*
 * A single-line text input row with a clear button, which can cap its text by GBK byte length
 * rather than by character count. XML attributes for hint text, hint colour and text size are read
 * after initViews builds the children, so they override its defaults. A text watcher trims any
 * insertion that would pass the byte cap, then shows or hides the clear button depending on
 * whether the text is empty.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mindmatrix.mp.R;

import java.io.UnsupportedEncodingException;

import org.mp.foundation.utils.CommonUtil;
import org.belrovo.libeasyemoji.emojicon.EmojiconEditText;

import app.dialog2.LayoutParamsFactory;

public class InputCell extends LinearLayout {

    private EmojiconEditText editText;


    /**
     * Stays false, and no trimming happens, until setMaxLengthBytes gets a positive value.
     */
    private boolean limitBytes = false;
    private int maxLengthBytes;

    public InputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray array = context.obtainStyledAttributes(attrs, org.mp.R.styleable.InputCell);
        // White doubles as the "not set" marker, so a white hint colour from XML leaves the grey
        // default in place.
        int hintColor = array.getColor(1, Color.WHITE);
        if(hintColor != Color.WHITE){
            editText.setHintTextColor(hintColor);
        }
        // -1 marks an absent size. A present size is a pixel offset, so it is applied with
        // COMPLEX_UNIT_PX.
        int textSize = array.getDimensionPixelOffset(2, -1);
        if(textSize != -1){
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        String hintText = array.getString(0);
        if(!TextUtils.isEmpty(hintText)){
            editText.setHint(hintText);
        }
        array.recycle();
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_horizontal);
        int topBottomPadding = CommonUtil.dip2px(context, 5);
        setPadding(padding, topBottomPadding, padding, topBottomPadding);

        //初始化editText
        editText = new EmojiconEditText(context);
        editText.setTextColor(0xff000000);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setEmojiconSize(CommonUtil.dip2px(context, 19));
        editText.setSingleLine(true);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setHintTextColor(0xffbdbdbd);
        CommonUtil.setTextCursorDrawable(editText, R.drawable.edittext_cursor);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果修改, 检查是否已经超过限制
                if (limitBytes && s != null && count > 0) {
                    try {
                        // 逐个减少新输入的字符, 直到 GBK 字节数不超过限制
                        int j = count;
                        while (true) {
                            String myStr = s.toString().substring(0, start + j) + s.toString().substring(start + count);
                            int byteLength = myStr.getBytes("GBK").length;
                            // The loop also stops once j reaches zero, even if the text without
                            // any new characters is still over the cap.
                            if (byteLength > maxLengthBytes && j > 0) {
                                j--;
                                continue;
                            }
                            if (!myStr.equals(s.toString())) {
                                // Replacing the text re-enters this listener with the trimmed
                                // text, which now fits and so is left alone.
                                editText.setText(myStr);
                                editText.setSelection(start + j);
                            }
                            break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                //判断删除按钮是否显示
                if (TextUtils.isEmpty(s))
                    deleteBtn.setVisibility(GONE);
                else
                    deleteBtn.setVisibility(VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Zero width with weight 1 lets the field take all the width the clear button does not
        // use.
        addView(editText, LayoutParamsFactory.createLinearParamsWithWeight(0, LayoutParams.WRAP_CONTENT, 1f));

        deleteBtn = new ImageView(context);
        deleteBtn.setScaleType(ImageView.ScaleType.CENTER);
        deleteBtn.setImageResource(R.drawable.searchbar_delete);
        deleteBtn.setVisibility(GONE);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText != null) {
                    editText.setText("");
                    deleteBtn.setVisibility(GONE);
                }
            }
        });
        addView(deleteBtn, LayoutParamsFactory.createLinearParams(30, 30));
    }



    private ImageView deleteBtn;

    public String getText() {
        return editText == null ? null : editText.getText().toString();
    }

    public EditText getWrapEditText() {
        return editText;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLengthBytes(int length) {
        // Zero or negative lengths are ignored. Once enabled, the cap can be changed but not
        // turned off.
        if (length > 0) {
            limitBytes = true;
            maxLengthBytes = length;
        }
    }

    public void setText(String phone) {
        editText.setText(phone);
    }
}
