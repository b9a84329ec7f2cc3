// Stand-in for the voice-call SDK's engine (io.agora.rtc2.RtcEngine). The real one is a native
// audio device; this one keeps the channel state and reports join, leave and audio-route changes
// to the handler on the main thread, with no audio. The SDK's channel service is the stand-in
// server (stubs/server/HttpApi, /rtc/channel, at the app's http.gateway.url setting): while in a
// channel, the engine asks it how many users are in, and reports the other user joining and leaving.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import io.agora.rtc2.internal.EncryptionConfig;

public class RtcEngine {
    /** Audio routes reported through onAudioRouteChanged. */
    private static final int ROUTE_EARPIECE = 1;
    private static final int ROUTE_SPEAKERPHONE = 3;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The base URL of the channel service. */
    private final String service;
    private volatile String channel;
    private int uid;
    private long joinedAt;
    private boolean speakerphone;
    private boolean localAudioMuted;
    private boolean encrypted;
    private EncryptionConfig encryptionConfig;

    private RtcEngine(IRtcEngineEventHandler handler, String service) {
        this.handler = handler;
        this.service = service;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        if (instance == null) {
            instance = new RtcEngine(handler, context.getSharedPreferences("share_data", Context.MODE_PRIVATE)
                    .getString("http.gateway.url", ""));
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
        Thread watcher = new Thread(() -> watch(channelName), "rtc channel " + channelName);
        watcher.setDaemon(true);
        watcher.start();
        return 0;
    }

    /** While in the channel: reports the other user joining (2 users in) and leaving (fewer again). */
    private void watch(String channelName) {
        boolean otherIn = false;
        while (channelName.equals(channel)) {
            int users = users(channelName);
            if (users >= 0 && otherIn != users >= 2) {
                otherIn = users >= 2;
                final boolean joined = otherIn;
                final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
                main.post(() -> {
                    if (channelName.equals(channel)) {
                        if (joined) {
                            handler.onUserJoined(0, elapsed);
                        } else {
                            handler.onUserOffline(0, 0);
                        }
                    }
                });
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The number of users in the channel, as the channel service counts them; -1 when it can't be asked. */
    private int users(String channelName) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(service + "rtc/channel?name=" + URLEncoder.encode(channelName, "UTF-8")).openConnection();
            try (InputStream in = c.getInputStream()) {
                return Integer.parseInt(new String(in.readAllBytes(), "UTF-8").trim());
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return -1;
        }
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
