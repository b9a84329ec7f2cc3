/*
 * Limits an EditText to a price shape: at most maxPrefix digits before the dot and maxSuffix after
 * it. A bare "." becomes "0.", and a leading zero is dropped unless a dot follows it. Each
 * correction calls setText, which runs the watcher again on the new text, and then returns, so one
 * rule is applied per pass.
 */
package org.lanvizo.ui.Components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PriceEditText extends EditText {
    private int maxPrefix = 5;
    private int maxSuffix = 2;
    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addFormatWatcher();
    }

    private void addFormatWatcher() {
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");

                if (temp.contains(".")) {
                    // With maxSuffix 2, "1.234" has 3 decimals and is cut to subSequence(0, 4),
                    // which is "1.23".
                    if (temp.length() - 1 - posDot > maxSuffix) {
                        CharSequence editable = temp.subSequence(0, posDot + 1 + maxSuffix);
                        PriceEditText.this.setText(editable);
                        PriceEditText.this.setSelection(editable.length());
                        return;
                    }
                    if (posDot > maxPrefix) {
                        // With maxPrefix 5, "123456.7" becomes "12345" + ".7", which is "12345.7",
                        // and the cursor goes right before the dot.
                        CharSequence editable = temp.substring(0, maxPrefix) + temp.substring(posDot);
                        PriceEditText.this.setText(editable);
                        PriceEditText.this.setSelection(maxPrefix);
                        return;
                    }
                } else {
                    // The maxPrefix limit applies to the whole text here and to the part before
                    // a dot above, so "12345.6" is kept.
                    if (temp.length() > maxPrefix) {
                        CharSequence editable = temp.subSequence(0, maxPrefix);
                        PriceEditText.this.setText(editable);
                        PriceEditText.this.setSelection(editable.length());
                        return;
                    }
                }

                // A lone "." becomes "0." with the cursor after the dot.
                if (temp.trim().substring(0).equals(".")) {
                    temp = "0" + temp;
                    PriceEditText.this.setText(temp);
                    PriceEditText.this.setSelection(2);
                    return;
                }

                if (temp.startsWith("0")
                        && temp.trim().length() > 1) {
                    // "05" becomes "5", while "0.5" is kept.
                    if (!temp.substring(1, 2).equals(".")) {
                        PriceEditText.this.setText(temp.subSequence(1, temp.length()));
                        PriceEditText.this.setSelection(PriceEditText.this.getText().length());
                        return;
                    }
                }

            }
        });
    }
    /**
     * 前置最大值
     */
    public void setMaxPrefix(int maxPrefix) {
        // Only later edits are checked against the new limit; the current text is not trimmed.
        this.maxPrefix = maxPrefix;
    }
    /**
     * 后置最大值
     */
    public void setMaxSuffix(int maxSuffix) {
        // Like setMaxPrefix, this applies from the next text change on.
        this.maxSuffix = maxSuffix;
    }
}
