/*
 * Renders a reply to an image message. The quoted picture is loaded from an encrypted local file
 * through ACImageLoader and shown beside the quoted sender's name and caption, above the reply's
 * linkified body. bindData first calls setupReplyPhoto, which deserializes the quoted media from
 * referenceMsg and picks the thumbnail or the original file. It then fills the text views that
 * createView cached, so createView must run first. Tapping the content scrolls to the quoted
 * message, and fillMenu offers actions based on the burn-after-reading flag and the delivery
 * state.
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
import org.mp.foundation.ui.widget.RoundImageView;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyImageCell extends ChatSpanClickCell {
    /**
     * Container of the quoted block; its background is chosen by message direction in bindData.
     */
    private View               referenceLayout;
    /**
     * Round image view that receives the quoted picture. setupReplyPhoto clears it when the quoted
     * media cannot be deserialized.
     */
    private RoundImageView        photoView;
    private TextView           replyAuthorView;
    private EmojiconTextView   replyContentView;
    private EmojiconTextView   contentView;

    private ImageView          stateIcon;
    private TextView           timeView;

    public ChatReplyImageCell(Context context, int position) {
        super(context, position);
    }

    /**
     * Loads the quoted picture into photoView. A null deserialization clears photoView.
     * Otherwise the media must be an Image, or the cast throws ClassCastException.
     */
    private void setupReplyPhoto(LMessage message) {
        ACMediaStore store = ACMediaStore.Instance();
        ACMediaObject mediaObject = store.MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        if (mediaObject == null) {
            photoView.setImageDrawable(null);
            return;
        }

        ACMediaObject.Image imageObject = (ACMediaObject.Image)mediaObject;

        // 有缩略图时加载缩略图（type 为 1），否则加载原图
        int type = 0;
        String imagePath;
        if (!TextUtils.isEmpty(imageObject.thumbnailObjectKey)) {
            type = 1;
            // The value 1 given to getMediaFilePath matches type, so the file path and the choice
            // of crypto image below stay in step.
            imagePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, imageObject.thumbnailObjectKey);
        } else {
            imagePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, imageObject.originalObjectKey);
        }

        CryptoImage cryptoImage;
        // Both branches decrypt with the image's encryptKey. The thumbnail branch also passes the
        // thumbnail key and false, while the original branch passes only the path and the key.
        if (type != 0) {
            cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imagePath, imageObject.encryptKey, imageObject.thumbnailObjectKey, false);
        } else {
            cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imagePath, imageObject.encryptKey);
        }

        // The image view's own context is used for loading, and R.drawable.nophotos is passed
        // along with the crypto image.
        ACImageLoader.getInstance().displayImage(photoView.getContext(), cryptoImage, photoView, R.drawable.nophotos);
    }

    @Override
    public void onContentClick(Context context, final int position, final LMessage message) {
        super.onContentClick(context, position, message);
        if(context instanceof MPChatActivity){
            ChatFragment fragment = (ChatFragment)(((MPChatActivity) context).
                    getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) );
            // Scrolls the chat to the quoted message's msgId. The fragment must be registered
            // under ChatFragment's simple class name.
            fragment.scrollToMessage(message.referenceMsg.msgId);
        }
    }

    @Override
    public boolean fillMenu(Context context, final int position, final LMessage message, final MessageActionMenu menu) {
        // Example: an incoming image reply with receiveState 1 and no burn flag gets reply,
        // forward, collect, copy, delete and multi-select, in that order.
        if(!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        if(!message.burnAfterReadingFlag) {
            menu.addCopy();
        }
        // Only outgoing messages with sendState 1 get recall, and the spacer is added after it
        // only when canRevoke() is true.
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
        // Inflated without a parent. The views found below are cached for bindData.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_image, null);
        referenceLayout = itemView.findViewById(R.id.layout_cell_chat_reply_reference);
        photoView = itemView.findViewById(R.id.iv_chat_reply_image_photo);
        replyAuthorView = itemView.findViewById(R.id.tv_chat_reply_image_reply_author);
        replyContentView = itemView.findViewById(R.id.tv_chat_reply_image_reply_content);
        contentView  = itemView.findViewById(R.id.tv_chat_reply_image_content);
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
        setupReplyPhoto(message);
        // The author is looked up from the dialog and the quoted message's srcUin.
        replyAuthorView.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));

        String postContent = message.referenceMsg.msgPostContent;
        // Example: a quoted photo sent without a caption has an empty msgPostContent, so the
        // localized string for R.string.Photo is shown, with "Photo" passed alongside it as the
        // key.
        if (TextUtils.isEmpty(postContent)) {
            replyContentView.setText(LocaleTimeFormatter.getStringOrError("Photo", R.string.Photo));
        } else {
            replyContentView.setText(postContent);
        }

        // The body is this reply's own msgPostContent, linkified with its burn-after-reading flag.
        // It is not the quoted caption.
        contentView.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));
        MessageViewUtil.setStatusIcon(message, stateIcon);
        MessageViewUtil.setSendTime(message, timeView);

        // Direction selects both the body's link color and the drawable behind the quoted block.
        if (message.isOut) {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            contentView.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            referenceLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }
        // The body style is applied last, after its text and link color are set.
        BackgroundResources.applyContentStyle(message.isOut, contentView);
    }
}
