/*
 * Turns incoming new-message pushes into system notifications, one per eligible dialog. run
 * accepts only a NewMessagePushResp and hands its message map to dispatchMessages.
 * dispatchMessages checks login and notice settings, skips excluded, banner-disabled and muted
 * dialogs, and queues the rest. Notifications are shown on the single NotificationDispatcher
 * thread, in the order they were posted, off the thread that ran this task.
 */
package app.push2;

import android.os.Handler;
import android.os.HandlerThread;

import app.settings.notification.NotificationSettingsFragment;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Map;

import app.data.DialogCache;
import app.data.UserManager;
import app.notification.NotificationHelper;
import app.user2.ContactsManager;

import org.mp.base.core.MPApplication;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

public class PushMessageTask implements Runnable{

    private GeneratedMessageLite message;
    private boolean active = false;

    public PushMessageTask(GeneratedMessageLite message) {
        this.message = message;
    }

    @Override
    public void run() {

        try {

            // Any other message type is ignored.
            if (message instanceof ACPrivateChatRpc.NewMessagePushResp) {

                ACPrivateChatRpc.NewMessagePushResp pushResp = (ACPrivateChatRpc.NewMessagePushResp) message;

                Map msgMap = pushResp.getMsgMap();
                dispatchMessages(msgMap);
            }

        }catch (Exception e){
            // A non-numeric key or a failed cast ends here, so the remaining keys of that map are
            // not processed.
            e.printStackTrace();
        }

    }


    private void dispatchMessages(Map msgMap) {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig == null || !UserManager.isLoggedIn() || !userConfig.noticeSwitch) {
            return;
        }

        LogUtil.d("ReceiveMsgThread", "msgMap大小:" + msgMap.size());

        for (Object item : msgMap.keySet()) {
            // Keys are uin strings; a non-numeric key throws NumberFormatException, which run
            // catches.
            long dialogUin = Long.valueOf((String) item);
            if (dialogUin == MPApplication.getInstance().getTimestamp()
                    || ContactsManager.getInstance().isServiceUin(dialogUin)) {
                continue;
            }
            // The banner preference defaults to true when it was never set; when it is false the
            // method returns, so nothing is posted for this key or any later one.
            boolean showBanner = SharedpreferencesUtil.getBoolean(MPApplication.getInstance().getApplicationContext(), NotificationSettingsFragment.bannerPrefKey, true);
            if (!showBanner) {
                return;
            }
            LDialog mDialog = DialogCache.getInstance().loadDialog(dialogUin);
            if (mDialog != null) {
                // Muted dialogs still notify when the brief message's at flag is set; unmuted or
                // uncached dialogs always notify.
                if (mDialog.muteFlag) {
                    Object isReferToMe = msgMap.get(item);
                    if (!((ACRpcStructure.BriefDialogMessage) isReferToMe).getAtFlag()) {
                        continue;
                    }
                }
            }
            NotificationDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The value is read from the map when this runs on the dispatcher thread, not
                    // when it is queued.
                    NotificationHelper.getInstance().showNotification(msgMap.get(item));
                }
            });
        }
    }

    public static class NotificationDispatcher extends HandlerThread {
        private Handler handler;
        public static NotificationDispatcher getInstance() {
            return InstanceHolder.INSTANCE;
        }

        private NotificationDispatcher() {
            super("EventDispatcher");
            // The thread is started before getLooper, which waits until the looper is ready, so
            // the handler is bound to this thread.
            start();
            handler = new Handler(getLooper());
        }

        public void post(Runnable r) {
            handler.post(r);
        }

        /**
         * Holder class defers creating the dispatcher, and starting its thread, until getInstance
         * is first called; class initialization makes that creation happen once.
         */
        static abstract class InstanceHolder {
            static final NotificationDispatcher INSTANCE = new NotificationDispatcher();
        }
    }
}
