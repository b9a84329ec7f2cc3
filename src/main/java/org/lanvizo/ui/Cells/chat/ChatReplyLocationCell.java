/*
 * Renders a reply to a location message. It shows the quoted location's thumbnail image, the
 * quoted sender's name, a caption that falls back to a localized Location label, and the reply's
 * linkified body. bindData calls setupReplyPhoto first, which decrypts and loads the thumbnail
 * into photoView, then fills the views that createView cached. Tapping scrolls to the quoted
 * message. fillMenu follows the same burn-flag and delivery-state rules as the sibling reply
 * cells, except that it never adds a collection entry.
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
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import app.chat.text.BackgroundResources;
import app.chat.text.ChatTextUtils;
import app.chat2.MessageActionMenu;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.ossconfig.MessageViewUtil;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyLocationCell extends ChatSpanClickCell {
    /**
     * Quoted block container; its background is set from direction at the end of bindData.
     */
    private View               referenceLayout;
    private ImageView          photoView;
    private TextView           replyAuthorView;
    private EmojiconTextView replyContentView;
    private EmojiconTextView contentView;

    private ImageView          stateIcon;
    private TextView           timeView;

    public ChatReplyLocationCell(Context context, int position) {
        super(context, position);
    }

    /**
     * Always loads the thumbnail, with path type 1, and never an original file. A null
     * deserialization clears photoView, and any media kind other than Location throws
     * ClassCastException at the casts.
     */
    private void setupReplyPhoto(LMessage message) {
        ACMediaStore store = ACMediaStore.Instance();
        ACMediaObject locationObject = store.MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        if (locationObject == null) {
            photoView.setImageDrawable(null);
            return;
        }

        // The thumbnailObjectKey is used twice, once to build the local path and once as the
        // crypto image's key argument. Decryption uses the location's encryptKey, and false is
        // passed as the last argument, as for image thumbnails.
        CryptoImage cryptoPhoto = CryptoImageAdapter.getDefaultCryptoImage(FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, ((ACMediaObject.Location) locationObject).thumbnailObjectKey),
                ((ACMediaObject.Location) locationObject).encryptKey,
                ((ACMediaObject.Location) locationObject).thumbnailObjectKey, false);
        ACImageLoader.getInstance().displayImage(photoView.getContext(), cryptoPhoto, photoView, R.drawable.nophotos);
    }

    @Override
    public void onContentClick(Context context, final int position, final LMessage message) {
        super.onContentClick(context, position, message);
        if(context instanceof MPChatActivity){
            ChatFragment fragment = (ChatFragment)(((MPChatActivity) context).
                    getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) );
            // Scrolls to the quoted msgId. The fragment must be registered under ChatFragment's
            // simple class name.
            fragment.scrollToMessage(message.referenceMsg.msgId);
        }
    }

    @Override
    public boolean fillMenu(Context context, final int position, final LMessage message, final MessageActionMenu menu) {
        // No collection entry here. A deliverable, non-burn location reply gets reply, forward,
        // copy, delete and multi-select.
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
        }
        if(!message.burnAfterReadingFlag) {
            menu.addCopy();
        }
        // Recall is offered for outgoing messages with sendState 1. The spacer is added only when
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
        // Inflated without a parent. The views found below are cached so that bindData can fill
        // them.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_location, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        photoView = (ImageView) itemView.findViewById(R.id.iv_chat_reply_location_photo);
        replyAuthorView = (TextView) (itemView.findViewById(R.id.tv_chat_reply_location_reply_author));
        replyContentView = (EmojiconTextView) (itemView.findViewById(R.id.tv_chat_reply_location_reply_content));
        contentView = (EmojiconTextView) (itemView.findViewById(R.id.tv_chat_reply_location_content));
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
        // The link color is chosen by direction before any text is bound.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
        }

        setupReplyPhoto(message);
        // The author name is resolved from the dialog and the quoted message's srcUin.
        replyAuthorView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));

        String postContent = message.referenceMsg.msgPostContent;
        // Example: a quoted location without caption text shows the localized string for
        // R.string.Location, requested with the key "Location".
        if (TextUtils.isEmpty(postContent)) {
            replyContentView.setText(LocaleTimeFormatter.getStringOrError("Location", R.string.Location));
        } else {
            replyContentView.setText(postContent);
        }

        // The body is this reply's own text, linkified with its burn-after-reading flag.
        contentView.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));

        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        // Direction also picks the quote background: bg_chat_out_reply for outgoing messages,
        // bg_chat_in_reply for incoming ones.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }

        // Styles the body for the message direction, after all other binding.
        BackgroundResources.applyContentStyle(message.isOut, contentView);
    }


}
