/*
 * Renders a chat bubble for a reply whose quoted message is audio. It shows the quoted sender's
 * name, a bracketed Audio label, the reply's own linkified text, and the status icon and send
 * time. createView inflates the layout and caches its views, which bindData then fills, so
 * createView must run before bindData. Tapping the content scrolls the chat to the quoted message,
 * and fillMenu builds the long-press menu from the burn-after-reading flag and the send or receive
 * state.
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

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

/**
 * 引用音频消息
 */
public class ChatReplyAudioCell extends ChatSpanClickCell {

    private View referenceLayout;
    private TextView authorView;
    private TextView lengthView;
    private EmojiconTextView contentView;
    private ImageView stateIcon;
    private TextView timeView;

    public ChatReplyAudioCell(Context context, int superType) {
        super(context, superType);
    }

    @Override
    public void onContentClick(Context context, int payload, LMessage msg) {
        // Runs the base handling first. Then, only when hosted by MPChatActivity, it finds the
        // ChatFragment registered under its simple class name and scrolls to the quoted message's
        // id, so referenceMsg must be non-null.
        super.onContentClick(context, payload, msg);
        if (context instanceof MPChatActivity) {
            ChatFragment chat = (ChatFragment) ((MPChatActivity) context).getSupportFragmentManager()
                    .findFragmentByTag(ChatFragment.class.getSimpleName());
            chat.scrollToMessage(msg.referenceMsg.msgId);
        }
    }

    /**
     * 填充触摸菜单
     */
    @Override
    public boolean fillMenu(Context context, int cellIndex, LMessage data, MessageActionMenu menu) {
        // Reply, forward, and collection require the message not to be burn-after-reading, and
        // either sendState or receiveState to equal 1.
        if (!data.burnAfterReadingFlag && (data.sendState == 1 || data.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }

        if (!data.burnAfterReadingFlag) {
            menu.addCopy();
        }

        // Recall is offered only for outgoing messages with sendState 1, and the spacer follows it
        // only when canRevoke() returns true.
        if (data.isOut && data.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }

        // Delete is added in every case; the menu is then shown and the event is reported as
        // handled.
        menu.addDelete();

        if (!data.burnAfterReadingFlag && (data.sendState == 1 || data.receiveState == 1)) {
            menu.addMultiple();
        }

        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_audio, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        authorView = itemView.findViewById(R.id.tv_chat_reply_audio_reply_author);
        lengthView = itemView.findViewById(R.id.tv_chat_reply_audio_length);
        contentView = itemView.findViewById(R.id.tv_chat_reply_audio_content);
        stateIcon = itemView.findViewById(R.id.img_msg_state);
        timeView = itemView.findViewById(R.id.tv_msg_time);
        return itemView;
    }

    @Override
    protected TextView getSpanClickView() {
        // The reply's own text, not the quoted part, is the view handed to the base class for span
        // clicks.
        return contentView;
    }

    @Override
    public void bindData(int position, LMessage message) {

        // The author is the quoted message's sender, looked up with the reply's dialog id.
        String author = DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin);
        authorView.setText(author);

        ACMediaObject.Audio object = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(
                message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);

        // For the quote, only the localized Audio label in brackets is shown, not a duration.
        lengthView.setText("[" + LocaleTimeFormatter.getStringRes(R.string.Audio) + "]");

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
