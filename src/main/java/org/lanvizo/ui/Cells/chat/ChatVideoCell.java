/*
 * Renders a video message as an encrypted thumbnail with a duration label, and opens the player
 * when tapped. bindData decodes the video media into a field, starts the thumbnail load and works
 * out the local video path. onContentClick reads both of those fields. For incoming messages the
 * thumbnail outcome doubles as the receive result: receiveState is updated on the message and
 * written to the database through DataRepository. The long-press menu depends on
 * burn-after-reading and the send and receive states.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DataRepository;
import app.chat2.MessageActionMenu;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.dao.common.PlayVideoActivity;
import org.mp.foundation.utils.CommonUtil;

public class ChatVideoCell extends ChatMsgCellWrapper {
    private ImageView coverView;
    private TextView durationView;
    private ImageView stateView;
    private TextView timeView;
    /**
     * Null until bound or after a failed decode; onContentClick returns early in that case.
     */
    private ACMediaObject.Video video;
    /**
     * Local path for media type 3 of the video object key, computed in bindData and handed to the
     * player.
     */
    private String localFilePath;

    public ChatVideoCell(Context context, int chatViewType) {
        super(context, chatViewType);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        if (video == null) {
            return;
        }
        Intent intent = new Intent(context, PlayVideoActivity.class);
        // The player gets the object key, local path and encryption key, plus the message and
        // dialog ids.
        intent.putExtra("videoObjectKey", video.videoObjectKey);
        intent.putExtra("videoPath", localFilePath);
        intent.putExtra("videoEncryptKey", video.encryptKey);
        intent.putExtra("localId", msg.localId);
        intent.putExtra("dialogId", msg.dialogId);
        context.startActivity(intent);
    }

    @Override
    public boolean fillMenu(Context context, int position, LMessage msg, MessageActionMenu menu) {
        // Reply, forward and collect are only offered when the message is not burn-after-reading
        // and has been sent or received (state 1).
        if (!msg.burnAfterReadingFlag
                && (msg.sendState == 1 || msg.receiveState == 1)) {
            menu.addReply();
            menu.addForward();
            menu.addCollection(null);
        }
        // Recall is only for the user's own messages that were sent; the spacer is added only when
        // canRevoke allows it.
        if (msg.isOut && msg.sendState == 1) {
            menu.addRecall();
            if (canRevoke())
                menu.addSpacer();
        }
        // Delete is always offered, whatever the message state.
        menu.addDelete();
        if (!msg.burnAfterReadingFlag && (msg.sendState == 1 || msg.receiveState == 1)
                ) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_chat_video, null);
        coverView = view.findViewById(R.id.iv_chat_video_image);
        durationView = view.findViewById(R.id.tv_chat_video_duing);
        // Cover width is capped at 36% of screen height, e.g. a 2000 px tall screen gives a 720 px
        // cap.
        coverView.setMaxWidth(((int) (CommonUtil.getScreenHeight(getContext()) * .36)));
        stateView = view.findViewById(R.id.img_msg_state);
        timeView = view.findViewById(R.id.tv_msg_time);

        return view;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        setContentBackgroundColor(getResources().getColor(R.color.transparent));
        // Assigns both the field and a local, so the listeners below and onContentClick see the
        // same decoded object.
        ACMediaObject.Video video = this.video = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        // With no video data the cell shows the nophotos image and an empty duration, but still
        // sets status and time before returning.
        if (video == null) {
            durationView.setText("");
            coverView.setImageResource(R.drawable.nophotos);
            MessageViewUtil.setStatusIcon(msg, stateView);
            MessageViewUtil.setSendTime(msg, timeView);
            return;
        }
        durationView.setText(video.during);
        // Outgoing messages show send progress, incoming ones show receive progress.
        if (msg.isOut) {
            setProgress(msg.sendState);
        } else {
            setProgress(msg.receiveState);
        }
        setDoubleTabEnabled(false);

        // Media type 1 is used for the thumbnail path, as opposed to 3 for the video file below.
        String thumbnailLocalPath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 1, this.video.thumbnailObjectKey);
        String objectKey = video.thumbnailObjectKey;
        CryptoImage cryptoImage = CryptoImageAdapter.getDefaultCryptoImage(thumbnailLocalPath, video.encryptKey, objectKey, false);
        // The callbacks only touch incoming messages; both state fields are set and receiveState
        // is persisted on every call.
        cryptoImage.setLoadCallback(new CryptoImage.SampleDownLoadCallback() {
            @Override
            public void onFailed(Exception e) {
                if (!msg.isOut) {
                    msg.receiveState = 2;
                    msg.sendState = 2;
                    setProgress(2);
                    DataRepository.getInstance().updateReceiveStateAsync(msg.localId, 2);
                }
            }

            @Override
            public void onSuccess() {
                if (!msg.isOut) {
                    msg.receiveState = 1;
                    msg.sendState = 1;
                    setProgress(1);
                    DataRepository.getInstance().updateReceiveStateAsync(msg.localId, 1);
                }
            }
        });
        ACImageLoader.getInstance().displayImage(
                coverView.getContext(),
                cryptoImage, coverView, R.drawable.nophotos, new ACImageLoader.DisplayListener() {
                    @Override
                    public void onLoadCompleted(String imageUri, ImageView img, Bitmap bitmap) {
                        // A completed display also marks an incoming message as received, through
                        // setMsgReceiveSuccess.
                        if (!msg.isOut) {
                            receiveSucceeded(ChatVideoCell.this, msg);
                        }
                    }

                    @Override
                    public void onLoadFailed(String uri, ImageView img) {

                    }
                });
        // Computed after the thumbnail load has started; it does not wait for the load.
        localFilePath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 3, this.video.videoObjectKey);
        MessageViewUtil.setStatusIcon(msg, stateView);
        MessageViewUtil.setSendTime(msg, timeView);
    }

    /**
     * Writes to the database only when the state actually changes, e.g. from 0 to 1, so repeat
     * loads of the same message skip the write.
     */
    private void setMsgReceiveSuccess(LMessage msg) {
        int last = msg.receiveState;
        msg.receiveState = 1;
        setProgress(msg.receiveState);
        if (last != 1) {
            DataRepository.getInstance().updateReceiveStateAsync(msg.localId, msg.receiveState);
        }
    }

    /**
     * Static entry point used from the anonymous display listener to reach the private method.
     */
    static void receiveSucceeded(ChatVideoCell view, LMessage msg) {
        view.setMsgReceiveSuccess(msg);
    }
}
