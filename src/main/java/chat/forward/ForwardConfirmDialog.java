/*
 * Shows a confirmation dialog that previews what is about to be forwarded or shared to one chat
 * target, and lets the user type a note before sending. A caller builds it, then calls forward or
 * showForward. That call stores the validator, fills the header from the cached dialog for the
 * target id, and picks one preview routine by the runtime type of the payload. showContent first
 * hides the text line, image and video overlay; each preview routine then makes visible only what
 * it needs. Pressing send hands the trimmed note to the validator and closes only if it accepts;
 * any other button closes at once.
 */
package chat.forward;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetix.aclib.constant.SDKConstants;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import java.util.ArrayList;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import org.lanvizo.mpnet.MPMediaObject;

public class ForwardConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that share images loaded by URL use the context the dialog was created with.
     */
    private Context context;

    private ImageView avatarView;
    private TextView targetNameView, groupCountView, contentView;
    private ImageView imageView, videoView;
    private EditText inputView;
    private TextView cancelButton, sendButton;

    /**
     * Replaced on every forward call. While it is null, the send button does nothing and the
     * dialog stays open.
     */
    private SendValidator sendValidator;

    /**
     * The dialog cannot be closed with back or an outside touch, so it closes only through
     * onClick.
     */
    public ForwardConfirmDialog(Context context) {
        super(context, R.style.TransparentBGDialog);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Both buttons share onClick; any id other than the send button is treated as cancel.
     */
    private void initViews() {
        setContentView(R.layout.dialog_forward_confirm);
        avatarView = findViewById(R.id.iv_dialog_forward_confirm_avatar);
        targetNameView = findViewById(R.id.tv_dialog_forward_confirm_targetname);
        groupCountView = findViewById(R.id.tv_dialog_forward_confirm_groupcount);
        contentView = findViewById(R.id.tv_dialog_forward_confirm_text);
        imageView = findViewById(R.id.iv_dialog_forward_confirm_image);
        videoView = findViewById(R.id.iv_dialog_forward_confirm_video);
        inputView = findViewById(R.id.et_dialog_forward_confirm_input);
        cancelButton = findViewById(R.id.tv_dialog_forward_confirm_cancel);
        sendButton = findViewById(R.id.tv_dialog_forward_confirm_send);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Always a non-batch forward, so a message list is previewed message by message or as a count,
     * never as a merged record.
     */
    public void showForward(long targetId, Object sendObj, SendValidator validator) {
        forward(targetId, false, sendObj, validator);
    }

    /**
     * Safe to call again on the same instance: showContent resets the preview views and the note
     * first, and loadTarget sets the member-count visibility in both branches, so nothing from the
     * previous target remains.
     */
    public void forward(long targetId, boolean isBatch, Object sendObj, SendValidator validator) {
        this.sendValidator = validator;
        loadTarget(targetId);
        showContent(isBatch, sendObj);
    }

    /**
     * Reads the LDialog for the id from DialogCache. A group shows its title and member count; a
     * user shows the sender name looked up with the target id passed as both arguments.
     */
    private void loadTarget(long targetId) {
        // ids above this threshold belong to groups
        boolean isGroup = targetId > SDKConstants.UI.MIN_GROUP_UIN;
        LDialog dialog = DialogCache.getInstance().loadDialog(targetId);
        if (isGroup) {
            ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_group_icon);
            targetNameView.setText(dialog.dialogTitle);

            groupCountView.setVisibility(View.VISIBLE);
            // The localized JoinGroupMemberCount pattern is filled with totalMemberNumber and
            // wrapped in parentheses, so 12 members appear as "(" plus that formatted text plus
            // ")".
            groupCountView.setText("(" + String.format(LocaleTimeFormatter.getStringRes(R.string.JoinGroupMemberCount), dialog.totalMemberNumber) + ")");
        } else {
            ChatHelper.loadAvatar(avatarView, dialog.smallAvatarUrl, R.drawable.default_user_icon);
            targetNameView.setText(DialogCache.getInstance().getSenderName(targetId, targetId));
            groupCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The resets come before dispatch so a reused dialog starts blank. Any ArrayList is handed on
     * as a list of LMessage without checking its element type. A payload of any other type leaves
     * every preview hidden and only the header shown.
     */
    @SuppressWarnings("unchecked")
    private void showContent(boolean batch, Object sendObj) {
        contentView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        inputView.setText("");
        if (sendObj instanceof ACMediaObject.Link) {
            showLink((ACMediaObject.Link) sendObj);
        } else if (sendObj instanceof ACMediaObject.ShareImage) {
            showShareImage((ACMediaObject.ShareImage) sendObj);
        } else if (sendObj instanceof ACMediaObject.File) {
            showFile((ACMediaObject.File) sendObj);
        } else if (sendObj instanceof ACMediaObject.GroupInvitation) {
            showGroupInvitation((ACMediaObject.GroupInvitation) sendObj);
        } else if (sendObj instanceof MPMediaObject.Contact) {
            showContact((MPMediaObject.Contact)sendObj);
        } else if (sendObj instanceof ArrayList) {
            showForwardContent(batch, sendObj);
        }
    }

    @SuppressWarnings("unchecked")
    private void showForwardContent(boolean isBatch, Object sendObj) {
        ArrayList<LMessage> messageList = (ArrayList<LMessage>) sendObj;
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        if (isBatch) {
            showMergeForward(messageList);
            return;
        }
        showForwardList(messageList);
    }

    /**
     * The text depends only on the two localized labels, shown as "[" merge label "]" followed by
     * the chat record label, not on the messages themselves.
     */
    private void showMergeForward(ArrayList<LMessage> messageList) {
        contentView.setVisibility(View.VISIBLE);
        String strForwardbyMergeForward = LocaleTimeFormatter.getStringRes(R.string.MergeForward);
        String strChatRecord = LocaleTimeFormatter.getStringRes(R.string.chatRecord);
        contentView.setText("[" + strForwardbyMergeForward + "]" + strChatRecord);
    }

    /**
     * A single plain-text message shows its post content. A single media message is rebuilt from
     * its constructor and attribute fields and routed by type. If no branch matches, nothing
     * becomes visible. Two or more messages show a count summary.
     */
    private void showForwardList(ArrayList<LMessage> messageList) {
        if (messageList.size() == 1) {
            LMessage message = messageList.get(0);
            if (!message.mediaFlag) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(message.getMsgPostContent());
                return;
            }
            ACMediaObject sendObj = ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
            if (sendObj instanceof ACMediaObject.GifImage) {
                showGif(message, (ACMediaObject.GifImage) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.ShareImage) {
                showShareImageMessage(message, (ACMediaObject.ShareImage) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.Image) {
                showImage(message, (ACMediaObject.Image) sendObj);
                return;
            } else if (sendObj instanceof MPMediaObject.Contact) {
                showContact((MPMediaObject.Contact)sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.GroupInvitation) {
                showGroupInvitation((ACMediaObject.GroupInvitation) sendObj);
            } else if (sendObj instanceof ACMediaObject.Link) {
                showLink((ACMediaObject.Link) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.Video) {
                showVideo(message, (ACMediaObject.Video) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.AppInvitation) {
                showAppInvitation((ACMediaObject.AppInvitation) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.ShareLink) {
                showShareLink((ACMediaObject.ShareLink) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.File) {
                showFile((ACMediaObject.File) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.ChatRecord) {
                showChatRecord((ACMediaObject.ChatRecord) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.ShareText) {
                showShareText((ACMediaObject.ShareText) sendObj);
                return;
            } else if (sendObj instanceof ACMediaObject.ThirdImg) {
                showThirdImage((ACMediaObject.ThirdImg) sendObj);
                return;
            }
        } else {
            contentView.setVisibility(View.VISIBLE);
            String strForwardbyOneByOne = LocaleTimeFormatter.getStringRes(R.string.OneByOneForward);
            String strMsgCount = LocaleTimeFormatter.getStringRes(R.string.amount_msg_count);
            // For 3 messages, amount_msg_count is filled with the string "3" and shown after the
            // bracketed one-by-one label.
            strMsgCount = String.format(strMsgCount, String.valueOf(messageList.size()));
            contentView.setText("[" + strForwardbyOneByOne + "]" + strMsgCount);
        }
    }

    /**
     * Like the other text previews, the result is a bracketed localized label followed by a
     * detail, here the record's chat title.
     */
    private void showChatRecord(ACMediaObject.ChatRecord record) {
        contentView.setVisibility(View.VISIBLE);
        String strChatRecord = LocaleTimeFormatter.getStringRes(R.string.chatRecord);
        contentView.setText("[" + strChatRecord + "]" + record.chatTitle);
    }

    private void showContact(MPMediaObject.Contact contact) {
        contentView.setVisibility(View.VISIBLE);
        String strContact = LocaleTimeFormatter.getStringRes(R.string.ContactCard);
        String txt = contact.nickname;
        contentView.setText("[" + strContact + "]" + txt);
    }

    /**
     * The title is appended only when it is non-empty; otherwise only the bracketed File label is
     * shown.
     */
    private void showFile(ACMediaObject.File sendObj) {
        contentView.setVisibility(View.VISIBLE);
        StringBuilder sbText = new StringBuilder();
        String strFile = LocaleTimeFormatter.getStringRes(R.string.File);
        sbText.append("[").append(strFile).append("]");
        if (!TextUtils.isEmpty(sendObj.title)) {
            sbText.append(sendObj.title);
        }
        contentView.setText(sbText.toString());
    }

    /**
     * Prefers the invite title, falls back to the description, and shows only the label when both
     * are empty.
     */
    private void showAppInvitation(ACMediaObject.AppInvitation sendObj) {
        contentView.setVisibility(View.VISIBLE);
        StringBuilder sbText = new StringBuilder();
        String strApp = LocaleTimeFormatter.getStringRes(R.string.AppInvitation);
        sbText.append("[").append(strApp).append("]");
        if (!TextUtils.isEmpty(sendObj.inviteTitle)) {
            sbText.append(sendObj.inviteTitle);
        } else if (!TextUtils.isEmpty(sendObj.inviteDesc)) {
            sbText.append(sendObj.inviteDesc);
        }
        contentView.setText(sbText.toString());
    }

    /**
     * A collection item whose sendState is 0 is read from collection storage; every other message
     * is read from its dialog's media files. Unlike the image, video and share-image routines,
     * this one uses the original object key with type 0, not the thumbnail key with type 1. The
     * file is read through a CryptoImage built with the media's encryptKey.
     */
    private void showGif(LMessage message, ACMediaObject.GifImage sendObj) {
        imageView.setVisibility(View.VISIBLE);

        String imgFilePath;
        if (message.isFromCollection && message.sendState == 0) {
            imgFilePath = FileLoader.getInstance().getCollectionPath(0, sendObj.originalObjectKey);
        } else {
            imgFilePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, sendObj.originalObjectKey);
        }
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imgFilePath, sendObj.encryptKey);
        ACImageLoader.getInstance().displayGifImage(imageView.getContext(), cryptoImage, imageView, R.drawable.nophotos, null);
    }

    private void showGroupInvitation(ACMediaObject.GroupInvitation sendObj) {
        contentView.setVisibility(View.VISIBLE);
        String strGroupInvitation = LocaleTimeFormatter.getStringRes(R.string.GroupInvitationTitle);
        // The tips text is fetched by key name with a resource fallback, then filled with the
        // inviter's nickname first and the group title second.
        String tips = LocaleTimeFormatter.getStringOrError("GroupInvitationTips", R.string.GroupInvitationTips);
        tips = String.format(tips, sendObj.inviteFromNickName, sendObj.groupTitle);
        contentView.setText("[" + strGroupInvitation + "]" + tips);
    }

    /**
     * Loads the encrypted thumbnail (type 1), choosing collection storage or dialog media with the
     * same sendState rule as showGif.
     */
    private void showImage(LMessage message, ACMediaObject.Image sendObj) {
        imageView.setVisibility(View.VISIBLE);

        String imgFilePath;
        if (message.isFromCollection && message.sendState == 0) {
            imgFilePath = FileLoader.getInstance().getCollectionPath(1, sendObj.thumbnailObjectKey);
        } else {
            imgFilePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, sendObj.thumbnailObjectKey);
        }
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imgFilePath, sendObj.encryptKey);
        ACImageLoader.getInstance().displayImage(imageView.getContext(), cryptoImage, imageView, R.drawable.nophotos, 3, null);
    }

    /**
     * Uses the title, or the content when there is no title, after the bracketed Link label.
     */
    private void showLink(ACMediaObject.Link sendObj) {
        contentView.setVisibility(View.VISIBLE);
        StringBuilder sbText = new StringBuilder();
        String strLink = LocaleTimeFormatter.getStringRes(R.string.Link);
        sbText.append("[").append(strLink).append("]");
        if (!TextUtils.isEmpty(sendObj.title)) {
            sbText.append(sendObj.title);
        } else if (!TextUtils.isEmpty(sendObj.content)) {
            sbText.append(sendObj.content);
        }
        contentView.setText(sbText.toString());
    }

    /**
     * A share image passed in directly has no message, so it is loaded only from its URL.
     */
    private void showShareImage(ACMediaObject.ShareImage sendObj) {
        imageView.setVisibility(View.VISIBLE);
        ACImageLoader.getInstance().displayImage(context, sendObj.imageUrl, imageView, R.drawable.nophotos);
    }

    /**
     * Loaded as a GIF from its URL, using the dialog's own context rather than the stored one.
     */
    private void showThirdImage(ACMediaObject.ThirdImg sendObj) {
        imageView.setVisibility(View.VISIBLE);
        ACImageLoader.getInstance().displayGifImage(getContext(), sendObj.url, imageView, R.drawable.nophotos);
    }

    /**
     * Both the video overlay and the image view are shown, so the overlay sits over the encrypted
     * thumbnail.
     */
    private void showVideo(LMessage message, ACMediaObject.Video sendObj) {
        videoView.setVisibility(View.VISIBLE);

        imageView.setVisibility(View.VISIBLE);
        String imgFilePath;
        if (message.isFromCollection && message.sendState == 0) {
            imgFilePath = FileLoader.getInstance().getCollectionPath(1, sendObj.thumbnailObjectKey);
        } else {
            imgFilePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, sendObj.thumbnailObjectKey);
        }
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imgFilePath, sendObj.encryptKey);
        ACImageLoader.getInstance().displayImage(imageView.getContext(), cryptoImage, imageView, R.drawable.nophotos);
    }

    /**
     * Shares the Link label with showLink but falls back to linkDescription instead of content.
     */
    private void showShareLink(ACMediaObject.ShareLink sendObj) {
        contentView.setVisibility(View.VISIBLE);
        StringBuilder sbText = new StringBuilder();
        String strLink = LocaleTimeFormatter.getStringRes(R.string.Link);
        sbText.append("[").append(strLink).append("]");
        if (!TextUtils.isEmpty(sendObj.title)) {
            sbText.append(sendObj.title);
        } else if (!TextUtils.isEmpty(sendObj.linkDescription)) {
            sbText.append(sendObj.linkDescription);
        }
        contentView.setText(sbText.toString());
    }

    /**
     * A non-empty URL wins. Otherwise a non-null message supplies the local encrypted thumbnail.
     * With neither, the image view is made visible but nothing is loaded into it.
     */
    private void showShareImageMessage(LMessage message, ACMediaObject.ShareImage sendObj) {
        imageView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(sendObj.imageUrl)) {
            ACImageLoader.getInstance().displayImage(context, sendObj.imageUrl, imageView, R.drawable.nophotos);
        } else if (message != null) {
            String imgFilePath;
            if (message.isFromCollection && message.sendState == 0) {
                imgFilePath = FileLoader.getInstance().getCollectionPath(1, sendObj.thumbnailObjectKey);
            } else {
                imgFilePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, sendObj.thumbnailObjectKey);
            }
            CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(imgFilePath, sendObj.encryptKey);
            ACImageLoader.getInstance().displayImage(imageView.getContext(), cryptoImage, imageView, R.drawable.nophotos, 3, null);
        }
    }

    /**
     * Shown as is, with no bracketed label.
     */
    private void showShareText(ACMediaObject.ShareText sendObj) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(sendObj.text);
    }

    /**
     * A validator that returns false keeps the dialog open, so the user can edit the note and try
     * again.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_dialog_forward_confirm_send) {
            if(sendValidator != null) {
                String content = inputView.getText().toString().trim();
                if(sendValidator.canSend(content)){
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Receives the trimmed note, which may be empty. Returning true closes the dialog.
     */
    public interface SendValidator {
        boolean canSend(String input);
    }
}
