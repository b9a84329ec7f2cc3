/*
 * Renders a reply message whose quoted message is a video, showing the video's thumbnail, the
 * quoted author and text, and the reply's own linkified text. It extends ChatSpanClickCell and
 * returns the reply text view from getSpanClickView, so touches on links in that text go through
 * the base class's span listener. createView inflates the layout and caches the child views.
 * bindData then resolves the thumbnail's file path from the dialog and the video's
 * thumbnailObjectKey, pairs it with the video's encryption key as a CryptoImage, and hands that to
 * the image loader. Clicks scroll to the quoted message, and fillMenu follows the same rules as
 * the image-reply cell.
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

import app.chat2.MessageActionMenu;

import app.chat4.LocaleTimeFormatter;

import app.ossconfig.MessageViewUtil;

import app.data.DialogCache;

import app.chat.text.BackgroundResources;
import app.chat.text.ChatTextUtils;

import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.belrovo.libeasyemoji.emojicon.EmojiconTextView;

public class ChatReplyVideoCell extends ChatSpanClickCell {
    private ImageView image;
    private TextView author;
    private EmojiconTextView replyContent;
    private EmojiconTextView content;
    private ImageView stateIcon;
    private TextView timeView;
    private View replyLayout;

    /**
     * Expects the quoted message's media to deserialize to a Video. A null result clears the view
     * so a reused cell does not keep the previous thumbnail.
     */
    private void setupReplyPhoto(LMessage message) {
        ACMediaObject.Video video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.referenceMsg.mediaConstructor, message.referenceMsg.mediaAttribute);
        if (video == null) {
            this.image.setImageDrawable(null);
            return;
        }
        // The path is built from the dialog id, the literal 1 and the thumbnail key. The
        // share-link cell passes 0 here for its image.
        String filepath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, video.thumbnailObjectKey);
        // Combines the local path with the video's encryptKey and thumbnail key, so the loader
        // receives a CryptoImage rather than a bare path. The final false is passed through as
        // given.
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(filepath, video.encryptKey, video.thumbnailObjectKey, false);
        ACImageLoader.getInstance().displayRoundImage(this.image.getContext(), cryptoImage, this.image, R.drawable.nophotos, 10);
    }

    public ChatReplyVideoCell(Context context, int type) {
        super(context, type);
    }

    /**
     * Here super is ChatSpanClickCell, which performs any pending span click after its own base
     * handling. A tap on a link therefore fires the link and then scrolls. The cast requires a
     * fragment tagged with ChatFragment's simple name.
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
     * Example: an outgoing, non-burn message with sendState 1 gets reply, forward, collection,
     * copy, recall, a spacer when canRevoke() is true, delete and multiple-select.
     */
    @Override
    public boolean fillMenu(Context context, int position, LMessage message, MessageActionMenu actionMenu) {
        if (!message.burnAfterReadingFlag && (message.sendState == 1 || message.receiveState == 1)) {
            actionMenu.addReply();
            actionMenu.addForward();
            actionMenu.addCollection(null);
        }
        if (!message.burnAfterReadingFlag) {
            actionMenu.addCopy();
        }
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
        actionMenu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so the viewGroup argument is not used.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cell_chat_reply_video, null);
        this.replyLayout = rootView.findViewById(R.id.layout_cell_chat_reply_reference);
        this.image = (ImageView) rootView.findViewById(R.id.iv_chat_reply_video_photo);
        this.author = (TextView) rootView.findViewById(R.id.tv_chat_reply_video_reply_author);
        this.replyContent = (EmojiconTextView) rootView.findViewById(R.id.tv_chat_reply_video_reply_content);
        this.content = (EmojiconTextView) rootView.findViewById(R.id.tv_chat_reply_video_content);
        this.stateIcon = (ImageView) rootView.findViewById(R.id.img_msg_state);
        this.timeView = (TextView) rootView.findViewById(R.id.tv_msg_time);
        return rootView;
    }

    /**
     * Returns the reply's own text, not the quoted text, as the view whose spans take touches. If
     * this returned null, onBindMessage in the base class would attach no listener.
     */
    @Override
    protected TextView getSpanClickView() {
        return this.content;
    }

    @Override
    public void bindData(int position, LMessage message) {
        setupReplyPhoto(message);
        this.author.setText(DialogCache.getInstance().getSenderName(message.dialogId, message.referenceMsg.srcUin));
        String string = message.referenceMsg.msgPostContent;
        // Null or empty quoted text falls back to the localized Video string wrapped in square
        // brackets, whereas the image-reply cell uses a bare string.
        if (TextUtils.isEmpty(string)) {
            this.replyContent.setText("[" + LocaleTimeFormatter.getStringOrError("Video", R.string.Video) + "]");
        } else {
            this.replyContent.setText(string);
        }
        // The burn-after-reading flag is passed to linkifyText together with the text.
        this.content.setText(ChatTextUtils.linkifyText(getContext(), message.msgPostContent, message.burnAfterReadingFlag));
        MessageViewUtil.setStatusIcon(message, this.stateIcon);
        MessageViewUtil.setSendTime(message, this.timeView);
        if (message.isOut) {
            this.content.setLinkTextColor(getContext().getResources().getColor(R.color.text_link));
            this.replyLayout.setBackgroundResource(R.drawable.bg_chat_out_reply);
        } else {
            this.content.setLinkTextColor(getContext().getResources().getColor(R.color.text_link_in));
            this.replyLayout.setBackgroundResource(R.drawable.bg_chat_in_reply);
        }
        // Runs last, after the link colour and quote background are set, so whatever it applies to
        // content is not overwritten by the branches above.
        BackgroundResources.applyContentStyle(message.isOut, this.content);
    }
}
