/*
 * Holds, in a lazily created singleton, at most one broadcast PendingIntent that carries a private
 * audio call's channel, key, peer id and source to an explicitly named receiver component.
 * showPrivateCallNotification replaces any held intent with a new one, sendPendingIntent fires it
 * once, and cancelNotification discards it. isShowing reports whether an intent is currently held.
 * Every path that fires or cancels the intent also clears the field, except when send throws.
 */
package app.call;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import org.mp.base.core.MPApplication;
import org.mp.dao.common.BeCommonIntent;
import org.lanvizo.xlnet.XLNotificationObject;

public class CallNotificationManager {

    // 单例实例，使用volatile确保多线程环境下的可见性
    private static volatile CallNotificationManager instance;
    /**
     * The only held state; null means nothing pending, which is what isShowing reports.
     */
    private PendingIntent pendingIntent;

    // 私有构造函数，防止外部实例化
    private CallNotificationManager() {
    }

    // 双重检查锁获取单例
    public static CallNotificationManager getInstance() {
        if (instance == null) {
            synchronized (CallNotificationManager.class) {
                if (instance == null) {
                    instance = new CallNotificationManager();
                }
            }
        }
        return instance;
    }

    public void cancelNotification() {
        // The null check makes repeated calls harmless, and clearing the field afterwards makes
        // isShowing return false.
        if (pendingIntent != null) {
            pendingIntent.cancel();
            pendingIntent = null;
        }
    }

    public boolean isShowing() {
        return pendingIntent != null;
    }

    public  void showPrivateCallNotification(XLNotificationObject.StartPrivateAudioCallNotification startPrivateAudioCallNotification) {
        // Cancelling first means only the newest call's extras can ever be sent; an earlier intent
        // becomes unusable.
        cancelNotification();
        // The extras copy fields of the notification object directly, so they reflect its values
        // at this moment.
        Intent startIntent = new BeCommonIntent("org.mp.dao.videocall.CallBroadcastReceiver");
        startIntent.putExtra("channelKey", startPrivateAudioCallNotification.channelKey);
        startIntent.putExtra("channelName", startPrivateAudioCallNotification.channelName);
        startIntent.putExtra("encryptionSecret", startPrivateAudioCallNotification.encryKey);
        startIntent.putExtra("uin", startPrivateAudioCallNotification.destId);
        startIntent.putExtra("source", startPrivateAudioCallNotification.source);
        // Setting an explicit component restricts delivery to that one receiver class.
        startIntent.setComponent(new ComponentName("com.mindmatrix.mp","org.mp.dao.videocall.CallBroadcastReceiver"));
        // 使用Android 12及以上版本所建议的pendingintent创建方式
        pendingIntent = PendingIntent.getBroadcast(MPApplication.appContext, 1024, startIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void sendPendingIntent() {
        if (pendingIntent != null) {
            try {
                // The field is cleared only after a successful send, so a second call does
                // nothing.
                pendingIntent.send();
                pendingIntent = null;
            } catch (PendingIntent.CanceledException exception) {
                // On CanceledException the field keeps its value, so isShowing still returns true.
                exception.printStackTrace();
            }
        }
    }
}
