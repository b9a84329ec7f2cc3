/*
 * Shows a red packet chat message and drives its claim flow. bindData decodes the packet from the
 * message's media attribute into the redPacket field and picks text, icon and background from its
 * receiveStatus. A content click either opens RedPacketDialog directly or first fetches the packet
 * detail from the wallet model. updateReceiveStatus then maps the server status onto
 * receiveStatus, writes the packet back into the message and saves it. The fetch ends by
 * navigating to the detail page or opening the dialog. Opening a packet in the dialog calls
 * claimRedPacket, whose RedPacketDetailCallback reuses updateReceiveStatus and the redPacketHelper
 * field.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;

import java.util.List;
import java.util.Objects;

import app.chat2.MessageActionMenu;

import app.chat4.LocaleTimeFormatter;

import app.data.UserManager;

import app.dialog2.RedPacketDialog;

import app.forward.MessageForwarder;

import org.mp.base.core.BaseActivity;
import org.mp.dao.setting.FeedBackActivity;
import org.mp.flutter.event.EnumStatus;
import org.mp.flutter.model.FlutterWalletModel;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.UiHandlers;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPWalletRpc;
import org.lanvizo.mpnet.NetCallback;
import org.lanvizo.response.RedPacketDetailResponse;

public class ChatRedPacketCell extends ChatMsgCellWrapper {
    private Context cellContext;
    private LinearLayout redPacketContainer;
    private TextView titleText;
    private TextView tipText;
    private TextView timeText;
    private ImageView iconImage;
    private ImageView stateImage;
    /**
     * Packet from the most recent bind; the click handlers and RedPacketDetailCallback read it,
     * and updateReceiveStatus changes it in place when the sendSign matches.
     */
    ACMediaObject.RedPacket redPacket;


    public ChatRedPacketCell(Context context, int cellType) {
        super(context, cellType);
        this.cellContext = context;
    }

    @Override
    public void onContentClick(final Context context, final int position, final LMessage message) {

        // Only messages with sendState 1 react to a click.
        if (message.sendState != 1) return;

        final UserConfig userCfg = UserManager.getInstance().getUserConfig();

        // 当前用户是否是红包的发送方 && 红包的会话类型是否为 Chat
        boolean isRedPacketForSender = redPacket.uid.equals(userCfg.getUin() + "");
        boolean isChatRedPacket = redPacket.nativeType == ACConversation.ACConversationType.Chat.getCode();
        // The sender's own packet opens the detail when it is a one-to-one Chat packet or already
        // has status TWO.
        boolean isSentRedPacket = isRedPacketForSender && isChatRedPacket;
        boolean isClaimedRedPacket = isRedPacketForSender && redPacket.receiveStatus == EnumStatus.ReceivedStatus.TWO.ordinal();
        boolean canOpenDetail = isSentRedPacket || isClaimedRedPacket;

        // 根据状态决定加载明细还是直接弹出红包
        if (canOpenDetail || redPacket.receiveStatus == EnumStatus.ReceivedStatus.ZERO.ordinal()) {
            // Example: a receiver tapping an unclaimed group packet gets canOpenDetail false and
            // status ZERO. The detail is fetched with needNav false, receiveStatus is refreshed,
            // and the fetch callback then opens the dialog.
            loadRedPacketDetail(message, redPacket, canOpenDetail);
        } else {
            // Any other non-ZERO status opens the dialog straight from the stored status, with no
            // fetch.
            handleRedPacketTap(context, message, conversationType, redPacket);
        }
    }

    /**
     * Current dialog; setupHelper dismisses and replaces it, and RedPacketDetailCallback rebinds
     * it after a claim.
     */
    RedPacketDialog redPacketHelper;

    @Override
    public boolean fillMenu(final Context context, final int position, final LMessage message, MessageActionMenu actionMenu) {
        // The feedback entry, keyed by the packet's sendSign, is added for every sendState except
        // 3; the base menu items are added after it.
        if (message.sendState != 3) {
            actionMenu.addFeedback(new MessageActionMenu.MenuItemCallback() {
                @Override
                public void onItemClick(Context context, int position, LMessage message) {
                    context.startActivity(FeedBackActivity.newIntent(context, 1, redPacket.sendSign));
                }
            });
        }
        return super.fillMenu(context, position, message, actionMenu);
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the layout_ attributes of the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_chat_red_packet, null);
        redPacketContainer = view.findViewById(R.id.redPacketFm);
        titleText = view.findViewById(R.id.redPacketTitle);
        tipText = view.findViewById(R.id.redPacketTip);
        iconImage = view.findViewById(R.id.redPacketIv);
        timeText = view.findViewById(R.id.tv_msg_time);
        stateImage = view.findViewById(R.id.img_msg_state);

        return view;
    }

    @Override
    public void bindData(final int position, LMessage message) {
        // The content background is made transparent so that the packet backgrounds set below give
        // the bubble its look.
        setContentBackgroundColor(ContextCompat.getColor(cellContext, R.color.transparent));
        redPacket = (ACMediaObject.RedPacket) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        // If decoding fails, the views keep the previous bind's content.
        if (redPacket == null) return;
        titleText.setText(redPacket.title);
        UserConfig userCfg = UserManager.getInstance().getUserConfig();


        // 是否是自己发送且 nativeType 为 1 的红包
        boolean isSelf = redPacket.uid.equals(userCfg.getUin() + "") && redPacket.nativeType == 1;

        tipText.setVisibility(View.VISIBLE);
        timeText.setText(LocaleTimeFormatter.formatHourMinute(message.getMsgSendTime()));
        // ONE and TWO show the opened icon on the claimed background, THREE shows the expired
        // icon, and any other status, ZERO included, gets the unclaimed look. For TWO, the sender
        // of a nativeType 1 packet sees the same taken text as ONE, while others see claimed.
        if (redPacket.receiveStatus == EnumStatus.ReceivedStatus.ONE.ordinal()) {
            // 红包状态为已经领取
            tipText.setText(LocaleTimeFormatter.getStringRes(R.string.hsa_been_taken));
            iconImage.setImageDrawable(ContextCompat.getDrawable(cellContext, R.drawable.redpacket_opened));
            redPacketContainer.setBackground(ContextCompat.getDrawable(cellContext, R.drawable.chat_item_from_claimed));
        } else if (redPacket.receiveStatus == EnumStatus.ReceivedStatus.TWO.ordinal()) {

            // 红包状态为已经领取
            tipText.setText(isSelf ? LocaleTimeFormatter.getStringOrError("hsa_been_taken", R.string.hsa_been_taken) : LocaleTimeFormatter.getStringOrError("claimed", R.string.claimed));
            redPacketContainer.setBackground(ContextCompat.getDrawable(cellContext, R.drawable.chat_item_from_claimed));
            iconImage.setImageDrawable(ContextCompat.getDrawable(cellContext, R.drawable.redpacket_opened));

        } else if (redPacket.receiveStatus == EnumStatus.ReceivedStatus.THREE.ordinal()) {

            // 红包状态为过期
            tipText.setText(LocaleTimeFormatter.getStringOrError("expired", R.string.expired));
            redPacketContainer.setBackground(ContextCompat.getDrawable(cellContext, R.drawable.chat_item_from_claimed));
            iconImage.setImageDrawable(ContextCompat.getDrawable(cellContext, R.drawable.redpacket_expired));

        } else {
            // 红包状态为未领取
            tipText.setText(LocaleTimeFormatter.getStringRes(R.string.viewRedPackets));
            iconImage.setImageDrawable(ContextCompat.getDrawable(cellContext, R.drawable.redpacket));
            redPacketContainer.setBackground(ContextCompat.getDrawable(cellContext, R.drawable.chat_item_from_unclaimed));
        }
    }

    /**
     * Returns the amount of the first item whose toUid equals the user id as a string. Returns "0"
     * when the list is null or no item matches.
     */
    private String findReceivedAmount(long selfId, List<RedPacketDetailResponse.DataBean.ItemsBean> details) {
        if (details == null) return "0";
        for (RedPacketDetailResponse.DataBean.ItemsBean it : details) {
            if (it.getToUid().equals(selfId + "")) {
                return it.getAmount();
            }
        }
        return "0";
    }

    // ======================================== UI逻辑 ========================================
    private void setupHelper(LMessage message, int position, ACMediaObject.RedPacket redPacket) {
        // Dismissing the old dialog first keeps at most one dialog open per cell.
        if (redPacketHelper != null) redPacketHelper.dismiss();
        redPacketHelper = new RedPacketDialog(cellContext);
        // Opening the packet starts the claim request; the detail action fetches the detail and
        // navigates to it.
        redPacketHelper.setListener(new RedPacketDialog.RedPacketListener() {
            @Override
            public void onOpen(LMessage m, ACMediaObject.RedPacket p, RedPacketDialog.AnimationCallback callback) {
                claimRedPacket(m, p, callback);
            }

            @Override
            public void onDetailClick(LMessage m, ACMediaObject.RedPacket p) {
                loadRedPacketDetail(m, p, true);
            }
        });
        redPacketHelper.bind(message, position, redPacket);

        // Showing the dialog is posted to run 10 ms later instead of inline.
        UiHandlers.postDelayed(() -> refreshHelperState(redPacket), 10);
    }

    private void refreshHelperState(ACMediaObject.RedPacket redPacket) {
        redPacketHelper.show();
        // The entry animation is restarted only for an unclaimed packet.
        if (redPacket.receiveStatus == EnumStatus.ReceivedStatus.ZERO.ordinal()) {
            redPacketHelper.restartEntryAnimation();
        }
    }

    private void handleRedPacketTap(final Context ctx, LMessage message, int conversationType, ACMediaObject.RedPacket redPacket) {
        UserConfig userCfg = UserManager.getInstance().getUserConfig();
        if (userCfg == null) return;
        // Without a wallet the packet is not opened. A BaseActivity context gets a prompt that
        // leads to wallet creation; any other context gets nothing.
        if (!userCfg.hasWallet) {
            if (ctx instanceof BaseActivity) {
                final BaseActivity act = (BaseActivity) ctx;
                act.showConfirmDialog(
                        LocaleTimeFormatter.getStringRes(R.string.walletNotActivated),
                        LocaleTimeFormatter.getStringRes(R.string.unlock_wallet_discover_services),
                        LocaleTimeFormatter.getStringRes(R.string.openWallet),
                        () -> FlutterWalletModel.Companion.getInstance().goWalletCreate(act));
            }
            return;
        }
        setupHelper(message, conversationType, redPacket);

    }
    // ======================================== 数据读取逻辑 ========================================

    void loadRedPacketDetail(LMessage message, ACMediaObject.RedPacket redPacket, boolean needNav) {
        //显示加载对话框
        BaseActivity activity = (BaseActivity) cellContext;
        // cellContext must be a BaseActivity for this cast. The callback hides the loader before
        // any check, so it clears on every response.
        activity.showLoading();

        FlutterWalletModel.Companion.getInstance().loadRedPacketDetail(redPacket.sendSign, new NetCallback() {
            @Override
            public void callback(app.net.NetResponse netResponse) {
                //隐藏加载对话框
                activity.hideLoading();

                if(netResponse==null){
                    return;
                }

                // Success needs three layers: the transport code SUCCESS, a JSON body with code 0,
                // and a content object holding data. Anything else ends with only the loader
                // hidden.
                if (netResponse.code == ErrorCode.SUCCESS.getErrorCode()) {
                    MPWalletRpc.MapCommonResp payload = (MPWalletRpc.MapCommonResp) netResponse.body;
                    String data = payload.getData();
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject resultJson = JSON.parseObject(data);
                            int code = resultJson.getInteger("code");
                            if (code == 0) { // 这是红包相关的请求，成功的code是0
                                JSONObject contentJson = resultJson.getJSONObject("content");
                                if (contentJson != null && contentJson.containsKey("data")) {
                                    RedPacketDetailResponse apiResp = JSON.toJavaObject(contentJson, RedPacketDetailResponse.class);
                                    // The status is refreshed and saved before either branch, so
                                    // the detail page or the dialog sees the new receiveStatus.
                                    updateReceiveStatus(message, apiResp);
                                    // needNav true goes to the native detail page; false goes back
                                    // to handleRedPacketTap, which checks the wallet before
                                    // showing the dialog.
                                    if (needNav) {
                                        FlutterWalletModel.Companion.getInstance().goNativeRedPacketDetail(cellContext, apiResp);
                                    } else {
                                        handleRedPacketTap(cellContext, message, conversationType, redPacket);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void claimRedPacket(LMessage msgSend, ACMediaObject.RedPacket redPacket, RedPacketDialog.AnimationCallback callback) {
        // The callback carries this cell, the message, the dialog's animation callback and the
        // packet, so the response can update the status and finish the animation.
        FlutterWalletModel.Companion.getInstance().getRedPacket(redPacket, new RedPacketDetailCallback(this, msgSend, callback, redPacket));
    }

    /**
     * Maps the server status to the local receiveStatus and saves it in the message. It works on
     * the packet stored in the given message and returns true only when the current user is among the
     * receivers.
     */
    boolean updateReceiveStatus(LMessage message, RedPacketDetailResponse apiResp) {
        boolean isHistory = false;
        if (apiResp == null) return false;
        ACMediaObject.RedPacket redPacket = (ACMediaObject.RedPacket) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        if (redPacket == null) return false;
        // When the bound packet has the same sendSign, that object is updated instead of the fresh
        // copy. This lets RedPacketDetailCallback rebind the dialog with cell.redPacket and see
        // the new status.
        if (this.redPacket != null && Objects.equals(this.redPacket.sendSign, redPacket.sendSign)) redPacket = this.redPacket;

        RedPacketDetailResponse.DataBean data = apiResp.getData();
        if (data == null) return false;
        List<RedPacketDetailResponse.DataBean.ItemsBean> details = data.getItems();

        // 获取红包详情里面的状态
        int dataStatus = data.getStatus();
        // 获取自己
        UserConfig myInfo = UserManager.getInstance().getUserConfig();

        // For the sender's own nativeType 1 packet, the server status maps directly: 2 to ONE, 3
        // to THREE, anything else to ZERO.
        if (redPacket.uid.equals(myInfo.getUin() + "") && redPacket.nativeType == 1) {
            EnumStatus.ReceivedStatus nativeStatus;
            if (dataStatus == 2) {
                nativeStatus = EnumStatus.ReceivedStatus.ONE;
            } else if (dataStatus == 3) {
                nativeStatus = EnumStatus.ReceivedStatus.THREE;
            } else {
                nativeStatus = EnumStatus.ReceivedStatus.ZERO;
            }
            redPacket.receiveStatus = nativeStatus.ordinal();
        } else {
            // 判断是否已经领取过
            boolean found = false;
            if (details != null) {
                // Receivers are matched by comparing toUid as a string with the user id. Example:
                // user 42 with an item whose toUid is 42 gets TWO and that item's amount, and the
                // method returns true.
                found = details.stream().anyMatch(it -> it.getToUid().toString().equals(myInfo.getUin() + ""));
            }

            if (found) {
                redPacket.receiveStatus = EnumStatus.ReceivedStatus.TWO.ordinal();
                redPacket.receiveMoney = findReceivedAmount(myInfo.getUin(), details);
                isHistory = true;
            } else {
                // When the user is not among the receivers, the same status mapping as for the
                // sender applies.
                EnumStatus.ReceivedStatus anotherStatus;
                if (dataStatus == 2) {
                    anotherStatus = EnumStatus.ReceivedStatus.ONE;
                } else if (dataStatus == 3) {
                    anotherStatus = EnumStatus.ReceivedStatus.THREE;
                } else {
                    anotherStatus = EnumStatus.ReceivedStatus.ZERO;
                }
                redPacket.receiveStatus = anotherStatus.ordinal();
            }
        }

        // 更新消息中的红包状态
        message.setMediaAttribute(redPacket.toJSONString());
        // The packet is serialized back into mediaAttribute and the message is saved, so the next
        // bindData decodes the new status.
        MessageForwarder.getInstance().updateMessage(message, true);
        return isHistory;

    }


}
