/*
 * Shows a send-failure note for a one-to-one chat and ends it with a link-styled button; tapping
 * the button opens RequestAddFriends for the dialog's user. createView builds one padded TextView,
 * and bindData rebuilds its spannable text on every bind. When the destination id is at or above
 * SDKConstants.UI.MIN_GROUP_UIN, the text is set empty.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.dialog2.LayoutParamsFactory;

import org.mp.dao.user.RequestAddFriends;
import org.mp.foundation.utils.CommonUtil;

public class SendFailNoFriendCell extends NotificationBaseCellImpl {
    private TextView tipsView;

    public SendFailNoFriendCell(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        ViewGroup root = new FrameLayout(context);

        // Text is 12sp with 10dp horizontal and 5dp vertical padding, and it may grow to at most
        // 80% of the screen width.
        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipsView.setTextColor(getResources().getColor(R.color.three_level_color));
        int v = AppUtils.dpToPx(5);
        int h = AppUtils.dpToPx(10);
        tipsView.setPadding(h, v, h, v);
        int width = (int) (CommonUtil.getScreenWidth(context) * 0.8);
        tipsView.setMaxWidth(width);
        // -2 is LayoutParams.WRAP_CONTENT; the view fills the width, centered, with margins of 5
        // above and below.
        root.addView(tipsView, LayoutParamsFactory.createFrameParamsWithMargins(FrameLayout.LayoutParams.MATCH_PARENT, -2, Gravity.CENTER, 0, 5, 0, 5));
        return root;
    }

    @Override
    public void bindData(final int position, final LMessage message) {
        SpannableString ss = new SpannableString("");
        if (message.destUin < SDKConstants.UI.MIN_GROUP_UIN) {
            // The sender name resolved for the dialog id fills the placeholder of the tips format
            // string.
            String nick = DialogCache.getInstance().resolveSenderName(0L, message.dialogId, false);
            String content = String.format(LocaleTimeFormatter.getStringRes(R.string.SendFailNoFriendTips), nick);
            content = content + LocaleTimeFormatter.getStringRes(R.string.SendFriendVerifyButton);
            ss = new SpannableString(content);
            String buttonStr = LocaleTimeFormatter.getStringRes(R.string.SendFriendVerifyButton);
            // The span covers the button text located in the joined string. Example: a
            // 20-character sentence followed by a 4-character button gives a span from 20 to 24.
            int startIndex = content.indexOf(buttonStr);
            int endIndex = startIndex + buttonStr.length();
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Passes the dialog id as userId and the byte 1 as from_where to the
                    // add-friend screen.
                    Intent intent = new Intent(getContext(), RequestAddFriends.class);
                    intent.putExtra("userId", message.dialogId);
                    intent.putExtra("from_where", (byte) 1);
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the main color, without underline.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
                    ds.setUnderlineText(false); // 去掉下划线（可选）
                }
            }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipsView.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(Color.TRANSPARENT); // 去掉点击时背景高亮
    }
}
