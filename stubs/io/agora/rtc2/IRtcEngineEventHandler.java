// Stand-in for the voice-call SDK's event handler (io.agora.rtc2): a device SDK that can't run here.
// Only the callbacks that the app overrides are declared; RtcEngine calls them.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Statistics handed to onLeaveChannel: the length of the call in seconds. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onError(int err) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onAudioRouteChanged(int routing) {
    }
}
