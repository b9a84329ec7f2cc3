/*
 * Handles a broadcast whose action equals this receiver's own class name and ignores every other
 * action. If the app is in the background and no lock screen is up, it locks first. It then reads
 * the call parameters from the intent extras and passes them to CallManager.startVoiceCall.
 */
package org.mp.dao.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dialog2.ForegroundDetector;

import app.ossconfig.LockScreenHelper;

import app.call.CallManager;

import org.mp.foundation.utils.LogUtil;

public class CallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(CallBroadcastReceiver.class.getName())) {
            // Both conditions must hold, so lockIfNeeded is not called again while a lock screen
            // is already showing.
            if (ForegroundDetector.getInstance().isInBackground() && !LockScreenHelper.isLockScreenShowing()) {
                LockScreenHelper.lockIfNeeded();
            }

            String channelKey = intent.getStringExtra("channelKey");
            String channelName = intent.getStringExtra("channelName");
            String encryptionSecret = intent.getStringExtra("encryptionSecret");
            String source = intent.getStringExtra("source");
            // A missing "uin" extra gives 0.
            long uin = intent.getLongExtra("uin", 0);
            LogUtil.e("rd96", "接到了语音电话广播------------" + source);

            CallManager.startVoiceCall(channelKey, channelName, encryptionSecret, uin, source);
        }
    }
}
