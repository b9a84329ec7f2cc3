package app.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.mp.base.core.MPApplication;
import org.mp.dao.videocall.VoiceCallActivity;
import org.mp.dao.videocall.VoiceCallService;

/**
 * Starts voice calls: an outgoing one to a user, or an incoming one from a call invitation. Both
 * run in VoiceCallService, which shows the call screen; while a call is running, a new outgoing
 * call only brings its screen back and an invitation is not taken.
 */
public final class CallManager {

    private CallManager() {
    }

    /** Calls the user. */
    public static void startCall(long userId) {
        Context context = MPApplication.appContext;
        if (VoiceCallService.isServiceRunning()) {
            Intent intent = new Intent(context, VoiceCallActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("userId", userId);
            intent.putExtra("isOnCallView", true);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(context, VoiceCallService.class);
        intent.putExtra("key_init_voiceCallService", true);
        intent.putExtra("key_show_voiceCallActivity", true);
        intent.putExtra("userId", userId);
        intent.putExtra("isOnCallView", true);
        start(context, intent);
    }

    /** Takes an invitation to the call on the channel from the user uin. */
    public static void startVoiceCall(String channelKey, String channelName, String encryptionSecret, long uin, String source) {
        if (VoiceCallService.isServiceRunning()) {
            return;
        }
        Context context = MPApplication.appContext;
        Intent intent = new Intent(context, VoiceCallService.class);
        intent.putExtra("key_init_voiceCallService", true);
        intent.putExtra("key_show_voiceCallActivity", true);
        intent.putExtra("userId", uin);
        intent.putExtra("isOnCallView", false);
        intent.putExtra("channelKey", channelKey);
        intent.putExtra("channelName", channelName);
        intent.putExtra("encryptionSecret", encryptionSecret);
        intent.putExtra("source", source);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
