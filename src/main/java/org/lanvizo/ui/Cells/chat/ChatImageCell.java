/*
 * Displays an image or GIF message and opens it full-screen. bindData deserializes the media and
 * sizes the view with ChatHelper.computeScaledSize. It then chooses a source by direction and
 * type: a local file or a cache path, each with its key. It loads the image through ACImageLoader
 * and a CryptoImage whose download callback writes success (1) or failure (2) into the message's
 * states and the repository. The chosen filePath and keys stay in fields, where onContentClick and
 * fillMenu read them, so both depend on a prior bind. onContentClick either opens a GIF viewer or
 * gathers the conversation's images from the hosting activity and launches the drag viewer at this
 * message's index.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.chat2.MessageActionMenu;
import app.chat4.ChatHelper;
import app.ossconfig.MessageViewUtil;
import chat.imageviewer.ImagePageSource;

import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import java.io.InterruptedIOException;
import java.util.ArrayList;

import app.data.DataRepository;
import app.data.UserManager;
import app.expression.ExpressionRepository;

import org.mp.dao.common.browsepic.ImageGifActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.MsgDetailActivity;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;

public class ChatImageCell extends ChatMsgCellWrapper {

    private ImageView imageView;
    private ImageView stateView;
    private TextView timeView;
    private CryptoImage cryptoImage;
    private ACMediaObject.Image image;
    private static final String TAG = "ChatImageCell";

    /**
     * Source chosen by the last bindData. When encryptKey and objectKey are empty, the path is a
     * plain local file; otherwise it is a cache path tied to a remote object key.
     */
    private String filePath;
    private String encryptKey = "";
    private String objectKey = "";

    public ChatImageCell(Context context, int type) {
        super(context, type);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        // Clicks do nothing until the resolved file is present on disk.
        if (!FileUtil.isFileExist(filePath)) {
            return;
        }
        // GIFs are detected by constructor id and open in their own viewer, which receives the
        // path, the key, the message ids and the burn-after-reading flag.
        if (msg.mediaConstructor == ACMediaObject.GifImage.constructor) {
            Intent intent = new Intent(context, ImageGifActivity.class);
            intent.putExtra("path", filePath);
            intent.putExtra("encryptKey", encryptKey);
            intent.putExtra("localId", msg.localId);
            intent.putExtra("dialogId", msg.dialogId);
            intent.putExtra("burnAfterReadingFlag", msg.burnAfterReadingFlag);
            context.startActivity(intent);
            return;
        }

        // get all imageInfos in Chat Activity
        ArrayList<ImageInfo> allLocalImages = null;
        // Only MPChatActivity (through its ChatFragment) and MsgDetailActivity can supply the
        // image list. Any other host leaves it null and the click is ignored.
        if (context instanceof MPChatActivity) {
            ChatFragment chatFragment = (ChatFragment) (((MPChatActivity) context).getSupportFragmentManager()
                    .findFragmentByTag(ChatFragment.class.getSimpleName()));
            allLocalImages = chatFragment.collectImageInfos(msg);
        } else if (context instanceof MsgDetailActivity) {
            allLocalImages = ((MsgDetailActivity) context).findMessageItems(msg);
        }
        if (allLocalImages == null) {
            return;
        }

        // Linear search for the first entry whose local message id matches. The index becomes the
        // viewer's starting page, and the click is dropped if the message is absent.
        int pos = -1;
        for (int i = 0; i < allLocalImages.size(); i++) {
            ImageInfo preImageInfo = allLocalImages.get(i);
            if (msg.localId == preImageInfo.getLocalMsgId()) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }

        // The fragment is looked up again to get views matching the collected list.
        // ImagePageSource pairs these views with the list by position.
        ArrayList<ImageView> sourceView = null;
        if (context instanceof MPChatActivity) {
            ChatFragment chatFragment = (ChatFragment) (((MPChatActivity) context).getSupportFragmentManager()
                    .findFragmentByTag(ChatFragment.class.getSimpleName()));
            sourceView = chatFragment.collectVisibleImageViews(allLocalImages);
        } else if (context instanceof MsgDetailActivity) {
            sourceView = ((MsgDetailActivity) context).transformItems(allLocalImages) ;
        }
        if (sourceView == null) {
            return;
        }
        // The context is cast to AppCompatActivity, which holds for both supported hosts.
        DragViewActivity.launch((AppCompatActivity) context, pos, new ImagePageSource(sourceView, allLocalImages));
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.cell_chat_image, null);
        imageView = (ImageView) root.findViewById(R.id.iv_chat_image_image);
        stateView = (ImageView) root.findViewById(R.id.img_msg_state);
        timeView = (TextView) root.findViewById(R.id.tv_msg_time);
        return root;
    }

    @Override
    public void bindData(int position, final LMessage message) {
        // The bubble is made transparent so only the image itself is visible.
        setContentBackgroundColor(getResources().getColor(R.color.transparent));
        image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);

        // When deserialization yields null, the method returns before any field or view is
        // updated, so values from any earlier bind remain.
        if (image == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Size derives from the image's original dimensions. The same size is applied to the view
        // and passed to every load call below.
        ChatHelper.ImageSize imageSize = ChatHelper.computeScaledSize(image.width, image.height);

        layoutParams.width = imageSize.width;
        layoutParams.height = imageSize.height;
        imageView.setLayoutParams(layoutParams);

        // Progress reflects the send state for outgoing messages and the receive state for
        // incoming ones.
        if (message.isOut) {
            setProgress(message.sendState);
        } else {
            setProgress(message.receiveState);
        }
        setDoubleTabEnabled(false);

        // A new CryptoImage is created per bind, and its callback captures this bind's message.
        // The callback sets both states on the message, but persists only the receive state.
        cryptoImage = CryptoImageAdapter.getDefaultCryptoImage();
        cryptoImage.setLoadCallback(new CryptoImage.SampleDownLoadCallback() {
            @Override
            public void onFailed(Exception e) {
                // An interrupted download is ignored, so it does not mark the message as failed.
                if (e instanceof InterruptedIOException) {
                    return;
                }
                LogUtil.e(TAG, e.getMessage());
                // Failure is written as state 2 into both fields before the progress view and the
                // stored receive state are updated.
                message.receiveState = 2;
                message.sendState = 2;
                setProgress(2);
                DataRepository.getInstance().updateReceiveStateAsync(message.localId, 2);
            }

            @Override
            public void onSuccess() {
                message.receiveState = 1;
                message.sendState = 1;
                setProgress(1);
                DataRepository.getInstance().updateReceiveStateAsync(message.localId, 1);
            }
        });

        if (message.isOut) {
            // show sent gif or image
            encryptKey = image.encryptKey;
            // For an outgoing GIF without a local file path, the cache path for the original
            // object is used (media type 0) with the image's key. Otherwise the sender's own file
            // is used.
            if (image instanceof ACMediaObject.GifImage) { // get sent gif's original path
                if (TextUtils.isEmpty(message.filePath)) {
                    filePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, image.originalObjectKey);
                    objectKey = image.originalObjectKey;
                } else {
                    filePath = message.filePath;
                    // Clearing both keys marks the source as a plain local file that needs no
                    // decryption or download.
                    encryptKey = "";
                    objectKey = "";
                }

                // The crypto image fields are copied only after the path and keys are final for
                // this branch.
                cryptoImage.cryptoPath = filePath;
                cryptoImage.cryptoKey = encryptKey;
                cryptoImage.aliyunPath = objectKey;

                // For outgoing GIFs, success needs no extra step; failure drops the fixed size.
                ACImageLoader.getInstance().displayGifImageResult(imageView.getContext(), cryptoImage, imageView, R.drawable.icon_default_gif,
                        imageSize.width, imageSize.height, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imageUri, ImageView view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadFailed(String imageUri, ImageView view) {
                                onImageLoadFailed(ChatImageCell.this);
                            }
                        });

            } else { // get sent image's small path
                // An outgoing still image prefers the sender's original file if it still exists.
                // Otherwise it falls back to the thumbnail cache path (media type 1) and keeps the
                // image's encryption key.
                if (!TextUtils.isEmpty(message.filePath) && FileUtil.isFileExist(message.filePath)) { // use the local file first
                    filePath = message.filePath;
                    encryptKey = "";
                    objectKey = "";
                } else {
                    filePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, image.thumbnailObjectKey);
                    objectKey = image.thumbnailObjectKey;
                }

                cryptoImage.cryptoPath = filePath;
                cryptoImage.cryptoKey = encryptKey;
                cryptoImage.aliyunPath = objectKey;

                ACImageLoader.getInstance().displayImageResult(imageView.getContext(), cryptoImage, imageView, R.drawable.icon_default_image_out,
                        imageSize.width, imageSize.height, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imageUri, ImageView view, Bitmap loadedImage) {
                                // The decoded bitmap is set explicitly on the view.
                                imageView.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadFailed(String imageUri, ImageView view) {
                                onImageLoadFailed(ChatImageCell.this);
                            }
                        });
            }
        } else {
            // received gif or image
            if (image instanceof ACMediaObject.GifImage) { // show receive gif
                // A received GIF always loads the original object through the cache path (media
                // type 0), with its key.
                filePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, image.originalObjectKey);
                encryptKey = image.encryptKey;
                objectKey = image.originalObjectKey;
                cryptoImage.cryptoPath = filePath;
                cryptoImage.cryptoKey = encryptKey;
                cryptoImage.aliyunPath = objectKey;

                ACImageLoader.getInstance().displayGifImageResult(imageView.getContext(), cryptoImage, imageView, R.drawable.icon_default_gif,
                        imageSize.width, imageSize.height, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imageUri, ImageView view, Bitmap loadedImage) {
                                // A loaded received GIF marks the message as received.
                                notifyImageLoaded(ChatImageCell.this, message);
                            }

                            @Override
                            public void onLoadFailed(String imageUri, ImageView view) {
                                onImageLoadFailed(ChatImageCell.this);
                                // clean error file
                                FileUtil.deleteFile(filePath);
                            }
                        });
            } else { // show receive image's small path
                // A received still image shows only the thumbnail (media type 1) in the cell.
                filePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, image.thumbnailObjectKey);
                encryptKey = image.encryptKey;
                objectKey = image.thumbnailObjectKey;

                cryptoImage.cryptoPath = filePath;
                cryptoImage.cryptoKey = encryptKey;
                cryptoImage.aliyunPath = objectKey;
                LogUtil.e("mainActivity", "image width = " + imageSize.width + " / height = " + imageSize.height);
                ACImageLoader.getInstance().displayImageResult(imageView.getContext(), cryptoImage, imageView, R.drawable.icon_default_image_out,
                        imageSize.width, imageSize.height, new ACImageLoader.DisplayListener() {
                            @Override
                            public void onLoadCompleted(String imageUri, ImageView view, Bitmap loadedImage) {
                                LogUtil.e("mainActivity","chat width = " + loadedImage.getWidth() + " / height = " + loadedImage.getHeight());
                                imageView.setImageBitmap(loadedImage);
                                // After showing the bitmap, the message is marked received.
                                notifyImageLoaded(ChatImageCell.this, message);
                            }

                            @Override
                            public void onLoadFailed(String imageUri, ImageView view) {
                                // On failure the size is dropped and the cached file is deleted,
                                // so a later bind fetches it again.
                                onImageLoadFailed(ChatImageCell.this);
                                // clean error file
                                FileUtil.deleteFile(filePath);
                            }
                        });
            }
        }

        MessageViewUtil.setStatusIcon(message, stateView);
        MessageViewUtil.setSendTime(message, timeView);
    }

    /**
     * Resets the view to wrap content, so the view no longer keeps the computed image size after a
     * failed load.
     */
    private static void onImageLoadFailed(ChatImageCell instance) {
        instance.resetLayoutParams();
    }

    private void resetLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
    }

    private static void notifyImageLoaded(ChatImageCell chatImageCell, LMessage message) {
        chatImageCell.setMsgReceiveSuccess(message);
    }

    /**
     * Sets receiveState to 1 and updates the progress view, but writes to the repository only when
     * the state actually changed.
     */
    private void setMsgReceiveSuccess(LMessage msg) {
        int oldReceiveState = msg.receiveState;
        msg.receiveState = 1;
        setProgress(1);
        // save status change
        if (oldReceiveState != 1) {
            DataRepository.getInstance().updateReceiveStateAsync(msg.localId, 1);
        }
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {

        // With no resolved file, no menu is shown, yet true is still returned.
        if (TextUtils.isEmpty(filePath)) return true;
        if (!FileUtil.isFileExist(filePath)) return true;

        if (!msg.burnAfterReadingFlag && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            // GIFs can be replied to and forwarded, but not added to the collection.
            if (msg.mediaConstructor != ACMediaObject.GifImage.constructor)
                menu.addCollection(null);
        }
        if (msg.isOut && msg.sendState == 1)
            menu.addRecall();
        if (msg.mediaConstructor == ACMediaObject.GifImage.constructor) {
            // The GIF's original cache path is rebuilt from the media. Save-as-expression is
            // offered unless the message is burn-after-reading or this path is already stored for
            // the current user under the gif category.
            ACMediaObject.Image image = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
            String gifPath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 0, image.originalObjectKey);
            if (!msg.burnAfterReadingFlag && !ExpressionRepository.getInstance().containsExpression(gifPath, UserManager.getInstance().getUin(), "gif_category"))
                menu.addSaveExpression();
        }
        // The spacer follows the recall item only when canRevoke allows.
        if (msg.isOut && msg.sendState == 1 && canRevoke())
            menu.addSpacer();
        menu.addDelete();
        // Multiple selection is withheld for burn-after-reading messages and needs a send or
        // receive state of 1.
        if (!msg.burnAfterReadingFlag && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }
}
