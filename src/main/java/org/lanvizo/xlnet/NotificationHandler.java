/*
 * Applies server notifications to local state and tells listeners through EventDispatcher. The
 * audio-call handlers run on a background thread. They cancel or show the call notification, or
 * broadcast an intent to the call receiver, and they add a call record through DialogCache before
 * posting a VoiceChatEvent. The profile and group handlers run on the caller's thread. They load
 * the LDialog or the cached group detail from DialogCache, change fields, persist or re-cache the
 * object, and post an MPChatEvent or DialogEvent. The friend-add handlers build or look up a User
 * and pass the system notification to PushMessageTask.NotificationDispatcher.
 */
package org.lanvizo.xlnet;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.call.CallNotificationManager;
import app.chat4.AppUtils;
import app.contact.ContactEvent;
import app.contact2.FriendRpc;
import app.data.DialogCache;
import app.data.UserManager;
import app.dialog2.ForegroundDetector;
import org.mp.foundation.utils.EventDispatcher;
import app.notification.NotificationHelper;
import app.push2.PushMessageTask;
import app.user2.ContactsManager;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.alibaba.fastjson.JSON;

import org.mp.base.core.MPApplication;
import org.mp.business.event.DialogEvent;
import org.mp.business.event.MPChatEvent;
import org.mp.business.event.SettingEvent;
import org.mp.business.event.UserEvent;
import org.mp.business.event.VoiceChatEvent;
import org.mp.business.event.WebLoginEvent;
import org.mp.dao.common.BeCommonIntent;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.TemplateId;

public class NotificationHandler {
    private static final String TAG = NotificationHandler.class.getSimpleName();

    /**
     * Handles an unanswered outgoing call on a background thread: clears the call notification,
     * adds a call message with reason DidNotAnswer to the chat with destId, and posts
     * EVENT_TIMEOUT with the notification as payload.
     */
    static void timeoutAudioCall(final XLNotificationObject.TimeOutPrivateAudioCallNotification notification) {
        AppUtils.postOnBackgroundThread(() -> {
            // 取消通知
            CallNotificationManager.getInstance().cancelNotification();
            DialogCache.getInstance().addCallMessage(notification.destId, true, "", VoiceCallService.CallEndReason.DidNotAnswer, ACConversation.ACConversationType.Chat.getCode());
            LogUtil.e("mainActivity", "timeoutAudioCall time out");
            EventDispatcher.getInstance().post(new VoiceChatEvent(notification.destId, VoiceChatEvent.EVENT_TIMEOUT, notification));
        });
    }


