/*
 * Renders a chat bubble for a reply whose quoted message is a contact card. It shows the quoted
 * sender, the card's avatar, gender icon, and nickname, and the reply's own linkified text with
 * status and time. createView caches the views that bindData fills, so it must run first. Tapping
 * the content scrolls to the quoted message, and fillMenu builds the long-press menu from the
 * burn-after-reading flag and the send or receive state. getSpanClickView exposes the reply text
 * for span clicks.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.text.ChatTextUtils;
import app.chat2.MessageActionMenu;
import app.chat4.ChatHelper;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.lanvizo.mpnet.MPMediaObject;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

/**
 * 引用名片消息
 */
public class ChatReplyContactCell extends ChatSpanClickCell {

    private ImageView photoView;
    private ImageView genderIcon;
    private View referenceLayout;
    private TextView authorView;
    private TextView replyContentView;
    private EmojiconTextView contentView;
    private ImageView stateIcon;
    private TextView timeView;

    public ChatReplyContactCell(Context context, int superType) {
        super(context, superType);
    }

    private void setupReplyPhoto(String photoString) {
        // Loads the avatar into photoView with default_user_icon as the fallback drawable.
        // photoString is null when the card could not be deserialized.
        ChatHelper.loadAvatar(photoView, photoString, R.drawable.default_user_icon);
    }

    @Override
    public void onContentClick(Context context, int payload, LMessage msg) {
        // After the base handling, and only when the context is MPChatActivity, scrolls the
        // ChatFragment found by its class-name tag to the quoted message's id.
        super.onContentClick(context,payload,msg);
        if(context instanceof MPChatActivity) {
            ChatFragment chat = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
            chat.scrollToMessage(msg.referenceMsg.msgId );
        }
    }

    /**
     * 填充触摸菜单
     */
    @Override
    public boolean fillMenu(Context context, int cellIndex, LMessage data, MessageActionMenu menu) {
        // Reply, forward, and collection require a non-burn message whose sendState or
        // receiveState equals 1.
        if (!data.burnAfterReadingFlag && (data.sendState == 1 || data.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }

        if (!data.burnAfterReadingFlag) {
            menu.addCopy();
        }

        // Recall is offered only for outgoing messages with sendState 1, and the spacer is added
        // only when canRevoke() returns true.
        if (data.isOut && data.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }

        // Delete is always added; the menu is then shown and the event is reported as handled.
        menu.addDelete();

        if (!data.burnAfterReadingFlag && (data.sendState == 1 || data.receiveState == 1)) {
            menu.addMultiple();
        }

        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_contact, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        photoView = itemView.findViewById(R.id.iv_chat_reply_contact_photo);
        genderIcon = itemView.findViewById(R.id.iv_chat_reply_contact_gender);
        authorView = itemView.findViewById(R.id.tv_chat_reply_contact_reply_author);
        replyContentView = itemView.findViewById(R.id.tv_chat_reply_contact_reply_content);
        contentView = itemView.findViewById(R.id.tv_chat_reply_contact_content);
        stateIcon = itemView.findViewById(R.id.img_msg_state);
        timeView = itemView.findViewById(R.id.tv_msg_time);
        return itemView;
    }

    @Override
    protected TextView getSpanClickView() {
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        String author = DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin);
        authorView.setText(author);
        // The card comes from the quoted message's media, so referenceMsg must be non-null. A null
        // result is checked at each use below.
        MPMediaObject.Contact object = (MPMediaObject.Contact) ACMediaStore.Instance().MPDeserialize(
                message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        // Gender 0 or 1 shows one icon and gender 2 another. For a null card or any other gender,
        // genderIcon keeps the drawable from its previous bind.
        if (object != null && (object.gender == 1 || object.gender == 0)) {
            genderIcon.setImageResource(R.drawable.icon_contact_boy);
        } else if (object != null && object.gender == 2) {
            genderIcon.setImageResource(R.drawable.icon_contact_girl);
        }
        // A null nickname leaves the TextView showing empty text.
        replyContentView.setText(object != null ? object.nickname : null);
        setupReplyPhoto(object != null ? object.smallAvatarUrl : null);

        contentView.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));

        // 设置时间和发送状态
        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        // Outgoing and incoming replies differ only in link color and the quote background.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }

    }
}
