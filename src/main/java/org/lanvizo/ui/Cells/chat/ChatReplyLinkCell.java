/*
 * Renders a reply to a link message. It shows the quoted link's title or content, the quoted
 * sender's name and the reply's own linkified text. createView caches the child views and bindData
 * fills them. This cell has no picture and does not call applyContentStyle, so only the link color
 * and the quote background change with direction. Tapping scrolls to the quoted message, and
 * fillMenu builds its actions from the burn flag and the delivery state.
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
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.chat.text.ChatTextUtils;
import app.chat2.MessageActionMenu;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyLinkCell extends ChatSpanClickCell {
    /**
     * Wrapper of the quoted block; bindData sets its background from message direction.
     */
    private View               referenceLayout;
    private TextView           replyAuthorView;
    private EmojiconTextView   replyContentView;
    private EmojiconTextView   contentView;
    private ImageView          stateIcon;
    private TextView           timeView;

    public ChatReplyLinkCell(Context context, int position) {
        super(context, position);
    }
    @Override
    public void onContentClick(Context context, final int position, final LMessage message) {
        super.onContentClick(context, position, message);
        if(context instanceof MPChatActivity){
            ChatFragment fragment = (ChatFragment)(((MPChatActivity) context).
                    getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) );
            // Scrolls to the quoted message. The chat fragment is found by the tag ChatFragment's
            // simple class name.
            fragment.scrollToMessage(message.referenceMsg.msgId);
        }
    }

    @Override
    public boolean fillMenu(Context context, final int position, final LMessage message, final MessageActionMenu menu) {
        // Example: an outgoing link reply with sendState 1 and no burn flag gets reply, forward,
        // collect, copy, recall, delete and multi-select. The spacer is added only if canRevoke()
        // is true.
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        if(!message.burnAfterReadingFlag) {
            menu.addCopy();
        }
        // Recall requires an outgoing message whose sendState is 1. Delete is added afterwards
        // regardless.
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
        // Inflated without a parent. The views looked up below must exist before bindData runs.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_link, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        replyAuthorView = itemView.findViewById(R.id.tv_chat_reply_link_reply_author);
        replyContentView = itemView.findViewById(R.id.tv_chat_reply_link_reply_content);
        contentView  = itemView.findViewById(R.id.tv_chat_reply_link_content);
        stateIcon = (ImageView) itemView.findViewById(R.id.img_msg_state);
        timeView  = (TextView) itemView.findViewById(R.id.tv_msg_time);
        return itemView;
    }

    @Override
    protected TextView getSpanClickView() {
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        // The author comes from the dialog and the quoted message's srcUin, not from this reply's
        // sender.
        replyAuthorView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));
        ACMediaStore store = ACMediaStore.Instance();
        ACMediaObject mediaObject = store.MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        // A non-empty title wins. For example, title "Docs" shows "Docs", while an empty title
        // falls back to content. A null deserialization clears the quote text. Any other
        // media kind fails the Link cast.
        if (mediaObject != null) {
            ACMediaObject.Link mediaLink = (ACMediaObject.Link) mediaObject;
            String link = mediaLink.content;
            if (!TextUtils.isEmpty(mediaLink.title)) {
                link = mediaLink.title;
            }
            replyContentView.setText(link);
        } else {
            replyContentView.setText(null);
        }

        // The body is this reply's own text, linkified with its burn-after-reading flag.
        contentView.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));
        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        // Outgoing replies use text_link and the outgoing reply drawable; incoming replies use
        // text_link_in and the incoming drawable.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }
    }
}
