/*
 * A short-lived activity that receives a tapped push as its launch intent, or later through
 * onNewIntent, reads the dialog, conversation type, guild, window type and friend-request extras,
 * routes them and then finishes. Routing matches LocalPushReceiver: a dialog id of 0, no user
 * config, a uin of 0, no cached dialogs or an app that is not running sends it through
 * LaunchActivity, and otherwise it goes to AddFriendActivity or MPChatActivity. Direct targets are
 * queued through LockScreenHelper while the lock screen shows in the foreground, and on Xiaomi
 * devices they carry a lock-screen extra and briefly raise a shared flag.
 */
package org.mp.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teldetix.aclib.bean.ACConversation;

import app.data.DialogCache;
import app.data.UserManager;

import app.ossconfig.LockScreenHelper;

import org.mp.base.LaunchActivity;
import org.mp.base.core.MPApplication;
import org.mp.base.core.BaseActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

import app.dialog2.ForegroundDetector;

import app.chat4.AppUtils;

import app.conversation.ConversationType;

/**
 * 接收推送点击，跳转到对应页面后关闭自身
 */
public class MPPushReceiverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A null intent returns before finish, so in that case the activity is not closed here.
        if (intent == null) {
            return;
        }
        // Missing extras default to 0, the Chat code, the DEFAULT window type and false; a dialog
        // id of 0 leads to LaunchActivity without extras.
        long dialogId = intent.getLongExtra("dialogId", 0L);
        int conversationType = intent.getIntExtra("conversationType", ACConversation.ACConversationType.Chat.getCode());
        long guildID = intent.getLongExtra("guildID", 0L);
        int windowType = intent.getIntExtra("chatWindowType", ConversationType.DEFAULT.getCode());
        boolean requestAddFriends = intent.getBooleanExtra("requestAddFriends", false);
        dispatchActivityPush(this, dialogId, conversationType, guildID, windowType, requestAddFriends);
        // finish runs after every routing branch, including when the start was only queued as a
        // lock-screen task that keeps this activity as its context.
        finish();
    }

    private void dispatchActivityPush(Context context, long dialogId, int conversationType, long guildID, int windowType, boolean requestAddFriends) {
        LogUtil.d("MPPushReceiverActivity", "dialogId:" + dialogId + " conversationType: " + conversationType + " guildId:" + guildID);
        // For example dialog 42 with a logged-in user, cached dialogs and a running app skips the
        // fallback and goes to AddFriendActivity or MPChatActivity depending on requestAddFriends.
        if (dialogId == 0 || UserManager.getInstance().getUserConfig() == null || 0 == UserManager.getInstance().getUin() || DialogCache.getInstance().getAllDialogs().isEmpty() || !CommonUtil.isRun(MPApplication.appContext)) {
            // 未登录或应用未运行时经启动页跳转
            LogUtil.e("System.err_jump", "dialogId = " + dialogId);
            if (dialogId != 0) {
                launchMainActivityWithExtras(context, dialogId, conversationType, guildID, requestAddFriends);
            } else {
                launchMainActivity(context);
            }
        } else if (requestAddFriends) {
            launchAddFriendActivity(context, dialogId);
        } else {
            launchChatActivity(context, dialogId, guildID, conversationType, windowType);
        }
    }

    private void launchMainActivityWithExtras(Context context, long dialogId, int conversationType, long guildID, boolean requestAddFriends) {
        Intent intent = new Intent(context, LaunchActivity.class);
        // CLEAR_TOP removes the activities above an existing LaunchActivity in its task before
        // that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("conversationType", conversationType);
        intent.putExtra("guildID", guildID);
        intent.putExtra("requestAddFriends", requestAddFriends);
        context.startActivity(intent);
    }

    private void launchAddFriendActivity(Context context, long dialogId) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        // SINGLE_TOP delivers the intent to onNewIntent of an AddFriendActivity already on top
        // instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("requestAddFriends", true);
        // 锁屏界面显示时，延后到解锁后再跳转
        if (ForegroundDetector.getInstance().isInForeground() && LockScreenHelper.isLockScreenShowing()) {
            // On this path nothing starts now; the intent is started only if LockScreenHelper runs
            // the queued task, and the Xiaomi extra is never added.
            LockScreenHelper.setPendingTask(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return;
        }
        // On Xiaomi devices the target gets key.lockScreen=true, and in the foreground
        // lockScreenFlag is raised before startActivity and cleared by a main-thread task 300 ms
        // later.
        if (LockScreenHelper.isXiaomiDevice()) {
            intent.putExtra("key.lockScreen", true);
            if (ForegroundDetector.getInstance().isInForeground()) {
                LockScreenHelper.lockScreenFlag = true;
                AppUtils.postOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LockScreenHelper.lockScreenFlag = false;
                    }
                }, 300);
            }
        }
        context.startActivity(intent);
    }

    private void launchMainActivity(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void launchChatActivity(Context context, long dialogId, long guildID, int conversationType, int windowType) {
        LogUtil.d("MPPushReceiverActivity", MPApplication.getChannel());
        Intent intent = new Intent(context, MPChatActivity.class);
        // An existing chat screen is brought to the top and handed the new intent instead of a
        // second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("dialogId", dialogId);
        intent.putExtra("guildID", guildID);
        intent.putExtra("conversationType", conversationType);
        // Only the chat path forwards chatWindowType; the LaunchActivity paths drop it.
        intent.putExtra("chatWindowType", windowType);
        // 锁屏界面显示时，延后到解锁后再跳转
        if (ForegroundDetector.getInstance().isInForeground() && LockScreenHelper.isLockScreenShowing()) {
            LockScreenHelper.setPendingTask(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return;
        }
        // Same Xiaomi handling as launchAddFriendActivity, and again it is reached only when the
        // lock screen is not queueing the start.
        if (LockScreenHelper.isXiaomiDevice()) {
            intent.putExtra("key.lockScreen", true);
            if (ForegroundDetector.getInstance().isInForeground()) {
                LockScreenHelper.lockScreenFlag = true;
                AppUtils.postOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LockScreenHelper.lockScreenFlag = false;
                    }
                }, 300);
            }
        }
        context.startActivity(intent);
        LogUtil.d("MPPushReceiverActivity", "跳转");
    }
}
