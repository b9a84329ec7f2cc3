/*
 * Renders a voice message bubble and plays it through the shared VoiceManager. bindData
 * deserializes the audio attachment, sizes the bubble by clip length, picks the direction-specific
 * animated icon, resolves the local file path and starts a background download when the file is
 * missing. onContentClick relies on that path, so bindData must run first. A tap stops the clip if
 * this message is already playing. Otherwise it picks speaker or receiver output from the
 * "audio_mode" preference and starts playback. The callback marks an unread clip read once it is
 * prepared and asks the chat fragment for the next unread clip when it ends.
 */
package org.lanvizo.ui.Cells.chat;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.chat2.MessageActionMenu;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.ossconfig.MessageViewUtil;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.util.image.ACImageLoader;
import com.teldetix.aclib.util.image.module.CryptoImage;
import com.teldetix.aclib.util.image.module.CryptoImageAdapter;
import com.mindmatrix.mp.R;

import org.mp.business.event.MPChatEvent;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.MPLocalRPC;

import voice.VoiceCallback;
import voice.VoiceError;
import voice.VoiceManager;
import voice.VoiceMessage;

/**
 * 语音cell
 */
public class ChatAudioCell extends ChatMsgCellWrapper {

    private ImageView icon;
    private ImageView stateIcon;
    private TextView lengthText;
    private TextView timeText;
    /**
     * Taken from the icon background in bindData; startAnimation and stopAnimation use it, so both
     * need bindData to have run first.
     */
    private AnimationDrawable animation;
    /**
     * The context passed to createView, used for preference lookups and colors, and to reach the
     * ChatFragment when the context is an MPChatActivity.
     */
    private Context viewContext;

    /**
     * Local media path set in bindData; onContentClick and fillMenu return early while no file
     * exists at this path.
     */
    private String audioFilePath;
    private LinearLayout audioLayout;
    /**
     * Set when an unread incoming clip starts playing and cleared when any other clip starts. While
     * set, a finished clip in this cell asks the chat to play the next unread clip.
     */
    private boolean playedUnread = false;

    /**
     * The incoming message whose playback set playedUnread; onPrepared writes the read state of
     * this message.
     */
    private LMessage playingMessage = null;

    /**
     * 根据消息构建语音对象
     *
     * @return 返回语音对象，当消息不是多媒体消息时，返回空
     */
    private MPLocalRPC.LAudio buildAudio(LMessage msgObj) {

        // 检测消息是否是多媒体对象
        if (!msgObj.mediaFlag) {
            return null;
        }

        // 解析语音对象
        ACMediaObject.Audio audioRoot = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(msgObj.mediaConstructor, msgObj.mediaAttribute);
        MPLocalRPC.LAudio audio = new MPLocalRPC.LAudio();
        audio.msgLocalId = msgObj.localId;
        audio.audio = audioRoot;
        audio.dialogId = msgObj.dialogId;
        return audio;
    }

    public ChatAudioCell(Context context, int uin) {
        super(context, uin);
    }

