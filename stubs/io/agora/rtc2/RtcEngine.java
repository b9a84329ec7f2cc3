// Stand-in for the voice-call SDK's engine (io.agora.rtc2.RtcEngine). The real one is a native
// audio device; this one keeps the channel state and reports join, leave and audio-route changes
// to the handler on the main thread, with no audio.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc2.internal.EncryptionConfig;

public class RtcEngine {
    /** Audio routes reported through onAudioRouteChanged. */
    private static final int ROUTE_EARPIECE = 1;
    private static final int ROUTE_SPEAKERPHONE = 3;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean speakerphone;
    private boolean localAudioMuted;
    private boolean encrypted;
    private EncryptionConfig encryptionConfig;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public int enableEncryption(boolean enabled, EncryptionConfig config) {
        encrypted = enabled;
        encryptionConfig = config;
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            main.post(() -> handler.onError(102));
            return -2;
        }
        channel = channelName;
        uid = optionalUid;
        joinedAt = SystemClock.elapsedRealtime();
        final int route = speakerphone ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE;
        main.post(() -> {
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            handler.onAudioRouteChanged(route);
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        main.post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (channel == null) {
            return -3;
        }
        speakerphone = enabled;
        final int route = enabled ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE;
        main.post(() -> handler.onAudioRouteChanged(route));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }
}
