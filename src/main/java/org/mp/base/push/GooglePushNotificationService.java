/*
 * Posts an offline chat notification from the extras of a start intent, and tapping it opens
 * LaunchActivity with the dialog id, conversation type, guild id and friend-request flag.
 * onStartCommand acts only on ACTION_PUSH_NOTIFICATION, turns the guild id text into a long and
 * passes everything to showNotification, which registers the channel, checks the notification
 * permission and posts. A static flag shared by every instance makes the first start after process
 * start or after onDestroy return START_STICKY, and later starts return START_NOT_STICKY.
 */
package org.mp.base.push;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.teldetix.aclib.bean.ACConversation;
import com.mindmatrix.mp.R;

import org.mp.base.LaunchActivity;
import org.mp.foundation.utils.LogUtil;

public class GooglePushNotificationService extends Service {
    /**
     * Serves as both the PendingIntent request code and the notification id, and is incremented
     * after each post, so each notification gets its own PendingIntent and does not replace an
     * earlier one, e.g. 1000 then 1001. As an instance field it starts again at 1000 when the
     * service is recreated.
     */
    private int notificationId = 1000;

    /**
     * 创建离线通知，点击后跳转到启动页
     *
     * @param title   标题
     * @param content 内容
     */
    private void showNotification(String title, String content, String dialogID, int conversationType, long guildId, boolean isAddFriend) {
        Intent intent = new Intent(this, LaunchActivity.class); // 创建Intent对象，用于跳转到启动页
        try {
            // If dialogID is null or not numeric, Long.valueOf throws before any extra is added,
            // so the catch leaves the intent with no extras and the tap opens LaunchActivity
            // without routing data.
            intent.putExtra("dialogId", Long.valueOf(dialogID));
            intent.putExtra("conversationType", conversationType);
            intent.putExtra("guildID", guildId);
            intent.putExtra("requestAddFriends", isAddFriend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, and FLAG_IMMUTABLE keeps the receiving side from changing them.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE); // 创建PendingIntent对象
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notifa_launch)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)//点击即可跳转
                .setOngoing(false)
                .setAutoCancel(true); // 设置构建器内容
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, getString(R.string.chat_channel_name), NotificationManager.IMPORTANCE_HIGH);
        managerCompat.createNotificationChannel(notificationChannel);
        // Without the POST_NOTIFICATIONS grant the method returns before posting, and
        // notificationId is not advanced.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LogUtil.d("GooglePushNotificationService", "显示googlePush离线通知");
        managerCompat.notify(notificationId++, builder.build()); // 发送通知
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static, so it keeps its value across service instances for the life of the process and is
     * cleared only in onDestroy.
     */
    private static boolean isStarted = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("ACTION_PUSH_NOTIFICATION".equals(intent.getAction())) {
                // 处理通知逻辑
                String dialogID = intent.getStringExtra("dialogId");
                String body = intent.getStringExtra("body");
                String title = intent.getStringExtra("title");
                boolean isAddFriend = intent.getBooleanExtra("requestAddFriends", false);
                LogUtil.d("GooglePushNotificationService", isAddFriend+"=====");
                int conversationType = intent.getIntExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
                String guildID = intent.getStringExtra("guildID");
                // GooglePushService's non-guild branch sends no guildID, so a missing or empty
                // value becomes 0 here.
                Long guildIDLong = !TextUtils.isEmpty(guildID) ? Long.parseLong(guildID) : 0;
                showNotification(title, body, dialogID, conversationType, guildIDLong, isAddFriend);
            }

        }
        // Only the first start after the flag is cleared asks the system to recreate the service
        // if it is killed.
        if (isStarted){
            return START_NOT_STICKY;
        }else {
            isStarted = true;
            return START_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStarted = false;
    }
    private static String channelId = "mpliao_chat";
}
