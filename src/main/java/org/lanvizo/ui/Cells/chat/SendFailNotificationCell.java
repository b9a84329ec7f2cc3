/*
 * Shows a short send-failure note as a centered 12sp TextView, capped at 80% of the screen width,
 * inside the notification container. The note has text only when the destination id is below
 * SDKConstants.UI.MIN_GROUP_UIN. Otherwise bindData sets an empty string, so a reused cell drops
 * its earlier text.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.dialog2.LayoutParamsFactory;

import org.mp.foundation.utils.CommonUtil;

public class SendFailNotificationCell extends NotificationBaseCellImpl {
    private TextView tipsView;

    public SendFailNotificationCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        ViewGroup root = new FrameLayout(context);

        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipsView.setTextColor(getResources().getColor(R.color.three_level_color));
        int v = AppUtils.dpToPx(5);
        int h = AppUtils.dpToPx(10);
        tipsView.setPadding(h, v, h, v);
        int width = (int) (CommonUtil.getScreenWidth(context) * 0.8);
        tipsView.setMaxWidth(width);
        // -2 is LayoutParams.WRAP_CONTENT; margins are 5 above and below.
        root.addView(tipsView, LayoutParamsFactory.createFrameParamsWithMargins(FrameLayout.LayoutParams.MATCH_PARENT, -2, Gravity.CENTER, 0, 5, 0, 5));
        return root;
    }

    @Override
    public void bindData(int position, LMessage message) {
        String text = "";
        if (message.destUin < SDKConstants.UI.MIN_GROUP_UIN) {
            text = LocaleTimeFormatter.getStringOrError("SendFailTipsPrivate",R.string.SendFailTipsPrivate);
        }
        tipsView.setText(text);
    }
}
