/*
 * Renders a chat bubble for a reply whose quoted message is a forwarded chat record. It shows a
 * fixed record icon, the quoted sender, a one-line summary of who took part in the record, and the
 * reply's own linkified text with status and time. It reuses the file-reply layout and attaches a
 * ClickableSpanTouchListener to the reply text directly. Tapping the content scrolls to the quoted
 * message, and fillMenu builds the long-press menu from the burn-after-reading flag and the send
 * or receive state.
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
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

/**
 * 引用转发消息
 */
public class ChatReplyChatRecordCell extends ChatMsgCellWrapper {

    private ImageView photoView;
    private View referenceLayout;
    private TextView authorView;
    private EmojiconTextView replyContentView;
    private EmojiconTextView contentView;
    private ImageView stateIcon;
    private TextView timeView;
    /**
     * Reused list of distinct sender nicknames, cleared on each bind that yields a record.
     */
    private List senderNames = new ArrayList(2);

    public ChatReplyChatRecordCell(Context context, int superType) {
        super(context, superType);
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
        // Unlike the audio and contact reply cells, there is no collection entry here. Reply and
        // forward need a non-burn message with sendState or receiveState equal to 1.
        if (!data.burnAfterReadingFlag && (data.sendState == 1 || data.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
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
        // Uses the file-reply layout, and the picture is set once here to the chat record icon
        // because it does not vary per message.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_file, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        photoView = itemView.findViewById(R.id.iv_chat_reply_file_photo);
        authorView = itemView.findViewById(R.id.tv_chat_reply_file_reply_author);
        replyContentView = itemView.findViewById(R.id.tv_chat_reply_file_reply_content);
        contentView = itemView.findViewById(R.id.tv_chat_reply_file_content);
        photoView.setImageResource(R.drawable.icon_chatrecord);

        // 设置点击事件
        ClickableSpanTouchListener touchListener = new ClickableSpanTouchListener();
        // Touches on the reply text are routed through ClickableSpanTouchListener.
        contentView.setOnTouchListener(touchListener);
        stateIcon = itemView.findViewById(R.id.img_msg_state);
        timeView = itemView.findViewById(R.id.tv_msg_time);
        return itemView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        // The preview comes from the quoted message's record. If deserializing yields null,
        // replyContentView is cleared.
        ACMediaObject.ChatRecord chatRecord = (ACMediaObject.ChatRecord)ACMediaStore.Instance().
                MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        if(chatRecord != null) {
            senderNames.clear();
            // Group dialogs, with ids above MIN_GROUP_UIN, get chatTitle overwritten on the
            // deserialized object with the fixed group tip, which is then displayed.
            if(message.dialogId > SDKConstants.UI.MIN_GROUP_UIN){
                chatRecord.chatTitle= LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_group_tip);
            }else {
                // Gathers distinct nicknames in first-seen order, so A, B, A gives A, B.
                if (chatRecord.msgList != null && chatRecord.msgList.size() > 0) {
                    int limit = chatRecord.msgList.size();
                    for (int i = 0; i < limit; i++) {
                        ACMediaObject.BriefChatMsgItem item = chatRecord.msgList.get(i);
                        if (!senderNames.contains(item.senderNickname)) {
                            senderNames.add(item.senderNickname);
                        }
                    }
                }

                // One name fills tip1, and two or more fill tip2 with the first two names. With no
                // names, the record's own chatTitle is shown unchanged.
                if (senderNames.size() == 1) {
                    chatRecord.chatTitle = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip1), senderNames.get(0));
                } else if (senderNames.size() >= 2) {
                    chatRecord.chatTitle = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip2), senderNames.get(0), senderNames.get(1));
                }
            }
            replyContentView.setText(chatRecord.chatTitle);
        } else {
            replyContentView.setText("");
        }

        String author = DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin);
        authorView.setText(author);

        // This plain text is replaced further down by the linkified version, which is what stays
        // displayed.
        contentView.setText(message.msgPostContent);

        // Outgoing and incoming replies differ only in link color and the quote background.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }
        // 设置文本
        contentView.setText(ChatTextUtils.linkifyText(getContext(),
                message.msgPostContent, message.burnAfterReadingFlag));

        // 设置时间和发送状态
        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);
    }
}