    @Override
    public void onContentClick(Context context, int uin, LMessage message) {

        // A tap during a running voice call only shows a centered toast, and nothing is played.
        if (VoiceCallService.isServiceRunning()) {
            Toast toast = Toast.makeText(context, LocaleTimeFormatter.getStringRes(R.string.voice_chat_running_try_later), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // 检查文件是否下载完毕
            if (FileUtil.isFileExist(audioFilePath)==false) {
                return;
            }

            // 播放时点击停止事件
            if (VoiceManager.getInstance().isSameMessagePlaying(message.dialogId, message.localId)) {
                VoiceManager.getInstance().stopAll();
                return;
            }

            // With "audio_mode" on, the chat fragment shows its audio tip and output switches to
            // the receiver unless VoiceManager state is already 3. With it off, the speaker is
            // restored only from state 0.
            if (SharedpreferencesUtil.getBoolean(viewContext, "audio_mode", false)) {
                if (viewContext instanceof MPChatActivity) {
                    // The fragment lookup result is used directly, so the ChatFragment must be
                    // registered under its simple class name.
                    ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) viewContext).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                    chatFragment.showAudioTips(true);
                }
                if (3 != VoiceManager.getInstance().state) {
                    VoiceManager.getInstance().switchToReceiver();
                }
            } else {
                if (VoiceManager.getInstance().state == 0) {
                    VoiceManager.getInstance().restoreSpeaker();
                }
            }

            // 如果文件存在，则开始播放
            MPLocalRPC.LAudio audio = buildAudio(message);
            if (audio != null) {
                // Only an incoming message with readState 2 sets playedUnread and playingMessage.
                // Any other clip clears both, so a value left over from an earlier tap cannot
                // trigger auto-advance or a read update.
                if (message.isOut == false && message.readState == 2) {
                    playedUnread = true;
                    playingMessage = message;
                } else {
                    playedUnread = false;
                    playingMessage = null;
                }
                VoiceMessage voiceMessage = new VoiceMessage();
                // The dialog id goes into the id, the local id into the duration field and uin
                // into the type; playNext later reads the type back to tell the fragment which
                // chat to advance.
                voiceMessage.setId(message.dialogId);
                voiceMessage.setDuration(message.localId);
                voiceMessage.setUrl(audioFilePath);
                voiceMessage.setKey(audio.audio.encryptKey);
                voiceMessage.setType(uin);
                voiceMessage.setCallback(new VoiceCallback() {

                    @Override
                    public boolean playNext(VoiceMessage param) {
                        // Cell playback is stopped first. Then, only if this clip was an unread
                        // incoming one, the chat fragment is asked to play the next unread clip
                        // for the uin carried in the message type.
                        VoiceManager.getInstance().stopCellPlayback();
                        if (playedUnread) {
                            if (viewContext instanceof MPChatActivity) {
                                ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) viewContext).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                                chatFragment.playNextUnreadAudio(param.getType());
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onError(VoiceMessage param, VoiceError error) {
                        VoiceManager.getInstance().stopCellPlayback();
                    }

                    @Override
                    public void onPrepared(VoiceMessage param) {
                        // When the player is ready, an unread clip is marked read in memory
                        // (readState 1) and persisted asynchronously. An EVENT_SGCHAT_UPDATE event
                        // is then posted with the message so listeners can refresh its row.
                        if (playingMessage != null) {
                            playingMessage.readState = 1;
                            DataRepository.getInstance().updateOneReadStateAsync(playingMessage.localId, 1);
                            EventBus.getDefault().post(new MPChatEvent(playingMessage.dialogId, MPChatEvent.EVENT_SGCHAT_UPDATE, playingMessage));
                        }
                    }
                });

                VoiceManager.getInstance().play(voiceMessage, this);
            }
        }
    }

    @Override
    public boolean fillMenu(Context context, int uin, LMessage messageData, MessageActionMenu menu) {
        // With no local file, no menu is shown, but true is still returned so the long-press
        // counts as handled.
        if (FileUtil.isFileExist(audioFilePath)==false) {
            return true;
        }

        // Which play-mode entry is offered depends on the current "audio_mode" value: B when it is
        // on, A when it is off.
        if (SharedpreferencesUtil.getBoolean(viewContext, "audio_mode", false)) {
            menu.addAudioPlaymodeB();
        } else {
            menu.addAudioPlaymodeA();
        }

        // Reply, collection and multi-select are offered only for messages that are not
        // burn-after-reading and have sendState 1 or receiveState 1. Recall is offered only for
        // outgoing messages with sendState 1, and a spacer follows it when canRevoke is true.
        // Delete is always added.
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addReply();
            menu.addCollection(null);
        }
        if (messageData.isOut && messageData.sendState == 1) {
            menu.addRecall();
            if (canRevoke()) {
                menu.addSpacer();
            }
        }
        menu.addDelete();