    /**
     * Moves to the main thread before posting, and passes newNotCertifiedNum to ContactEvent under
     * the ContactChanged type.
     */
    static void onContactChange(final XLNotificationObject.ContactChangedNotification notification) {
        LogUtil.d(TAG, "onContactChange");
        AppUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ContactEvent.postErrorForUin(ContactEvent.EventType.ContactChanged, notification.newNotCertifiedNum);
            }
        });
    }


    /**
     * An audioStatus of 1 starts an incoming call, and any other value is handled as a cancel. On
     * start, a notification is shown only when the app is in the background, a user config exists
     * and getVoiceChatNotice is false. In every other case, including a null config, the call
     * intent is broadcast instead.
     */
    static void onCallVideoChat(final XLNotificationObject.StartPrivateAudioCallNotification notification) {
        AppUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (1 == notification.audioStatus) {
                    if (ForegroundDetector.getInstance().isInBackground() && UserManager.getInstance().getUserConfig() != null && !UserManager.getInstance().getUserConfig().getVoiceChatNotice()) {
                        CallNotificationManager.getInstance().showPrivateCallNotification(notification);
                    } else {
                        LogUtil.e("mainActivity", "timeoutAudioCall start service" + notification.toString());
                        Intent intent = getAudioCallIntent(notification);
                        MPApplication.appContext.sendBroadcast(intent);
                    }
                } else {
                    LogUtil.e("mainActivity", " else EVENT_CANCEL");
                    EventDispatcher.getInstance().post(new VoiceChatEvent(notification.destId, VoiceChatEvent.EVENT_CANCEL, notification));
                }
            }
        });
    }


    /**
     * Records the other side's cancel as a call message only when VoiceCallService is not running.
     * EVENT_CANCEL is posted in both cases, so listeners always learn of the cancel.
     */
    static void cancelAudioCall(final XLNotificationObject.CancelPrivateAudioCallNotification notification) {
        AppUtils.postOnBackgroundThread(() -> {
            CallNotificationManager.getInstance().cancelNotification();
            if (!VoiceCallService.isServiceRunning()) {
                DialogCache.getInstance().addCallMessage(notification.destId, true, "", VoiceCallService.CallEndReason.OtherAlreadyCancel, ACConversation.ACConversationType.Chat.getCode());
            }
            LogUtil.e("mainActivity", "EVENT_CANCEL");
            EventDispatcher.getInstance().post(new VoiceChatEvent(notification.destId, VoiceChatEvent.EVENT_CANCEL, notification));
        });
    }

    /**
     * Clears the notification under the same three conditions that make onCallVideoChat show one.
     * The reject record passes false as its second argument, where the timeout and cancel records
     * pass true, and then EVENT_REJECT is posted.
     */
    static void onRejectAudioCall(final XLNotificationObject.RejectPrivateAudioCallNotification notification) {
        AppUtils.postOnBackgroundThread(() -> {
            if (ForegroundDetector.getInstance().isInBackground() && UserManager.getInstance().getUserConfig() != null && !UserManager.getInstance().getUserConfig().getVoiceChatNotice()) {
                CallNotificationManager.getInstance().cancelNotification();
            }
            DialogCache.getInstance().addCallMessage(notification.destId, false, "", VoiceCallService.CallEndReason.OtherAlreadyReject, ACConversation.ACConversationType.Chat.getCode());
            EventDispatcher.getInstance().post(new VoiceChatEvent(notification.destId, VoiceChatEvent.EVENT_REJECT, notification));
        });
    }

    static void endAudioCall(final XLNotificationObject.EndPrivateAudioCallNotification notification) {
        // The delay is chosen when endAudioCall is called, not when the task runs: 0 if
        // VoiceCallService is running, 1200 otherwise. The notification is cleared before
        // EVENT_END_CALL is posted.
        AppUtils.postOnBackgroundThreadDelayed(() -> {
            CallNotificationManager.getInstance().cancelNotification();
            EventDispatcher.getInstance().post(new VoiceChatEvent(notification.destId, VoiceChatEvent.EVENT_END_CALL, notification));

        }, VoiceCallService.isServiceRunning() ? 0 : 1200);
    }

    /**
     * Updates the dialog and the contact for userUin independently, and either may be absent. Only
     * the dialog path posts an event, MPChatEvent EVENT_SGCHAT_INFO_UPDATE carrying the dialog. A
     * contact that has no dialog is updated through ContactsManager without an event from here.
     */
    static void userUpdateAvatar(long userUin, XLNotificationObject.UserUpdateAvatarNotification notification) {
        LDialog dialog = DialogCache.getInstance().loadDialog(userUin);
        if (null != dialog) {
            dialog.smallAvatarUrl = notification.newSmallAvatarUrl;
            dialog.originalAvatarUrl = notification.newOriginalAvatarUrl;
            DialogCache.getInstance().persistDialog(dialog);
            // Runs after persistDialog, so the cached user is built from the dialog that now holds
            // the new avatar URLs.
            DialogCache.getInstance().cacheUserFromDialog(dialog);
            EventDispatcher.getInstance().post(new MPChatEvent(dialog.dialogId, MPChatEvent.EVENT_SGCHAT_INFO_UPDATE, dialog));
        }
        User user = ContactsManager.getInstance().getUser(userUin);
        if (user != null) {
            user.smallAvatarUrl = notification.newSmallAvatarUrl;
            user.originalAvatarUrl = notification.newOriginalAvatarUrl;
            ContactsManager.getInstance().updateUser(user);
        }
    }

    /**
     * Same flow as userUpdateNickName's avatar twin: the new name becomes both the dialog title
     * and the contact's nickName.
     */
    static void userUpdateNickName(long userUin, String newValue) {
        LDialog dialog = DialogCache.getInstance().loadDialog(userUin);
        if (null != dialog) {
            dialog.dialogTitle = newValue;
            DialogCache.getInstance().persistDialog(dialog);
            DialogCache.getInstance().cacheUserFromDialog(dialog);
            EventDispatcher.getInstance().post(new MPChatEvent(dialog.dialogId, MPChatEvent.EVENT_SGCHAT_INFO_UPDATE, dialog));
        }
        User user = ContactsManager.getInstance().getUser(userUin);
        if (user != null) {
            user.nickName = newValue;
            ContactsManager.getInstance().updateUser(user);
        }
    }

    /**
     * Sets and persists the group dialog's title, then marks the cached detail untitled when the
     * new title is empty.
     */
    static void updateGroupTitle(long groupId, String newValue) {
        LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
        dialog.dialogTitle = newValue;
        DialogCache.getInstance().persistDialog(dialog);
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        if (detail != null) {
            // TextUtils.isEmpty is true for null or "", so a title of "" gives isUntitled = true
            // and "Team" gives false.
            detail.isUntitled = TextUtils.isEmpty(newValue);
            DialogCache.getInstance().cacheDetail(detail);
            EventDispatcher.getInstance().post(new DialogEvent(groupId, DialogEvent.EVENT_DIALOG_DETAIL, dialog));
        }
        // Posted whether or not a detail was cached. EVENT_DIALOG_DETAIL fires only when the
        // detail was updated.
        EventDispatcher.getInstance().post(new MPChatEvent(groupId, MPChatEvent.EVENT_SGCHAT_INFO_UPDATE, dialog));
    }

    /**
     * Only a cached detail is patched. With no detail in DialogCache, the call does nothing and
     * posts no event. The DialogEvent carries no payload, so listeners must read the detail from
     * the cache.
     */
    static void updateGroupNotice(long groupId, String notice, long noticePostUin, String noticePostUserAvatar, long noticePostTime) {
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        if (detail != null) {
            detail.notice = notice;
            detail.noticePostUin = noticePostUin;
            detail.noticePostUserAvatar = noticePostUserAvatar;
            detail.noticePostTime = noticePostTime;
            DialogCache.getInstance().cacheDetail(detail);
            EventDispatcher.getInstance().post(new DialogEvent(groupId, DialogEvent.EVENT_DIALOG_DETAIL));
        }
    }

    /**
     * Replaces both avatar URLs on the group dialog and posts EVENT_DIALOG_UPDATE, not the detail
     * event, because only the dialog row changes.
     */
    public static void updateGroupLogo(long groupId, String smallAvatarUrl, String originalAvatarUrl) {
        LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
        dialog.smallAvatarUrl = smallAvatarUrl;
        dialog.originalAvatarUrl = originalAvatarUrl;
        DialogCache.getInstance().persistDialog(dialog);
        EventDispatcher.getInstance().post(new DialogEvent(groupId, DialogEvent.EVENT_DIALOG_UPDATE));
    }

    /**
     * Applies the ban flag only to the current user's entry in detail.members, looked up by the
     * user's uin. Nothing happens when no detail is cached or getUin returns 0.
     */
    static void updateGroupMemberBanTalk(long groupId, boolean banTalk) {
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        long myUin = UserManager.getInstance().getUin();
        if ((detail != null) && (myUin != 0)) {
            GroupMember member = detail.members.get(myUin);
            if (member != null) {
                member.banTalk = banTalk;
            }
            // Re-caches and posts the event even when the member map has no entry for the current
            // user, so listeners still refresh.
            DialogCache.getInstance().cacheDetail(detail);
            EventDispatcher.getInstance().post(new DialogEvent(groupId, DialogEvent.EVENT_DIALOG_DETAIL_MEMBER_BAN_TALK, detail));
        }
    }

    /**
     * Changes the cached detail without posting an event, so listeners see the new flag only on
     * their next read from the cache.
     */
    static void updateGroupAuthFlag(long groupId, boolean groupAuthFlag) {
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        if (detail != null) {
            detail.groupAuthFlag = groupAuthFlag;
            DialogCache.getInstance().cacheDetail(detail);
        }
    }

    /**
     * With no cached detail, the whole detail is fetched again instead of patched. A cached detail
     * is cast to LGroupChatDialogDetail, so dialogId must belong to a group when its detail is in
     * the cache.
     */
    static void handleMsgLifetime(long dialogId, boolean msgLifetimeFlag, long msgLifetime) {
        MPLocalRPC.LBaseChatDialogDetail detail = DialogCache.getInstance().getDetail(dialogId);
        if (detail == null) {
            LDialog dialog = DialogCache.getInstance().loadDialog(dialogId);
            DialogCache.getInstance().fetchDialogDetail(dialog);
        } else {
            MPLocalRPC.LGroupChatDialogDetail dialogDetail = (MPLocalRPC.LGroupChatDialogDetail) detail;
            dialogDetail.msgLifetimeFlag = msgLifetimeFlag;
            dialogDetail.msgLifetime = msgLifetime;
            DialogCache.getInstance().cacheDetail(dialogDetail);
            EventDispatcher.getInstance().post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_DETAIL));
        }
    }

    /**
     * Member changes are not applied one by one here: the group's full detail is fetched again
     * through DialogCache.
     */
    static void groupUpdateMember(long groupId) {
        LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
        DialogCache.getInstance().fetchDialogDetail(dialog);
    }

    /**
     * Admin changes are handled the same way, by fetching the group's full detail again.
     */
    static void updateGroupAdminList(long groupId) {
        LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
        DialogCache.getInstance().fetchDialogDetail(dialog);
    }

    /**
     * The userJson argument is parsed as JSON for MPRpcStructure.User.Builder. Only templateId
     * ASSISTANT_ADDFRIEND_TIPS_APPLY and ASSISTANT_ADDFRIEND_TIPS_THROUGH are acted on. Parse
     * failures are logged and swallowed.
     */
    public static void handleAddFriends(final long controllerParam, final int templateId, final String userJson) {
        try {
            LogUtil.d(TAG, userJson);
            // The SettingEvent is posted even when userJson is empty. Only a non-empty userJson
            // leads to a parsed user and a notification.
            if (templateId == TemplateId.ASSISTANT_ADDFRIEND_TIPS_APPLY) {
                EventDispatcher.getInstance().post(new SettingEvent(SettingEvent.EVENT_CONTACT_COMMON_NOTIFY, true));
                if (!TextUtils.isEmpty(userJson)) {
                    MPRpcStructure.User.Builder result = JSON.parseObject(userJson, MPRpcStructure.User.Builder.class);
                    final User userInfo = FriendRpc.convertToUser(null, result.build());
                    // addMethod is 1 here. handleAddFriends(long, int) sets 2 when addType is 0 and 3
                    // otherwise.
                    userInfo.addMethod = 1;
                    // userInfo is final so the runnable can capture it. The notification is shown
                    // on the dispatcher, not on the calling thread.
                    PushMessageTask.NotificationDispatcher.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationHelper.getInstance().showNotification(userInfo);
                        }
                    });
                }
            } else if (templateId == TemplateId.ASSISTANT_ADDFRIEND_TIPS_THROUGH) {
                // An accepted request adds the parsed user as a contact, then posts UPDATE_INFO
                // keyed by controllerParam, not by the id of the parsed user.
                if (!TextUtils.isEmpty(userJson)) {
                    MPRpcStructure.User.Builder result = JSON.parseObject(userJson, MPRpcStructure.User.Builder.class);
                    User friend = FriendRpc.convertToUser(null, result.build());
                    ContactsManager.getInstance().onContactAdded(friend);
                    EventDispatcher.getInstance().post(new UserEvent(controllerParam, UserEvent.EVENT_UPDATE_INFO));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Works only on a contact already known to ContactsManager, and returns silently otherwise.
     * addType 0 gives addMethod 2, and any other value, such as 1 or 5, gives 3.
     */
    public static void handleAddFriends(final long controllerParam, final int addType) {
        final User userInfo = ContactsManager.getInstance().getUser(controllerParam);
        if (userInfo == null) {
            return;
        }
        userInfo.addMethod = (addType == 0) ? 2 : 3;
        PushMessageTask.NotificationDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.getInstance().showNotification(userInfo);
            }
        });
    }

    /**
     * Posts WebLoginEvent(false) so listeners hide the web-login state.
     */
    public static void hideWebLogin() {
        EventDispatcher.getInstance().post(new WebLoginEvent(false));
    }

    /**
     * Builds the broadcast for an incoming call. The receiver must read the extras under these
     * keys: encryKey travels as "encryptionSecret" and destId as "uin".
     */
    @NonNull
    private static Intent getIntent(final XLNotificationObject.StartPrivateAudioCallNotification notification) {
        Intent intent = new BeCommonIntent("org.mp.dao.videocall.CallBroadcastReceiver");
        intent.putExtra("channelKey", notification.channelKey);
        intent.putExtra("channelName", notification.channelName);
        intent.putExtra("encryptionSecret", notification.encryKey);
        intent.putExtra("source", notification.source);
        intent.putExtra("uin", notification.destId);
        LogUtil.e("rd96", "接到了语音电话广播------------" + notification.source);
        // Setting the component makes the broadcast explicit, so only that receiver class in the
        // named package gets the extras.
        intent.setComponent(new ComponentName("com.mindmatrix.mp", "org.mp.dao.videocall.CallBroadcastReceiver"));
        return intent;
    }

    /**
     * Package-level entry that onCallVideoChat uses to get the call broadcast; it delegates to
     * getIntent.
     */
    static Intent getAudioCallIntent(final XLNotificationObject.StartPrivateAudioCallNotification notification) {
        return getIntent(notification);
    }
}
