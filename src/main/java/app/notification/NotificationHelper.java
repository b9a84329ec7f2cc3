/*
 * Posts local notifications for chat messages and friend events through one process-wide instance,
 * picking an Android channel from the user's sound and vibration settings. Channels must be
 * registered through createChannels before posting, since showNotification only names a channel id
 * and never creates one. showNotification resolves a dialog or user from the incoming object and
 * then does one of three things: stays silent, alerts in place without a notification, or posts a
 * notification whose tap opens the push receiver activity with dialog extras. The instance keeps a
 * running notification id and the time of the last audible alert, shared across calls.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.mindmatrix.mp.R;

import java.io.File;
import java.util.Objects;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;
import app.data.UserManager;

import org.mp.base.MainActivity;
import org.mp.base.core.MPApplication;
import org.mp.base.push.MPPushReceiverActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

import app.dialog2.ForegroundDetector;

import app.conversation.ConversationType;

public class NotificationHelper {
    /**
     * Channel ids. Sound and vibration are fixed when a channel is created, so showNotification
     * chooses among these channels instead of setting sound on each notification.
     */
    private static String DEFAULT_CHANNEL_ID = "mpliao_chat";
    private static String SOUND_CHANNEL_ID = "sound_mpliao_chat";
    private static String SOUND_VIBRATION_CHANNEL_ID = "sound_vibration_mpliao_chat";
    private static String VIBRATION_CHANNEL_ID = "vibration_mpliao_chat";
    /**
     * Serves as both the notification id and the PendingIntent request code. It is advanced after
     * each post so a new notification does not replace an older one.
     */
    private int notificationId = 10000;
    /**
     * Time in ms of the last call that was allowed to sound or vibrate. It is updated only on
     * unmuted calls, so the 3 s window is measured from that call.
     */
    private long lastNotifyTime = 0l;
    /**
     * Fetched when the singleton is first built, so MPApplication.appContext must already be set
     * before the first getInstance call.
     */
    private NotificationManager notificationManager = (NotificationManager) MPApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Any exception from the check is logged and treated as notifications being disabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            LogUtil.d("NotificationHelper", "通知权限状态: " + enabled);
            return enabled;
        } catch (Exception e) {
            LogUtil.e("NotificationHelper", "检查通知权限失败: " + e.getMessage());
            return false;
        }
    }


    /**
     * Chooses sound and vibration by comparing channelId with the four constants, and any
     * unmatched id gets neither. Exceptions are logged and not rethrown, so a failed channel only
     * shows up in the log.
     */
    private void createChannel(Context context, String channelId, String channelName, int importance) {
        try {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // 强制启用通知 - 确保不被勿扰模式阻止
            channel.setBypassDnd(true);

            // Sound-only channel: the system default notification tone, tagged as a notification
            // sonification.
            if (SOUND_CHANNEL_ID.equals(channelId)) {
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            } else if (SOUND_VIBRATION_CHANNEL_ID.equals(channelId)) {
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
                channel.enableVibration(true);
            } else if (VIBRATION_CHANNEL_ID.equals(channelId)) {
                // Vibration-only channel clears the sound so it stays silent.
                channel.enableVibration(true);
                channel.setSound(null, null);
            } else {
                // The default channel, and any unknown id, get neither sound nor vibration.
                channel.setSound(null, null);
                channel.enableVibration(false);
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With a null manager, creation is skipped silently and no success log is written.
            if (manager != null) {
                manager.createNotificationChannel(channel);
                LogUtil.d("NotificationHelper", "通知渠道创建成功: " + channelId);
            }
        } catch (Exception e) {
            LogUtil.e("NotificationHelper", "创建通知渠道失败: " + e.getMessage());
        }
    }

    /**
     * Registers the voice-invite channel with a packaged sound resource and a long vibration.
     * Unlike createChannel, it catches nothing, so a failure here propagates out of
     * createChannels.
     */
    private void createVoiceInviteChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131886089"),
            null);
        channel.enableVibration(true);
        // Alternating 200 ms pause and 2000 ms buzz, 21 pairs in all: 21 × 2200 = 46200 ms, about
        // 46 s.
        channel.setVibrationPattern(new long[]{200, 2000, 200, 2000, 200, 2000, 200, 2000, 200, 2000,
            200, 2000, 200, 2000, 200, 2000, 200, 2000,
            200, 2000, 200, 2000, 200, 2000,
            200, 2000, 200, 2000, 200, 2000,
            200, 2000, 200, 2000, 200, 2000,
            200, 2000, 200, 2000, 200, 2000});
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * The holder class is initialised on the first call, which builds the single instance lazily.
     */
    public static NotificationHelper getInstance() {
        return NotificationHelper.SingletonHolder.instance;
    }

    /**
     * Group messages prefer the cached sender name and fall back to the message's own sender name
     * when that is empty. The group title goes in parentheses, or the localized group-chat label
     * when the title is empty. The result is, for example, "name(title) " followed by the
     * localized new-message phrase.
     */
    private String buildMessageText(ACRpcStructure.BriefDialogMessage message) {
        StringBuilder text = new StringBuilder();
        if (message.getGroupFlag()) {
            String groupName = message.getGroupTitle();
            String senderName = DialogCache.getInstance().resolveSenderName(message.getGroupId(), message.getSrcId(), false);
            if (TextUtils.isEmpty(senderName)) {
                senderName = message.getSrcName();
            }
            if (TextUtils.isEmpty(groupName)) {
                text.append(senderName)
                        .append("(").append(LocaleTimeFormatter.getStringOrError("GroupChat", R.string.GroupChat)).append(")")
                        .append(" ")
                        .append(LocaleTimeFormatter.getStringOrError("SendNewMessage", R.string.SendNewMessage));
            } else {
                // With sender id 0 the sender is left out, and the text becomes the group-chat
                // label, then (groupName), then the new-message phrase.
                if (message.getSrcId() == 0) {
                    text.append(LocaleTimeFormatter.getStringOrError("GroupChat", R.string.GroupChat))
                            .append("(").append(groupName).append(")")
                            .append(" ")
                            .append(LocaleTimeFormatter.getStringOrError("SendNewMessage", R.string.SendNewMessage));
                } else {
                    text.append(senderName)
                            .append("(").append(groupName).append(")")
                            .append(" ")
                            .append(LocaleTimeFormatter.getStringOrError("SendNewMessage", R.string.SendNewMessage));
                }
            }
        } else {
            // Direct messages look the sender up with group id 0 and read "name " followed by the
            // new-message phrase.
            String senderName = DialogCache.getInstance().resolveSenderName(0, message.getSrcId(), false);
            if (TextUtils.isEmpty(senderName)) {
                senderName = message.getSrcName();
            }
            text.append(senderName)
                    .append(" ")
                    .append(LocaleTimeFormatter.getStringOrError("SendNewMessage", R.string.SendNewMessage));
        }
        return text.toString();
    }

    /**
     * Gives an immediate tone and/or vibration without posting anything. With both flags false,
     * nothing happens.
     */
    private void alertByMode(Context context, boolean vibrationAllowed, boolean soundAlloved) {
        if (vibrationAllowed && soundAlloved) {
            playRingtone(context);
            vibrate(context);
            return;
        }
        if (soundAlloved) {
            playRingtone(context);
        } else if (vibrationAllowed) {
            vibrate(context);
        }
    }

    /**
     * Removes every notification this app has posted, on any channel.
     */
    public void cancelAll() {
        notificationManager.cancelAll();
    }

    /**
     * Accepts a BriefDialogMessage, LMessage or User, and ignores any other type. It returns early
     * when notifications are off, the app is not running, or the dialog cannot be loaded.
     */
    public void showNotification(Object message) {
        // 首先检查通知权限
        if (!isNotificationEnabled(MPApplication.appContext)) {
            LogUtil.d("NotificationHelper", "通知权限未开启");
            return;
        }
        
        // Notifications within 3 s of the last one get neither sound nor vibration
        long curTime = System.currentTimeMillis();
        // Example: a call at 10000 ms after an audible one at 8500 ms is muted (1500 < 3000) and
        // leaves lastNotifyTime at 8500. A call at 11600 is then audible again (3100 ≥ 3000).
        boolean isMute = curTime - lastNotifyTime < 3000;
        if (!isMute) {
            lastNotifyTime = curTime;
        }

        ForegroundDetector.getInstance().isInForeground();
        // This check comes after the mute window is updated, so an unmuted call that returns here
        // still starts a new 3 s window.
        if (!CommonUtil.isRun(MPApplication.appContext)) {
            LogUtil.d("NotificationHelper", "应用未运行");
            return;
        }
        
        Long notifyId = null;
        LDialog dialog = null;
        if (message instanceof ACRpcStructure.BriefDialogMessage) {
            ACRpcStructure.BriefDialogMessage briefMessage = (ACRpcStructure.BriefDialogMessage) message;
            // Groups are keyed by group id and direct chats by sender id. The same id loads the
            // dialog and later becomes the dialogId extra.
            notifyId = briefMessage.getGroupFlag() ? briefMessage.getGroupId() : briefMessage.getSrcId();
            dialog = DialogCache.getInstance().loadTempDialog(notifyId);
            if (dialog == null) {
                return;
            }
        } else if (message instanceof LMessage) {
            notifyId = ((LMessage) message).dialogId;
            dialog = DialogCache.getInstance().loadTempDialog(notifyId);
            if (dialog == null) {
                return;
            }
        } else if (message instanceof User) {
            User user = (User) message;
            // Friend events have no dialog, so dialog stays null and only the dialogId extra is
            // added later.
            notifyId = user.uin;
        } else {
            return;
        }
        
        // Nothing happens when the id is 0 or equals MPApplication's getTimestamp().
        if (notifyId != 0 && MPApplication.getInstance().getTimestamp() != notifyId) {
            boolean sound = false;
            boolean vibration = false;
            
            if (!isMute) {
                UserConfig config = UserManager.getInstance().getUserConfig();
                // Throws NullPointerException when no user config is loaded, before any alert is
                // made.
                Objects.requireNonNull(config);
                sound = config.noticeSound;
            }
            if (!isMute) {
                vibration = UserManager.getInstance().getUserConfig().noticeVibrate;
            }
            
            // A full notification is posted when there is no current activity, or for a User whose
            // addMethod is 1. On the main activity's first tab, or in a chat whose window type is
            // not DEFAULT, only an in-place alert is given. Any other activity, including a
            // DEFAULT chat window, falls through to posting.
            if (MPApplication.getInstance().currentActivity == null || (message instanceof User && ((User) message).addMethod == 1)) {
            } else if (MPApplication.getInstance().currentActivity instanceof MainActivity && ((MainActivity)MPApplication.getInstance().currentActivity).getCurrentTab() == 0) {
                alertByMode(MPApplication.appContext, vibration, sound);
                return;
            } else if (MPApplication.getInstance().currentActivity instanceof MPChatActivity) {
                ChatFragment chatFragment = (ChatFragment) ((MPChatActivity) MPApplication.getInstance().currentActivity).getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
                if (chatFragment.getChatWindowType() != ConversationType.DEFAULT.getCode()) {
                    alertByMode(MPApplication.appContext, vibration, sound);
                    return;
                }
            }
            
            // Both flags give the sound-and-vibration channel, sound alone gives the sound
            // channel, and vibration alone gives the vibration channel. Neither flag, which
            // includes every muted call, gives the silent default channel.
            String finalChannelId = DEFAULT_CHANNEL_ID;
            if (sound && vibration) {
                finalChannelId = SOUND_VIBRATION_CHANNEL_ID;
            } else if (sound) {
                finalChannelId = SOUND_CHANNEL_ID;
            } else if (vibration) {
                finalChannelId = VIBRATION_CHANNEL_ID;
            }
            
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MPApplication.appContext, finalChannelId);
            Intent notificationIntent;
            String text = "";
            Bitmap largeIcon = null;
            // Every notification asks the receiver for the SMART window type.
            int chatWindowType = ConversationType.SMART.getCode();
            boolean addFriends = false;
            
            if (message instanceof ACRpcStructure.BriefDialogMessage) {
                builder.setContentTitle(LocaleTimeFormatter.getStringOrError("AppName", R.string.AppName));
                builder.setContentText(buildMessageText((ACRpcStructure.BriefDialogMessage) message));
                // The large icon is set only when the avatar file is already on disk; nothing is
                // downloaded here.
                String photoUrlStr = dialog.getSmallAvatarUrl();
                if (!TextUtils.isEmpty(photoUrlStr) && FileLoader.getInstance().isAvatarExist(photoUrlStr)) {
                    File photoFile = new File(FileLoader.getInstance().getAvatarPath(photoUrlStr));
                    largeIcon = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                    builder.setLargeIcon(largeIcon);
                }
            } else if (message instanceof LMessage) {
            } else if (message instanceof User) {
                User user = (User) message;
                // A non-empty alias takes precedence over the nickname.
                String userName = TextUtils.isEmpty(user.alias) ? user.nickName : user.alias;
                // addMethod 2 and 3 replace this with the added-by-you and added-you texts. Any
                // other value keeps the add-friend tip and marks the intent as a friend request.
                text = String.format(LocaleTimeFormatter.getStringRes(R.string.AddFriendTip1), userName);
                if (user.addMethod == 2) {    // 我主动添加
                    text = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedByYouTip), userName);
                } else if (user.addMethod == 3) {
                    text = String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedYouTip), userName);
                } else {
                    addFriends= true;
                }

                builder.setContentTitle(userName);
                builder.setContentText(text);
                String photoUrlStr = user.getSmallAvatarUrl();
                if (!TextUtils.isEmpty(photoUrlStr) && FileLoader.getInstance().isAvatarExist(photoUrlStr)) {
                    File photoFile = new File(FileLoader.getInstance().getAvatarPath(photoUrlStr));
                    largeIcon = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                    builder.setLargeIcon(largeIcon);
                }
            } else {
                return;
            }
            
            builder.setSmallIcon(R.drawable.notifa_launch);
            builder.setOngoing(false);
            builder.setAutoCancel(true);

            // 设置通知优先级和可见性
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Public visibility shows the full text on the lock screen.
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);

            
            int sdk = Build.VERSION.SDK_INT;
            notificationIntent = new Intent(MPApplication.appContext, MPPushReceiverActivity.class);
            
            // Dialog-based messages also carry the guild id and conversation type, while friend
            // events carry only the id.
            if (dialog != null){
                notificationIntent.putExtra("dialogId", notifyId);
                notificationIntent.putExtra("guildID", dialog.getGuildId());
                notificationIntent.putExtra("conversationType", dialog.getConversationType());
            }else{
                notificationIntent.putExtra("dialogId", notifyId);
            }

            notificationIntent.putExtra("chatWindowType", chatWindowType);
            notificationIntent.putExtra("requestAddFriends", addFriends);

            // The request code is the current notificationId, so each post gets its own
            // PendingIntent and extras. FLAG_UPDATE_CURRENT only matters if an id repeats.
            PendingIntent pendingIntent = PendingIntent.getActivity(MPApplication.appContext, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
            
            LogUtil.d("NotificationHelper", "本地消息通知" + addFriends);
            
            try {
                // From Android 13, the POST_NOTIFICATIONS runtime permission is checked again.
                // Without it nothing is posted and notificationId is not advanced.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(MPApplication.appContext,
                        android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        NotificationManagerCompat.from(MPApplication.appContext).notify(notificationId++, builder.build());
                        LogUtil.d("NotificationHelper", "通知发送成功");
                    } else {
                        LogUtil.d("NotificationHelper", "缺少通知权限");
                    }
                } else {
                    // Older versions post through the cached manager, using and then advancing the
                    // same counter as the newer path.
                    notificationManager.notify(notificationId++, builder.build());
                    LogUtil.d("NotificationHelper", "通知发送成功");
                }
            } catch (Exception e) {
                LogUtil.e("NotificationHelper", "发送通知失败: " + e.getMessage());
            }
        }
    }

    /**
     * Registers all four chat channels under one localized name at high importance, plus the
     * voice-invite channel.
     */
    public void createChannels(Context context) {
        String channelId = DEFAULT_CHANNEL_ID;
        String channelName = context.getString(R.string.chat_channel_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;

        createChannel(context, channelId, channelName, importance);
        createChannel(context, SOUND_CHANNEL_ID, channelName, importance);
        createChannel(context, SOUND_VIBRATION_CHANNEL_ID, channelName, importance);
        createChannel(context, VIBRATION_CHANNEL_ID, channelName, importance);
        createVoiceInviteChannel(context, "pre61", "语音邀请", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Plays the default notification tone once; errors are printed and not rethrown.
     */
    public void playRingtone(Context context) {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void vibrate(Context context) {
        try {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern is 300 ms pause, 300 ms buzz, 300 ms pause, 300 ms buzz. A repeat index of
            // -1 plays it once.
            v.vibrate(new long[]{300, 300, 300, 300}, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private so the only instance comes from getInstance.
     */
    private NotificationHelper() {
    }

    /**
     * Holds the instance so it is built on first access through getInstance.
     */
    abstract static class SingletonHolder {

        static final NotificationHelper instance = new NotificationHelper();

    }
}
