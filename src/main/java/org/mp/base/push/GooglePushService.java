/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is handed to
 * PushUtil.dispatchToken unless it is empty. A data message that arrives while CommonUtil.isRun
 * reports false becomes an ACTION_PUSH_NOTIFICATION intent for GooglePushNotificationService, and
 * payload flags decide which ids and conversation type it carries. A notification payload is only
 * logged.
 */
package org.mp.base.push;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.teldetix.aclib.bean.ACConversation;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mindmatrix.mp.R;

import app.push.PushUtil;

import java.util.Objects;

import app.chat4.LocaleTimeFormatter;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

public class GooglePushService extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String s) {
        LogUtil.d("GooglePushService", "Refreshed token: " + s);
        handleTokenRefresh(s);
    }

    private void handleTokenRefresh(String token) {
        LogUtil.e("GooglePushService", "onTokenRefresh: "+ token);
        if (!TextUtils.isEmpty(token)){
            PushUtil.dispatchToken(token);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogUtil.d("GooglePushService", "google push消息" + remoteMessage.getData().toString());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.d("GooglePushService", "Message data payload: " + remoteMessage.getData() + "====" + remoteMessage.getNotification());
            boolean isRun = CommonUtil.isRun(MPApplication.appContext);
            LogUtil.d("GooglePushService", "Message data payload isRun: " + isRun);
            // 应用未运行时才由通知服务显示离线通知
            if (!isRun) {
                Intent intent = new Intent(this, GooglePushNotificationService.class);
                intent.setAction("ACTION_PUSH_NOTIFICATION");
                // Boolean.valueOf gives true only for the text "true" in any letter case, so a
                // missing key, which falls back to "false", or any other value counts as false.
                boolean isGroupChat = Boolean.valueOf(remoteMessage.getData().getOrDefault("groupFlag", "false"));
                boolean isGuildChat = Boolean.valueOf(remoteMessage.getData().getOrDefault("guildFlag", "false"));
                Object type = remoteMessage.getData().getOrDefault("type", "0");
                // Only a type of exactly "1" marks a friend request; the default "0" and every
                // other value do not.
                boolean isAddFriend = Objects.equals(type, "1");
                // The guild flag wins over the group flag. This branch adds no conversationType or
                // requestAddFriends extra, so the notification service falls back to the Chat code
                // and false.
                if (isGuildChat){
                    // 频道消息
                    intent.putExtra("dialogId", remoteMessage.getData().getOrDefault("channelId", "0"));
                    intent.putExtra("guildID", remoteMessage.getData().getOrDefault("guildId", "0"));
                }else {
                    // 群聊&&单聊消息
                    intent.putExtra("dialogId", remoteMessage.getData().getOrDefault(isGroupChat ? "groupUin":"srcUin", "0"));
                    intent.putExtra("conversationType", isGroupChat ? ACConversation.ACConversationType.GroupChat.getCode() : ACConversation.ACConversationType.Chat.getCode());
                    intent.putExtra("requestAddFriends", isAddFriend);
                }
                // A missing body falls back to the app name string and a missing title to "New
                // Message"; both are sent as strings and read in the service's onStartCommand.
                intent.putExtra("body", remoteMessage.getData().getOrDefault("body", LocaleTimeFormatter.getStringOrError("AppName", R.string.AppName)));
                intent.putExtra("title", remoteMessage.getData().getOrDefault("title", "New Message"));
                startService(intent);
            }

        }
        if (remoteMessage.getNotification()!= null) {
            LogUtil.d("GooglePushService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getBody();
            String body = remoteMessage.getNotification().getBody();
        }
    }
}
