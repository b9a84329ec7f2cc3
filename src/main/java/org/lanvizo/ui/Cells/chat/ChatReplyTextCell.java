/*
 * Renders a reply to a plain text message. The quoted sender's name and quoted text appear in a
 * reference block, and the reply body is linkified through linkifyMessage, which receives the
 * whole message rather than only its burn flag. createView caches the child views and bindData
 * fills them, so the two must be called in that order. This cell loads no media and does not call
 * applyContentStyle; instead it colors the author name by direction. Tapping scrolls to the quoted
 * message, and fillMenu builds actions from the burn flag and the delivery state.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.mindmatrix.mp.R;

import app.chat.text.ChatTextUtils;
import app.chat2.MessageActionMenu;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyTextCell extends ChatSpanClickCell {
    /**
     * Container of the quoted block; its background follows message direction.
     */
    private View               referenceLayout;
    private TextView           replyAuthorView;
    private EmojiconTextView replyContentView;
    private EmojiconTextView contentView;

    private ImageView          stateIcon;
    private TextView           timeView;

    public ChatReplyTextCell(Context context, int position) {
        super(context, position);
    }
    @Override
    public void onContentClick(Context context, final int position, final LMessage message) {
        super.onContentClick(context, position, message);
        if(context instanceof MPChatActivity){
            ChatFragment fragment = (ChatFragment)(((MPChatActivity) context).
                    getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) );
            // Scrolls to the quoted message's msgId. The fragment is looked up by ChatFragment's
            // simple class name.
            fragment.scrollToMessage(message.referenceMsg.msgId);
        }
    }

    @Override
    public boolean fillMenu(Context context, final int position, final LMessage message, final MessageActionMenu menu) {
        // Reply, forward, collect and multi-select require no burn flag and a sendState or
        // receiveState of 1. Copy requires only that there is no burn flag.
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        if(!message.burnAfterReadingFlag) {
            menu.addCopy();
        }
        // Recall is offered only for outgoing messages with sendState 1, followed by a spacer when
        // canRevoke() is true.
        if(message.isOut && message.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        menu.addDelete();
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parentViewGroup) {
        // Inflated without a parent. The views found below are kept for bindData.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_text, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        replyAuthorView = (TextView) (itemView.findViewById(R.id.tv_chat_reply_text_reply_author));
        replyContentView = (EmojiconTextView) (itemView.findViewById(R.id.tv_chat_reply_text_reply_content));
        contentView = (EmojiconTextView) (itemView.findViewById(R.id.tv_chat_reply_text_content));
        stateIcon = (ImageView) itemView.findViewById(R.id.img_msg_state);
        timeView = (TextView) itemView.findViewById(R.id.tv_msg_time);
        return itemView;
    }

    @Override
    protected TextView getSpanClickView() {
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
        }

        replyAuthorView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));
        String postContent = message.referenceMsg.msgPostContent;
        // The quoted text is shown as it is, with no fallback label, so an empty or null
        // msgPostContent leaves the quote line blank.
        replyContentView.setText(postContent);
        // Unlike the other reply cells, the body goes through linkifyMessage, which receives the
        // full LMessage.
        contentView.setText(ChatTextUtils.linkifyMessage(getContext(), message.msgPostContent,message));
        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            // Outgoing replies color the author with reply_forward_title_textcolor, and incoming
            // replies use theme_color.
            replyAuthorView.setTextColor(this.getResources().getColor(R.color.reply_forward_title_textcolor));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            replyAuthorView.setTextColor(this.getResources().getColor(R.color.theme_color));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }
    }
}
