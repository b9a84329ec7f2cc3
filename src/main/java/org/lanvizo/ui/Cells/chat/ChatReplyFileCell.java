/*
 * Renders a chat message that replies to a file message. The quoted file's title, an icon chosen
 * from its extension and the quoted sender's name sit in a reference block above the reply's own
 * linkified text. createView inflates the layout and keeps the child views in fields, and bindData
 * later fills those same fields from an LMessage, so createView must run first on each instance.
 * Tapping the content scrolls the chat to the quoted message, and fillMenu builds the long-press
 * actions from the burn-after-reading flag and the send or receive state.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import app.chat.text.BackgroundResources;
import app.chat.text.ChatTextUtils;
import app.chat2.MessageActionMenu;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyFileCell extends ChatSpanClickCell {
    /**
     * Container of the quoted block; bindData switches its background between the outgoing and
     * incoming reply drawables.
     */
    private View referenceLayout;
    private ImageView photoView;
    private TextView replyAuthorView;
    private EmojiconTextView replyContentView;
    private EmojiconTextView contentView;
    private ImageView stateIcon;
    private TextView timeView;

    public ChatReplyFileCell(Context context, int position) {
        super(context, position);
    }

    @Override
    public void onContentClick(Context context, final int position, final LMessage message) {
        super.onContentClick(context, position, message);
        if(context instanceof MPChatActivity){
            ChatFragment fragment = (ChatFragment)(((MPChatActivity) context).
                    getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) );
            // Jumps to the quoted message by its msgId. The fragment is found by a tag equal to
            // ChatFragment's simple class name, so it must have been added under that tag.
            fragment.scrollToMessage(message.referenceMsg.msgId);
        }
    }

    @Override
    public boolean fillMenu(Context context, final int position, final LMessage message, final MessageActionMenu menu) {
        // Reply, forward and collect are offered only when the message is not burn-after-reading
        // and its sendState or receiveState equals 1. For example, a burn-after-reading message
        // gets none of these, and it gets neither copy nor multi-select.
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        if(!message.burnAfterReadingFlag) {
            menu.addCopy();
        }
        // Recall is added only for outgoing messages with sendState 1. The spacer follows it only
        // when canRevoke() is true, and delete is added after it in every case.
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
        // The menu is shown here, and the method returns true in every case.
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parentViewGroup) {
        // Inflated without a parent. The children found below are kept in fields so that bindData
        // can fill them without searching the layout again.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_file, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        photoView = itemView.findViewById(R.id.iv_chat_reply_file_photo);
        replyAuthorView = itemView.findViewById(R.id.tv_chat_reply_file_reply_author);
        replyContentView = itemView.findViewById(R.id.tv_chat_reply_file_reply_content);
        contentView  = itemView.findViewById(R.id.tv_chat_reply_file_content);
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
        ACMediaStore store = ACMediaStore.Instance();
        ACMediaObject mediaObject = store.MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        if (mediaObject != null) {
            // Assumes the referenced media deserializes to a File; any other kind throws
            // ClassCastException. A null result clears the title and icon.
            ACMediaObject.File mediaFile = (ACMediaObject.File) mediaObject;
            replyContentView.setText(((ACMediaObject.File) mediaObject).title);
            photoView.setImageResource(BackgroundResources.getFileIcon(mediaFile.extension));
        } else {
            replyContentView.setText(null);
            photoView.setImageDrawable(null);
        }
        // The author name comes from the current dialog and the quoted message's srcUin, not from
        // the sender of this reply.
        replyAuthorView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));

        // The reply body is linkified together with the burn-after-reading flag, so the same text
        // can render differently when that flag is set.
        contentView.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));

        // Here the two directions differ only in link color and quote background.
        // applyContentStyle then styles the body for the same direction.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }

        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);
        BackgroundResources.applyContentStyle(message.isOut, contentView);
    }

}
