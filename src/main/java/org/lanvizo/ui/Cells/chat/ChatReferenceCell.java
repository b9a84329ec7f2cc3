/*
 * Shows a compact preview of a message inside a frame with a close button. The title is the sender
 * name, and below it a text line plus an optional icon or thumbnail chosen by the message's
 * display type. The constructor inflates the layout once and wires the close button to a
 * ReferenceCallback that is set later through setOnCallback. bind stores the message, resets the
 * shared views, then fills them in a single branch per display type, deserializing media
 * attributes through ACMediaStore where that branch needs them. getMessage returns whatever was
 * bound last.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.text.BackgroundResources;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.dialog2.LayoutParamsFactory;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.ui.widget.RoundImageView;
import org.lanvizo.mpnet.MPMediaObject;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReferenceCell extends FrameLayout {

    /**
     * Receives close-button taps; it may stay null, and then taps do nothing.
     */
    private ReferenceCallback callback;

    /**
     * Last message passed to bind; null until bind is first called.
     */
    private LMessage message;

    private RoundImageView icon;
    private TextView title;
    private EmojiconTextView content;
    private ImageView contentIcon;
    private ImageView closeButton;
    /**
     * Reused list of distinct sender nicknames for the chat record branch; it is cleared at the
     * start of that branch so names from an earlier bind do not carry over.
     */
    private List senderNames = new ArrayList(2);

    public ChatReferenceCell(Context context) {
        super(context);
        // Inflated without a parent, so the root's own layout params are not applied; addView
        // below supplies the frame params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_reference_msg, null);
        icon = view.findViewById(R.id.iv_cell_reference_msg_icon);
        title = view.findViewById(R.id.tv_cell_reference_msg_title);
        content = view.findViewById(R.id.tv_cell_reference_msg_content);
        contentIcon = view.findViewById(R.id.iv_cell_reference_msg_content_icon);
        closeButton = view.findViewById(R.id.iv_cell_reference_msg_close);
        // Tapping close only forwards to the callback, and only if one has been set.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // Fills the width, wraps the height, and centers the inflated content vertically inside
        // this frame.
        addView(view, LayoutParamsFactory.createFrameParamsWithGravity(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    /**
     * Hides both image views and empties the text so a reused cell shows nothing from its previous
     * bind; each branch in bind turns back on only what it uses. The contentIcon drawable itself
     * is not reset here.
     */
    private void clearContent() {
        icon.setVisibility(GONE);
        contentIcon.setVisibility(GONE);
        content.setText("");
    }

    /**
     * Makes the thumbnail view visible and passes the path and key, wrapped in the default
     * CryptoImage, to the image loader, with nophotos as the placeholder.
     */
    private void loadThumbnail(String thumbPath,String encryptKey) {
        icon.setVisibility(VISIBLE);
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(thumbPath,encryptKey);
        ACImageLoader.getInstance().displayImage(icon.getContext(), cryptoImage, icon, R.drawable.nophotos);
    }

    /**
     * isQutMsg is not read. Any display type that matches none of the branches below leaves only
     * the title and the cleared views.
     */
    public void bind(LMessage message, boolean isQutMsg) {
        this.message = message;
        clearContent();
        // The title is looked up from the dialog id and the source uin of the message itself.
        String sendName = DialogCache.getInstance().getSenderName(message.dialogId,message.srcUin);
        title.setText(sendName);

        int displayType = ChatHelper.resolveDisplayType(message);
        // The branch is chosen only by comparing this value against fixed numbers. In the
        // text-only group, just type 101 reads referenceMsg, so referenceMsg must be non-null for
        // it.
        if (displayType == 100) {
            //一个是文字类型
            content.setText(message.msgPostContent);
        }else if (displayType == 102
                ||displayType == 101
                ||displayType == 202
                ||displayType == 302
                ||displayType == 702
                ||displayType == 1002
                ||displayType == 602
                ||displayType == 402
                ||displayType == 1952
                ||displayType == 502) {
            // 类型101显示被引用消息的内容
            String referenceStr = displayType == 101 ? message.referenceMsg.msgPostContent : message.msgPostContent;
            content.setText(referenceStr);
        }else if (displayType == 200
                || displayType == 201) {
            // Both of these types render as an image: a photo marker, a thumbnail, and the
            // localized Photo label. Type 200 reads the message's own media, and type 201 reads
            // the media of referenceMsg.
            contentIcon.setImageResource(R.drawable.icon_chat_reply_photo);
            contentIcon.setVisibility(VISIBLE);
            ACMediaObject.Image image;
            if(displayType == 200){
                image = (ACMediaObject.Image) ACMediaStore.Instance().
                        MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            }else{
                image = (ACMediaObject.Image)ACMediaStore.Instance().
                        MPDeserialize(this.message.referenceMsg.mediaConstructor, this.message.referenceMsg.mediaAttribute);
            }

            // The thumbnail key is preferred; without one the code falls back to the original
            // image key and passes 0 instead of 1. Both paths use this.message.dialogId, even when
            // the media came from referenceMsg.
            String thumbPath = "";
            if (!TextUtils.isEmpty(image.thumbnailObjectKey)) {
                thumbPath = FileLoader.getInstance().getMediaFilePath(this.message.dialogId, 1, image.thumbnailObjectKey);
            } else {
                thumbPath = FileLoader.getInstance().getMediaFilePath(this.message.dialogId, 0, image.originalObjectKey);
            }
            loadThumbnail(thumbPath,image.encryptKey);
            content.setText(LocaleTimeFormatter.getStringOrError("Photo", R.string.Photo));
        } else if (displayType == 206) {
            contentIcon.setImageResource(R.drawable.icon_chat_reply_photo);
            contentIcon.setVisibility(VISIBLE);
            // This thumbnail is not built from a local file path: the fixedUrl is loaded straight
            // into icon, with the photo marker as the placeholder.
            icon.setVisibility(VISIBLE);
            ACMediaObject.ThirdImg thirdImg = (ACMediaObject.ThirdImg) ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            ACImageLoader.getInstance().displayImage(getContext(), thirdImg.fixedUrl, icon, R.drawable.icon_chat_reply_photo);
            content.setText(LocaleTimeFormatter.getStringOrError("Photo", R.string.Photo));
        } else if (displayType == 300) {
            contentIcon.setImageResource(R.drawable.icon_chat_reply_audio);
            contentIcon.setVisibility(VISIBLE);
            ACMediaObject.Audio audio = (ACMediaObject.Audio)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            // Shows a whole number followed by a double quote. Values below 1000 show 1", and
            // anything else shows length/1000 truncated, so 2500 shows 2" and 1999 shows 1".
            if (audio.length < 1000) {
                content.setText("1\"");
            } else {
                content.setText(String.valueOf(audio.length / 1000) + "\"");
            }
        } else if (displayType == 4000) {
            MPMediaObject.OpenCardShare share = (MPMediaObject.OpenCardShare) ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            // For this type only a fixed icon and the ActivitySharing string are shown.
            contentIcon.setImageResource(R.drawable.icon_open_card_reward);
            contentIcon.setVisibility(VISIBLE);
            content.setText(LocaleTimeFormatter.getStringRes(R.string.ActivitySharing));
        } else if (displayType == 400) {
            contentIcon.setImageResource(R.drawable.icon_chat_reply_video);
            contentIcon.setVisibility(VISIBLE);
            ACMediaObject.Video video = (ACMediaObject.Video)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);

            // Video and location always use the thumbnail key with 1, with no fallback to any
            // other key.
            String thumbPath = FileLoader.getInstance().getMediaFilePath(this.message.dialogId, 1, video.thumbnailObjectKey);
            loadThumbnail(thumbPath,video.encryptKey);
            content.setText(LocaleTimeFormatter.getStringOrError("Video", R.string.Video));
        } else if (displayType == 700) {
            MPMediaObject.Contact contact = (MPMediaObject.Contact) ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);

            // Gender 0 and 1 share one icon and gender 2 has another. Any other value leaves
            // contentIcon with whatever drawable it already had, yet it is still made visible.
            if (contact.gender == 1 || contact.gender == 0) {
                contentIcon.setImageResource(R.drawable.icon_contact_boy);
            } else if (contact.gender == 2) {
                contentIcon.setImageResource(R.drawable.icon_contact_girl);
            }
            contentIcon.setVisibility(VISIBLE);
            content.setText(contact.nickname);
        } else if (displayType == 500) {
            contentIcon.setImageResource(R.drawable.icon_chat_reply_location);
            contentIcon.setVisibility(VISIBLE);
            ACMediaObject.Location location = (ACMediaObject.Location)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            String thumbPath = FileLoader.getInstance().getMediaFilePath(this.message.dialogId, 1, location.thumbnailObjectKey);
            loadThumbnail(thumbPath,location.encryptKey);
            content.setText(LocaleTimeFormatter.getStringOrError("Location", R.string.Location));
        } else if( displayType == 1000 ) {

            // The link, file, and chat record branches show their picture in icon rather than
            // contentIcon, so contentIcon stays hidden.
            contentIcon.setVisibility(GONE);
            icon.setVisibility(VISIBLE);

            ACMediaObject.Link link = (ACMediaObject.Link)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            icon.setImageResource(R.drawable.icon_chat_link);
            // An empty or null title falls back to the link's content.
            String text = TextUtils.isEmpty(link.title)? link.content :link.title;
            content.setText(text);

        } else if( displayType == 600 ) {

            contentIcon.setVisibility(GONE);
            icon.setVisibility(VISIBLE);

            ACMediaObject.File file = (ACMediaObject.File)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            // The file icon is picked from the extension.
            icon.setImageResource( BackgroundResources.getFileIconResource(file.extension));
            content.setText(file.title);

        }else if (displayType == 1950 ) {

            contentIcon.setVisibility(GONE);
            icon.setVisibility(VISIBLE);

            ACMediaObject.ChatRecord record = (ACMediaObject.ChatRecord)ACMediaStore.Instance().
                    MPDeserialize(this.message.mediaConstructor, this.message.mediaAttribute);
            icon.setImageResource( R.drawable.icon_chatrecord);
            String text = record.chatTitle;
            senderNames.clear();
            // Dialog ids above MIN_GROUP_UIN get a fixed group tip and ignore the record's title;
            // otherwise the tip names the senders.
            if(message.dialogId > SDKConstants.UI.MIN_GROUP_UIN){
                text= LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_group_tip);
            }else {
                // Collects each distinct nickname in first-seen order, so A, B, A, C gives A, B,
                // C. contains uses equals, so a null nickname is added at most once.
                if (record.msgList != null && record.msgList.size() > 0) {
                    int limit = record.msgList.size();
                    for (int i = 0; i < limit; i++) {
                        ACMediaObject.BriefChatMsgItem item = record.msgList.get(i);
                        if (!senderNames.contains(item.senderNickname)) {
                            senderNames.add(item.senderNickname);
                        }
                    }
                }

                // One sender fills tip1, and two or more fill tip2 with only the first two names
                // (C is dropped in the example above). With no names, chatTitle stays as the text.
                if (senderNames.size() == 1) {
                    text = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip1), senderNames.get(0));
                } else if (senderNames.size() >= 2) {
                    text = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip2), senderNames.get(0), senderNames.get(1));
                }
            }
            content.setText(text);
        }
    }

    public LMessage getMessage() {
        return message;
    }

    /**
     * Replaces any earlier callback; passing null stops close events.
     */
    public void setOnCallback(ReferenceCallback callback) {
        this.callback = callback;
    }

    /**
     * Notified when the close button is tapped.
     */
    public interface ReferenceCallback {
        void onClose();
    }

}
