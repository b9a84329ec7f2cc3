/*
 * Renders the record of a voice or video call inside a chat and lets a tap call that chat back. A
 * tap first requests the microphone permission. It then either joins the running call service
 * directly or confirms a new call, checking phone state and network first. bindData builds the
 * text from the decoded media; for voice calls a non-negative stringId selects an end-reason
 * string and an icon.
 */
package org.lanvizo.ui.Cells.chat;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.call.CallManager;
import app.chat4.LocaleTimeFormatter;
import app.ossconfig.MessageViewUtil;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.mindmatrix.mp.R;

import java.util.List;

import org.mp.base.core.BaseActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;

public class ChatVoiceVideoChatCell extends ChatMsgCellWrapper {

    private ImageView iconView;
    private TextView contentView;
    private TextView timeView;

    public ChatVoiceVideoChatCell(Context context, int chatViewType) {
        super(context, chatViewType);
    }

    @Override
    public void onContentClick(Context context, int position, LMessage msg) {
        // The base click handling runs first; the call flow below is asynchronous and continues in
        // the permission callback.
        super.onContentClick(context,position,  msg);
        // The context must be a BaseActivity because of the cast; if audio is denied, only the
        // configured denied dialog is shown.
        PermissionRequest.permissionsFor((BaseActivity)context, Manifest.permission.RECORD_AUDIO).
                showDeniedDialog(LocaleTimeFormatter.getStringRes(R.string.PermissionNoAudio),
                        LocaleTimeFormatter.getStringRes(R.string.GoSetting))
                .request(new PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allPermissionsGranted, List grantedPermissions, List deniedPermissions) {
                        if (allPermissionsGranted) {
                            // When the call service is already running, the call starts with no
                            // phone-state check, network check or confirmation.
                            if (VoiceCallService.isServiceRunning()) {
                                CallManager.startCall(msg.dialogId);

                                return;
                            }
                            // An active or ringing phone call blocks a new voice call and only
                            // shows a toast.
                            if (CommonUtil.isPhoneStateCallingAndRinging(context)) {
                                Toast.makeText(context, LocaleTimeFormatter.getStringRes(R.string.on_the_phone), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ((BaseActivity)context).showConfirmDialog("", LocaleTimeFormatter.getStringOrError("is_to_open_voice_phone", R.string.is_to_open_voice_phone),
                                    LocaleTimeFormatter.getStringOrError("Confirm", R.string.Confirm),
                                    LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel),
                                    null,
                                    new ConfirmDialog.ConfirmClickListener() {
                                        @Override
                                        public void doConfirm() {
                                            ((BaseActivity)context).dismissDialog();
                                            // The network is checked at confirm time rather than
                                            // when the tap happens.
                                            if (!CommonUtil.isNetworkOnline(context)) {
                                                Toast.makeText(context, LocaleTimeFormatter.getStringOrError("NetworkDisableTitle", R.string.NetworkDisableTitle), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The slide-in animation is applied to the hosting
                                                // activity right after the call is started.
                                                CallManager.startCall(msg.dialogId);
                                                ((BaseActivity)context).overridePendingTransition(R.anim.slide_bottom_in, 0);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public View createView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_chat_voice_video_chat, null);
        iconView = view.findViewById(R.id.iv_chat_voice_video_icon);
        contentView = view.findViewById(R.id.tv_chat_voice_video_content);
        timeView = view.findViewById(R.id.tv_msg_time);
        return view;
    }

    @Override
    public void bindData(int position, LMessage msg) {
        // Only VoiceChat and VideoChat are handled; any other media leaves the content text as it
        // was before.
        ACMediaObject mediaObject = ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
        if (mediaObject instanceof ACMediaObject.VoiceChat) {
            ACMediaObject.VoiceChat voiceChat = (ACMediaObject.VoiceChat) mediaObject;
            // A non-negative stringId indexes CallEndReason, e.g. 2 with five reasons gives
            // values()[2], whose string is followed by voiceChat.text.
            if (voiceChat.stringId >= 0) {
                if (voiceChat.stringId < VoiceCallService.CallEndReason.values().length) {
                    VoiceCallService.CallEndReason reason = VoiceCallService.CallEndReason.values()[voiceChat.stringId];
                    contentView.setText(LocaleTimeFormatter.getStringRes(reason.stringId)+voiceChat.text);
                } else {
                    // An out-of-range reason clears the text, but the icon below is still chosen
                    // from the same id.
                    contentView.setText("");
                }
                setCallImageResource(voiceChat.stringId);
            } else {
                // A negative stringId shows the raw text and leaves the icon as it was before.
                contentView.setText(voiceChat.text);
            }
        } else if (mediaObject instanceof ACMediaObject.VideoChat) {
            ACMediaObject.VideoChat videoChat = (ACMediaObject.VideoChat) mediaObject;
            contentView.setText(videoChat.text);
        }
        MessageViewUtil.setSendTime(msg, timeView);
        setDoubleTabEnabled(false);
    }

    /**
     * Ids 0 and 1 get the cancel and close icons, 3 the plain call icon, 4 close; any other value,
     * such as 2, keeps the cancel icon.
     */
    private void setCallImageResource(int i) {
        int iconId = R.drawable.icon_voice_chat_cancel;
        switch (i) {
            case 0:
                iconId = R.drawable.icon_voice_chat_cancel;
                break;
            case 1:
                iconId = R.drawable.icon_voice_chat_close;
                break;
            case 3:
                iconId = R.drawable.icon_voice_chat;
                break;
            case 4:
                iconId = R.drawable.icon_voice_chat_close;
                break;
        }

        iconView.setImageResource(iconId);
    }
}
