/*
 * Renders an open-card reward share: a title carrying the reward amount, a condition text and
 * reward icon that depend on whether an invite code is present, plus the status icon and send
 * time. bindData stores the deserialized OpenCardShare in openCard, and onContentClick reads
 * toRoute from it to open the wallet, so the click depends on a prior bind. fillMenu offers reply,
 * forward, recall and delete, with no copy, collection or multi-select.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import app.chat4.LocaleTimeFormatter;

import app.ossconfig.MessageViewUtil;

import app.chat.text.BackgroundResources;

import org.mp.flutter.model.FlutterWalletModel;
import org.lanvizo.mpnet.MPMediaObject;

public class ChatShareOpenCardCell extends ChatMsgCellWrapper {
    private TextView title;
    private TextView content;
    private ImageView stateIcon;
    private ImageView rewardIcon;
    private TextView timeView;
    private MPMediaObject.OpenCardShare openCard;
    private View line;

    public ChatShareOpenCardCell(Context context, int type) {
        super(context, type);
    }

    /**
     * The null and empty checks mean that a tap before any bind, or on a card with no route, only
     * runs the base click handling.
     */
    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        // Open the wallet at the route carried by the card
        if (this.openCard != null && !TextUtils.isEmpty(this.openCard.toRoute)) {
            FlutterWalletModel.Companion.getInstance().goWalletToRoute(context, this.openCard.toRoute);
        }
    }

    /**
     * Example: an outgoing burn-after-reading message with sendState 1 skips reply and forward and
     * gets recall, a spacer when canRevoke() is true, and delete.
     */
    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu actionMenu) {
        if (!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            actionMenu.addReply();
            actionMenu.addForward();
        }
        if (message.isOut && message.sendState == 1) {
            actionMenu.addRecall();
            if (canRevoke()) {
                actionMenu.addSpacer();
            }
        }
        actionMenu.addDelete();
        actionMenu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_share_open_card, null);
        this.title = (TextView) rootView.findViewById(R.id.tvTitle);
        this.content = (TextView) rootView.findViewById(R.id.tvContent);
        this.stateIcon = (ImageView) rootView.findViewById(R.id.img_msg_state);
        this.rewardIcon = (ImageView) rootView.findViewById(R.id.ivReward);
        this.timeView = (TextView) rootView.findViewById(R.id.tv_msg_time);
        this.line = rootView.findViewById(R.id.view_line);
        return rootView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        this.openCard = (MPMediaObject.OpenCardShare) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
        // With no invite code, the first reward icon and the plain condition string are used. With
        // a code, the second icon is used and the code is formatted into OpenCardCondition2.
        if (TextUtils.isEmpty(this.openCard.inviteCode)) {
            this.rewardIcon.setBackgroundResource(R.drawable.icon_open_card_reward);
            this.content.setText(LocaleTimeFormatter.getStringRes(R.string.OpenCardCondition));
        } else {
            this.rewardIcon.setBackgroundResource(R.drawable.icon_open_card_reward2);
            this.content.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.OpenCardCondition2), this.openCard.inviteCode));
        }
        // money is formatted into the CashRewardOffer string with String.format, so the resource's
        // format specifier must accept money's type.
        this.title.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.CashRewardOffer), this.openCard.money));
        MessageViewUtil.setStatusIcon(message, this.stateIcon);
        MessageViewUtil.setSendTime(message, this.timeView);
        BackgroundResources.applyLineStyle(message.isOut, this.line);
        if (message.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }
    }
}
