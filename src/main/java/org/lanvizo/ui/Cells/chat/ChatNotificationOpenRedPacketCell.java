/*
 * Shows a red packet notification as text with clickable spans; tapping a span fetches that red
 * packet's details and opens a detail screen. bindData builds the text through getClickableText,
 * whose callback passes the tapped content to requestRedPacketDetail. That request shows a loading
 * indicator on the hosting activity, and its callback hides the indicator and parses the nested
 * JSON reply before navigating.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;

import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.flutter.model.FlutterWalletModel;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPWalletRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.response.RedPacketDetailResponse;
import org.lanvizo.xlnet.XLNotificationObject;

public class ChatNotificationOpenRedPacketCell extends NotificationBaseCellImpl {

    TextView textView;
    XLNotificationObject.RedPacketNotifation notification;
    /**
     * Kept from the constructor and used both as the host for the loading indicator and as the
     * navigation context.
     */
    private Context activityContext;

    public ChatNotificationOpenRedPacketCell(Context context) {
        super(context);
        activityContext = context;
    }

    private void requestRedPacketDetail(String redPacketId) {
        // The cast requires the cell to be created with an MPChatActivity as its context;
        // otherwise a ClassCastException is thrown when a span is tapped.
        BaseActivity activity = (MPChatActivity) activityContext;
        activity.showLoading();
        FlutterWalletModel.Companion.getInstance().loadRedPacketDetail(redPacketId, new NetCallback() {
            @Override
            public void callback(NetResponse response) {
                // Loading is hidden before any check, so the indicator closes on failure as well
                // as on success.
                activity.hideLoading();
                if (response != null && response.code == ErrorCode.SUCCESS.getErrorCode()) {
                    // On success the body is read as a MapCommonResp whose data field holds a JSON
                    // string.
                    MPWalletRpc.MapCommonResp mapCommonResp = (MPWalletRpc.MapCommonResp) response.body;
                    String data = mapCommonResp.getData();

                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(data);
                            // The reply is nested: an inner code of 0 and a content object holding
                            // a "data" key are both required before content is mapped onto
                            // RedPacketDetailResponse.
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                if (content != null && content.containsKey("data")) {
                                    RedPacketDetailResponse redPacketDetailResponse = JSON.toJavaObject(content, RedPacketDetailResponse.class);
                                    FlutterWalletModel.Companion.getInstance().goNativeRedPacketDetail(activityContext, redPacketDetailResponse);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, including a missing code that fails when unboxed from
                            // null, are printed and swallowed, so the user sees only the loading
                            // indicator close.
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
    }
    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_red_packet_notification, null);
        textView = view.findViewById(R.id.tv_red_packet_notification_text);
        // LinkMovementMethod lets the clickable spans in the text receive touch events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void bindData(int position, LMessage message) {
        String content = message.msgPreContent;
        int contentType = message.mediaConstructor;
        notification = (XLNotificationObject.RedPacketNotifation) ACXLNotificationStore.Instance().SGdeserialize(contentType, content);

        CharSequence spannableString = notification.getClickableText(new ACXLNotificationObject.ClickableCallback() {
            @Override
            public void clickItemText(long dialogId, String content) {
                // The content string handed to the callback is used as the red packet id, and the
                // dialog id is not used.
                requestRedPacketDetail(content);
            }
        });

        textView.setText(spannableString);
    }
}
