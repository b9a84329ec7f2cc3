/*
 * A fixed-width header cell that shows one letter, upper-cased and centred in grey. The width
 * stays 54dp, while the height defaults to 64dp and can be replaced.
 */
package org.lanvizo.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chat4.AppUtils;

import app.dialog2.LayoutParamsFactory;

public class LetterSectionCell extends FrameLayout {
    private TextView letterView;

    public LetterSectionCell(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(54), AppUtils.dpToPx(64)));
        letterView = new TextView(getContext());
        letterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        letterView.setTypeface(AppUtils.getTypeface("fonts/rmedium.ttf"));
        letterView.setTextColor(0xff808080);
        letterView.setGravity(Gravity.CENTER);
        addView(letterView, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLetter(String letter) {
        // letter must not be null, or toUpperCase throws a NullPointerException.
        letterView.setText(letter.toUpperCase());
    }

    public void setCellHeight(int height) {
        // The height is used as given, in pixels, while the width is converted from 54dp.
        setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPx(54), height));
    }
}
