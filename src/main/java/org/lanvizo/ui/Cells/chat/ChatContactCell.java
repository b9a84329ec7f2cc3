/*
 * Displays a shared contact card with avatar, nickname and gender icon, and opens that user's
 * profile on tap. bindData deserializes the contact and stores it in a field that onContentClick
 * later passes to ChatActions together with the message's srcUin, so a tap depends on a prior
 * bind. fillMenu offers reply, forward, recall, delete and multi-select depending on the message's
 * flags and state.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat2.ChatActions;
import app.chat2.MessageActionMenu;
import app.chat4.ChatHelper;
import app.chat.text.BackgroundResources;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.base.core.BaseActivity;
import org.mp.foundation.utils.CommonUtil;
import org.lanvizo.mpnet.MPMediaObject;

/**
 * 名片
 */
public class ChatContactCell extends ChatMsgCellWrapper {

    private ImageView avatarView;
    private TextView nameText;
    private ImageView genderIcon;
    private ImageView stateIcon;
    private TextView timeText;
    private View lineView;

    /**
     * Replaced on every bind and read only by onContentClick.
     */
    private MPMediaObject.Contact contact;

    public ChatContactCell(Context context, int uin) {
        super(context, uin);
    }

    @Override
    public void onContentClick(Context context, int uin, LMessage messageData) {
        super.onContentClick(context, uin, messageData);
        // The cast requires the hosting context to be a BaseActivity.
        ChatActions.getInstance().openUserProfile((BaseActivity) context, contact, messageData.srcUin);
    }

    @Override
    public boolean fillMenu(Context context, int uin, LMessage messageData, MessageActionMenu menu) {
        // Reply, forward and multi-select need a message that is not burn-after-reading and has
        // sendState 1 or receiveState 1. Recall is offered only for outgoing messages with
        // sendState 1. Delete is always added.
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
        }

        if (messageData.isOut && messageData.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        menu.addDelete();

        // 创建多选状态的触发
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The wrapper's maximum width is set to the full screen width for this cell type.
        setMaxWidth(CommonUtil.getScreenWidth(context));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_contact, null);
        nameText = view.findViewById(R.id.tv_chat_contact_name);
        avatarView = view.findViewById(R.id.iv_chat_contact_avatar);
        genderIcon = view.findViewById(R.id.iv_chat_contact_gender);
        stateIcon = view.findViewById(R.id.img_msg_state);
        timeText = view.findViewById(R.id.tv_msg_time);
        lineView = view.findViewById(R.id.view_line);
        return view;
    }

    @Override
    public void bindData(int uin, LMessage messageData) {
        // Assumes deserialization yields a Contact, because contact is used without a null check.
        MPMediaObject.Contact contact = (MPMediaObject.Contact) ACMediaStore.Instance().MPDeserialize(messageData.mediaConstructor, messageData.mediaAttribute);
        this.contact = contact;
        nameText.setText(contact.nickname);// 姓名
        // 填充发送状态以及时间
        MessageViewUtil.setStatusIcon(messageData, stateIcon);
        MessageViewUtil.setSendTime(messageData, timeText);

        // 加载头像
        ChatHelper.loadAvatar(avatarView,contact.smallAvatarUrl,R.drawable.default_user_icon);

        // 性别
        byte gender = contact.gender;
        // Gender 0 and 1 both show the boy icon and 2 shows the girl icon. Any other value leaves
        // the icon the recycled view already had.
        if (gender == 1 || gender == 0) {
            genderIcon.setImageResource(R.drawable.icon_contact_boy);
        } else if (gender == 2) {
            genderIcon.setImageResource(R.drawable.icon_contact_girl);
        }
        // The divider line and the bubble background both follow isOut, so outgoing and incoming
        // cards are styled differently.
        BackgroundResources.updateLineView(messageData.isOut, lineView);
        // 根据消息的发送接收方设置消息框背景
        if (messageData.isOut) {
            setContentBackgroundResource(R.drawable.selector_bg_chat_out_special);
        } else {
            setContentBackgroundResource(R.drawable.selector_bg_chat_in);
        }
    }
}
