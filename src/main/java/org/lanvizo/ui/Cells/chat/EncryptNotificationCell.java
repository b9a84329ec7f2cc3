/*
 * Builds in code a centred badge that shows the fixed end-to-end encryption tip: a lock-style icon
 * followed by the EncryptTips text. The view is not inflated from a layout. Binding and setText
 * are both no-ops, so the badge looks the same for every message.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.dialog2.LayoutParamsFactory;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import org.mp.foundation.utils.CommonUtil;

/**
 * 通知栏 cellView 加密通知
 */
public class EncryptNotificationCell extends NotificationBaseCellImpl {

    public EncryptNotificationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        // The FrameLayout wrapper exists so the badge can be centred horizontally with a top
        // margin inside the row.
        FrameLayout container = new FrameLayout(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.bg_notification_encrypt);
        // Padding is 10 dp horizontally and 5 dp vertically, converted to pixels.
        int h10 = AppUtils.dpToPx(10);
        int h5 = AppUtils.dpToPx(5);
        layout.setPadding(h10, h5, h10, h5);


        // The icon is a TextView with no text that shows only its left compound drawable.
        TextView iconView = new TextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        iconView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_text_secret, 0, 0, 0);
        layout.addView(iconView, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // Line spacing adds the dp10 dimension in pixels and multiplies the line height by 0.5.
        view.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.dp10), .5f);
        int screenWidth = CommonUtil.getScreenWidth(context);
        // Text wraps at 70% of screen width, e.g. 1080 px gives 756 px.
        view.setMaxWidth((int) (screenWidth * .7f));
        view.setText(LocaleTimeFormatter.getStringOrError("EncryptTips", R.string.EncryptTips));
        // A left margin of 3 separates the text from the icon.
        layout.addView(view, LayoutParamsFactory.createLinearParamsWithMargins(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                3, 0, 0, 0));

        container.addView(layout, LayoutParamsFactory.createFrameParamsWithMargins(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL,
                0, 5f, 0, 0));
        return container;
    }

    /**
     * Nothing depends on the message, so rebinding changes nothing.
     */
    @Override
    public void bindData(int position, LMessage msg) {
    }

    /**
     * Overridden to ignore any text, so the EncryptTips string is never replaced.
     */
    @Override
    public void setText(String text) {

    }
}