        // 创建多选状态的触发
        if (!messageData.burnAfterReadingFlag && (messageData.sendState == 1 || messageData.receiveState == 1)) {
            menu.addMultiple();
        }
        menu.show();
        return true;
    }

    public void startAnimation() {
        animation.start();
    }

    public void stopAnimation() {
        animation.stop();
        // Selecting frame 0 leaves the icon on its first frame rather than wherever the animation
        // stopped.
        animation.selectDrawable(0);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        viewContext = context;
        // Inflated with attachToRoot false, so the caller is responsible for attaching the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_chat_audio, parent, false);
        lengthText = view.findViewById(R.id.tv_chat_audio_length);
        icon = view.findViewById(R.id.iv_chat_audio_icon);
        audioLayout = view.findViewById(R.id.layout_audio);
        stateIcon = view.findViewById(R.id.img_msg_state);
        timeText = view.findViewById(R.id.tv_msg_time);
        return view;
    }

    @Override
    public void bindData(int uin, LMessage messageData) {
        ACMediaObject.Audio audio = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(messageData.mediaConstructor, messageData.mediaAttribute);
        if (audio == null) {
            return;
        }

        // 语音长度(单位秒)
        int length = Math.round(audio.length / 1000f);
        if (length < 1) {
            lengthText.setText("1\"");
        } else {
            lengthText.setText(length + "\"");
        }

        // 填充发送状态以及时间
        MessageViewUtil.setStatusIcon(messageData, stateIcon);
        MessageViewUtil.setSendTime(messageData, timeText);

        // 重置语音图标
        icon.setBackground(null);

        // 根据消息方向设置语音图标的样式
        if (messageData.isOut) {
            lengthText.setTextColor(ContextCompat.getColor(viewContext, R.color.dominant_color));
            icon.setBackgroundResource(R.drawable.icon_audio_left);
        } else {
            lengthText.setTextColor(ContextCompat.getColor(viewContext, R.color.main_color));
            icon.setBackgroundResource(R.drawable.icon_audio_right);
        }
        // The cast requires both icon drawables to be animation lists; the field is refreshed on
        // every bind so the animation calls act on the current drawable.
        animation = (AnimationDrawable) icon.getBackground();

        // 根据语音长度设置语音图标的横向长度
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) audioLayout.getLayoutParams();
        lps.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Width starts at 20% of the screen width and grows by 5 dp for each second after the
        // first. For example, a 4-second clip on a 1080 px screen at density 3 is 216 + 3 × 15 =
        // 261 px.
        int width = (int) (CommonUtil.getScreenWidth(getContext()) * 0.2);
        for (int i = 1; i < length; i += 1) {
            width += CommonUtil.dip2px(getContext(), 5);
        }
        lps.width = width;
        audioLayout.setLayoutParams(lps);

        // 如果文件不存在，则先下载
        audioFilePath = FileLoader.getInstance().getMediaFilePath(messageData.dialogId, 2, audio.audioObjectKey);
        if (FileUtil.isFileExist(audioFilePath)==false) {
            // The missing file is fetched with the attachment's key through the image loader.
            // Either outcome sets both send and receive state in memory, updates the progress view
            // and persists the receive state: 1 on success, 2 on failure.
            CryptoImage sampleRequest = CryptoImageAdapter.getDefaultCryptoImage(audioFilePath, audio.encryptKey, audio.audioObjectKey, false);
            sampleRequest.setLoadCallback(new CryptoImage.SampleDownLoadCallback() {

                @Override
                public void onFailed(Exception param) {
                    messageData.receiveState = 2;
                    messageData.sendState = 2;
                    setProgress(2);
                    DataRepository.getInstance().updateReceiveStateAsync(messageData.localId, messageData.receiveState);
                }

                @Override
                public void onSuccess() {
                    messageData.receiveState = 1;
                    messageData.sendState = 1;
                    setProgress(1);
                    DataRepository.getInstance().updateReceiveStateAsync(messageData.localId, messageData.receiveState);
                }
            });
            ACImageLoader.getInstance().preloadFile(getContext(), sampleRequest);
        }

        setDoubleTabEnabled(false);
        // A recycled cell bound to the clip VoiceManager is currently playing registers itself as
        // the playing cell and resumes the animation. Every other bind stops the animation and
        // resets it to frame 0.
        if (VoiceManager.getInstance().isSameMessagePlaying(messageData.dialogId, messageData.localId)) {
            VoiceManager.getInstance().setChatCell(this);
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
