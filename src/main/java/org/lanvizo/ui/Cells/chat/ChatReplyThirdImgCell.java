/*
 * Renders a reply message whose quoted message holds a third-party image. createView inflates the
 * layout and caches its child views in fields, and bindData later fills them from an LMessage, so
 * createView must run before bindData. The quoted image is deserialized from the reference
 * message's media fields and loaded by URL. The quoted author and text come from DialogCache and
 * the reference message, while the reply's own text, status icon and time come from the message
 * itself. Tapping the content scrolls the chat to the quoted message, and fillMenu builds the
 * long-press menu from the burn flag and the send or receive state.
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
import com.teldetix.aclib.util.image.ACImageLoader;
import com.mindmatrix.mp.R;

import app.chat2.MessageActionMenu;

import app.chat4.LocaleTimeFormatter;

import app.ossconfig.MessageViewUtil;

import app.data.DialogCache;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

/**
 * The view fields are assigned once in createView and overwritten on every bindData, so a reused
 * cell shows only the message it was last bound to.
 */
public class ChatReplyThirdImgCell extends ChatMsgCellWrapper {
    private ImageView image;
    private TextView author;
    private TextView timeView;
    private ImageView stateIcon;
    private EmojiconTextView replyContent;
    private View replyLayout;
    private EmojiconTextView content;

    /**
     * Reads the quoted message's mediaConstructor and mediaAttribute, not the reply's own, and
     * expects them to deserialize to a ThirdImg.
     */
    private void setupReplyPhoto(LMessage message) {
        ACMediaObject.ThirdImg img = (ACMediaObject.ThirdImg) ACMediaStore.Instance().MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        // A null result clears the image view and returns early.
        if (img == null) {
            this.image.setImageDrawable(null);
            return;
        }
        // Passes the nophotos drawable to the loader as the default image for fixedUrl.
        ACImageLoader.getInstance().displayImage(getContext(), img.fixedUrl, this.image, R.drawable.nophotos);
    }

    public ChatReplyThirdImgCell(Context context, int type) {
        super(context, type);
    }

    /**
     * The cast to ChatFragment requires the activity to hold a fragment tagged with ChatFragment's
     * simple class name.
     */
    @Override
    public void onContentClick(Context context, int position, LMessage message) {
        super.onContentClick(context, position, message);
        // Jump to the quoted message in the open chat
        if (context instanceof MPChatActivity) {
            ((ChatFragment) ((MPChatActivity) context).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).scrollToMessage(message.referenceMsg.msgId);
        }
    }

    /**
     * Items are added in this order: reply, forward, collection, copy, recall, spacer, delete,
     * multiple-select. For example, an incoming burn-after-reading message fails every burn check
     * and is not outgoing, so it gets delete only.
     */
    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu actionMenu) {
        // Reply, forward and collection need the burn flag unset and either sendState or
        // receiveState equal to 1, while copy only needs the burn flag unset.
        if (!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            actionMenu.addReply();
            actionMenu.addForward();
            actionMenu.addCollection(null);
        }
        if (!message.burnAfterReadingFlag) {
            actionMenu.addCopy();
        }
        // Recall is offered only for outgoing messages whose sendState is 1, and the spacer after
        // it is added only when canRevoke() is true.
        if (message.isOut && message.sendState == 1) {
            actionMenu.addRecall();
            if (canRevoke()) {
                actionMenu.addSpacer();
            }
        }
        actionMenu.addDelete();
        if (!message.burnAfterReadingFlag) {
            if (message.sendState == 1 || message.receiveState == 1) {
                actionMenu.addMultiple();
            }
        }
        // Every path shows the menu and returns true.
        actionMenu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against a parent, and the viewGroup argument is not used.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_image, null);
        this.replyLayout = rootView.findViewById(R.id.layout_cell_chat_reply_reference);
        this.image = (ImageView) rootView.findViewById(R.id.iv_chat_reply_image_photo);
        this.author = (TextView) rootView.findViewById(R.id.tv_chat_reply_image_reply_author);
        this.replyContent = (EmojiconTextView) rootView.findViewById(R.id.tv_chat_reply_image_reply_content);
        this.content = (EmojiconTextView) rootView.findViewById(R.id.tv_chat_reply_image_content);
        this.stateIcon = (ImageView) rootView.findViewById(R.id.img_msg_state);
        this.timeView = (TextView) rootView.findViewById(R.id.tv_msg_time);
        return rootView;
    }

    @Override
    public void bindData(int position, LMessage message) {
        setupReplyPhoto(message);
        this.author.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));
        String replyString = message.referenceMsg.msgPostContent;
        // TextUtils.isEmpty covers both null and "", and either falls back to the localized Photo
        // string looked up under the key "Photo".
        if (TextUtils.isEmpty(replyString)) {
            this.replyContent.setText(LocaleTimeFormatter.getStringOrError("Photo", R.string.Photo));
        } else {
            this.replyContent.setText(replyString);
        }
        String string = message.msgPostContent;
        // The reply text is set as plain text without linkifying, unlike the video reply cell.
        this.content.setText(string);
        MessageViewUtil.setStatusIcon(message, this.stateIcon);
        MessageViewUtil.setSendTime(message, this.timeView);
        // Outgoing and incoming replies differ only in link colour and quote background. The early
        // return stops the incoming styling below from overwriting the outgoing one.
        if (message.isOut) {
            this.content.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            this.replyLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
            return;
        }
        this.content.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
        this.replyLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
    }
}
