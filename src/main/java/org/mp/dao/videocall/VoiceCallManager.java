/*
 * Wraps one RtcEngine voice-call session. The constructor creates the engine, `joinChannel` sets
 * up encryption and audio before joining, and the toggle methods flip the local mute and
 * speakerphone flags. All engine callbacks go through one handler object, which logs each one and
 * reposts it as a `VoiceCallEvent` on the default EventBus. Callers therefore learn about joins,
 * leaves, errors, network quality and audio-route changes only through those events. Every engine
 * call is skipped while `engine` is null, which it is after `release`.
 */
package org.mp.dao.videocall;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.internal.EncryptionConfig;

import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class VoiceCallManager {
    private Context context;
    private RtcEngine engine;
    /**
     * Holds the last routing value reported by `onAudioRouteChanged`; it is -1 until the first
     * report arrives.
     */
    private int callState = -1;
    private boolean muted = false;
    private boolean speakerphoneOn = false;
    /**
     * This field is static, so an id read from preferences in `initEngine` replaces it for every
     * later instance in the process, not just this one.
     */
    private static String appId = "YOUR_AGORA_APP_ID";

    VoiceCallManager(Context context) {
        this.context = context;
        initEngine();
    }

    public int getCallState() {
        return callState;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Stores the routing value and republishes it to listeners as an audio-route event.
     */
    private void setCallState(int state) {
        callState = state;
        EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_AUDIO_ROUTE_CHANGED, state));
    }

    private void initEngine() {
        try {
            // an app id stored in preferences overrides the default one
            String applyId=SharedpreferencesUtil.getString(context,"oss.agora","");
            if(!TextUtils.isEmpty(applyId)){
                appId=applyId;
            }
            engine = RtcEngine.create(context, appId, eventHandler);
        } catch (Exception e) {
            // The error event is posted first so that listeners hear of the failure even though
            // the exception then aborts construction.
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_VOICE_CALL_ERROR));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * The secret doubles as the AES-128-XTS key. Encryption is enabled only for a non-empty
     * secret, so a null or empty secret joins unencrypted. Channel and audio profiles and the
     * earpiece default route are set before the join. The outcome arrives later through
     * `onJoinChannelSuccess` or `onError`.
     */
    public void joinChannel(String token, String channelName, String secret, int uid) {
        if (engine != null) {
            EncryptionConfig encryptionConfig = new EncryptionConfig();
            encryptionConfig.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
            encryptionConfig.encryptionKey = secret;
            engine.enableEncryption(!TextUtils.isEmpty(secret), encryptionConfig);
            engine.setChannelProfile(0);
            engine.setAudioProfile(2, 3);
            engine.setDefaultAudioRoutetoSpeakerphone(false);
            engine.joinChannel(token, channelName, "", uid);
        }
    }

    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * Clears the field first so that the null checks in the other methods block any further engine
     * calls, then destroys the engine. Since only the constructor creates an engine, a new manager
     * is needed for another call.
     */
    public void release() {
        engine = null;
        RtcEngine.destroy();
    }

    /**
     * Returns true only when the engine exists and reports code 0; the `speakerphoneOn` flag is
     * left untouched.
     */
    public boolean setSpeakerphoneOn(boolean enabled) {
        if (engine != null) {
            int code = engine.setEnableSpeakerphone(enabled);
            LogUtil.e("rd96", "setEnableSpeakerphone ;" + code);
            if (code == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag records the requested state, whatever `setSpeakerphoneOn` returns.
     */
    public void toggleSpeakerphone() {
        if (engine == null) {
            return;
        }
        speakerphoneOn = !speakerphoneOn;
        setSpeakerphoneOn(speakerphoneOn);
    }

    public void toggleMute() {
        if (engine != null) {
            muted = !muted;
            engine.muteLocalAudioStream(muted);
        }
    }


    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            LogUtil.e("rd96", "声网---onError");
            // Only a few codes get a specific log line; every code, listed or not, still ends in
            // the same error event.
            switch (err) {
                case 101:
                    LogUtil.e("rd96", "声网SDK---无效的 App ID");
                    break;
                case 102:
                    LogUtil.e("rd96", "声网SDK---无效的频道名");
                    break;
                case 105:
                    LogUtil.e("rd96", "声网SDK---查找频道失败，意味着服务器主动拒绝了请求");
                    break;
                case 107:
                    LogUtil.e("rd96", "声网SDK---加入频道失败，意味着媒体服务器主动拒绝了请");
                    break;
                case 1002:
                    LogUtil.e("rd96", "声网SDK---打开本地音视频设备、启动通话失败");
                    break;
            }
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_VOICE_CALL_ERROR));
        }

        @Override
        public void onLastmileQuality(int quality) {
            LogUtil.e("rd96", "声网---onLastmileQuality");
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_NETWORK_QUALITY, quality));
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtil.e("rd96", "声网---onJoinChannelSuccess");
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_JOIN_CHANNEL_SELF));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            LogUtil.e("rd96", "声网---onLeaveChannel");
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_LEAVE_CHANNEL_SELF));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            LogUtil.e("rd96", "声网---onUserOffline");
            // A remote user going offline is reported as the other party leaving; `uid` and
            // `reason` are dropped.
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_LEAVE_CHANNEL_OTHER));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogUtil.e("rd96", "声网---onUserJoined");
            EventBus.getDefault().post(new VoiceCallEvent(VoiceCallEvent.EVENT_JOIN_CHANNEL_OTHER));
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.e("rd96", "声网---onAudioRouteChanged " + routing);
            setCallState(routing);
        }
    };

}
