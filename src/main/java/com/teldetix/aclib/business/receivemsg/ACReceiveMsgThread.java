/*
 * Runnable that handles one server notification: a sign-out notice forces logout, and a
 * session-killed notice returns early when the new login's IMEI matches this device's id, ignoring
 * case. Any exception is printed and swallowed. The nested PushDispatcher is a lazily created
 * HandlerThread that runs posted runnables one after another on its own looper.
 */
package com.teldetix.aclib.business.receivemsg;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.JsonWriterKt;
import app.chat.LogoutHelper;
import app.chat.NativeLibChecker;

import java.util.Map;

public class ACReceiveMsgThread implements Runnable {
    private static final String TAG = "ReceiveMsgThread";
    private GeneratedMessageLite resp;
    private boolean hasMore = false;

    public ACReceiveMsgThread(GeneratedMessageLite resp) {
        this.resp = resp;
    }

    @Override
    public void run() {
        try {
            if (resp instanceof ACBaseRpc.SignOutNotificationResp) {
                LogoutHelper.forceLogout(true);
            } else if (resp instanceof ACBaseRpc.SessionKilledNotificationResp) {
                ACBaseRpc.SessionKilledNotificationResp sessionKilledNotificationResp = (ACBaseRpc.SessionKilledNotificationResp) resp;
                String deviceId = JsonWriterKt.getDeviceId(NativeLibChecker.InstanceHolder.INSTANCE.context);
                // Both ids must be non-empty to count as a match; if either is empty the early
                // return is skipped.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(sessionKilledNotificationResp.getNewLoginImei()) && deviceId.equalsIgnoreCase(sessionKilledNotificationResp.getNewLoginImei())) {
                    return;
                }
                sessionKilledNotificationResp.getNewLoginPhoneBrand();
                sessionKilledNotificationResp.getNewLoginPhoneModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送消息，免打扰且未被@的对话跳过
     */
    private void sendMessageToPush(Map<String, ACRpcStructure.BriefDialogMessage> msgMap) {
        // Nothing is posted unless a current user exists and the login check passes.
        if (ACUserConfigurationCenter.getInstance().getCurrentUser() != null && ACUserConfigurationCenter.isLogin()) {
            ACLogUtil.d(TAG, "msgMap大小:" + msgMap.size());
            for (String key : msgMap.keySet()) {
                // Map keys are dialog ids as decimal strings; a non-numeric key throws
                // NumberFormatException.
                long did = Long.valueOf(key);
                LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(did);
                // A runnable is posted when the dialog is not found, is not muted, or the message
                // has its @ flag set.
                if (dialog == null || !dialog.muteFlag || msgMap.get(key).getAtFlag()) {
                    PushDispatcher.getInstance().postRunnable(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                }
            }
        }
    }

    /**
     * 消息推送处理线程
     */
    public static class PushDispatcher extends HandlerThread {

        private Handler handler;
        private static final String TAG = "EventDispatcher";

        /**
         * The thread is started before its looper is read, since getLooper needs a started thread;
         * the Handler then delivers posted runnables on it.
         */
        private PushDispatcher() {
            super(PushDispatcher.TAG);
            this.start();
            handler = new Handler(this.getLooper());
        }


        public static PushDispatcher getInstance() {
            return PushDispatcher.Holder.INSTANCE;
        }


        public void postRunnable(Runnable runnable) {
            this.handler.post(runnable);
        }

        /**
         * The instance is built when Holder is first initialized, normally on the first
         * getInstance call, relying on class initialization for thread safety.
         */
        public static class Holder {
            static final PushDispatcher INSTANCE = new PushDispatcher();
        }
    }

}
