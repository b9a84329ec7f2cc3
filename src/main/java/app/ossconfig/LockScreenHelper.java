/*
 * Static helpers around the safe-password lock screen. They decide whether the lock is due from
 * the stored safe password and the last pause time, and launch the lock activity. They also hold
 * one deferred task and clear all chat dialogs for the stored user behind a loading indicator.
 */
package app.ossconfig;

import android.content.Intent;
import android.text.TextUtils;

import com.mindmatrix.mp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.chat4.LocaleTimeFormatter;

import app.data.DialogCache;
import app.data.UserManager;

import com.trello.rxlifecycle3.android.ActivityEvent;

import org.mp.base.LaunchActivity;
import org.mp.base.core.BaseActivity;
import org.mp.base.core.LockScreenBySafePsdActivity;
import org.mp.base.core.MPApplication;
import org.mp.dao.login.LoginActivity;
import org.mp.dao.videocall.VoiceCallActivity;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.SharedpreferencesUtil;

public abstract class LockScreenHelper {
    public static boolean lockScreenFlag;
    /**
     * Single slot: setPendingTask replaces any earlier task, and runPendingTask runs it at most
     * once before clearing it.
     */
    private static Runnable pendingTask;
    /**
     * Simple class names of the launch, login, lock and voice call screens.
     */
    public static final String[] ignoredActivities = new String[]{
            LaunchActivity.class.getSimpleName(),
            LoginActivity.class.getSimpleName(),
            LockScreenBySafePsdActivity.class.getSimpleName(),
            VoiceCallActivity.class.getSimpleName(),
    };

    /**
     * With no stored user the uin falls back to 0. The subscription is bound to the activity's
     * DESTROY event, and the Boolean result is not inspected before the toast is shown.
     */
    public static void clearChatHistory(BaseActivity activity) {
        activity.showLoading(LocaleTimeFormatter.getStringRes(R.string.is_clear_chat_msg));
        long uin = UserManager.getStoredUser() != null ? UserManager.getStoredUser().getUin() : 0L;
        DialogCache.getInstance().clearAllDialogsFor(uin)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<>(new Consumer<Boolean>() {
                    public void handleResult(Boolean b) {
                        activity.dismissLoading();
                        activity.showToast(LocaleTimeFormatter.getStringRes(R.string.safe_psd_tip2));
                    }

                    @Override
                    public void accept(Boolean b) throws Exception {
                        handleResult(b);
                    }
                }));
    }

    public static boolean isLockScreenShowing() {
        return LockScreenBySafePsdActivity.lockScreenShowing;
    }

    /**
     * A safe password must be set. A time of 0 means it is always required; otherwise the minutes
     * since last_pause must be exceeded, e.g. a time of 5 needs more than 300000 ms. Any exception
     * yields false.
     */
    public static boolean isSafePasswordRequired() {
        try {
            UserConfig config = UserManager.getInstance().getUserConfig();
            if (config != null && !TextUtils.isEmpty(config.getSafePassword())) {
                int safeTime = config.getSafePasswordTime();
                if (safeTime == 0) {
                    return true;
                }
                long lastPauseTime = SharedpreferencesUtil.getLong(MPApplication.getInstance(), "last_pause", 0);
                if ((System.currentTimeMillis() - lastPauseTime) > safeTime * 60 * 1000) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the lowercased manufacturer name with xiaomi, so Xiaomi and XIAOMI both match.
     */
    public static boolean isXiaomiDevice() {
        return "xiaomi".equals(CommonUtil.getMobileManufacturer().toLowerCase());
    }

    public static void runPendingTask() {
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    public static void setPendingTask(Runnable task) {
        LockScreenHelper.pendingTask = task;
    }

    /**
     * No lock screen is shown while the voice call service runs. NEW_TASK is needed to start an
     * activity from the application context, and SINGLE_TOP reuses the lock screen if it is
     * already on top.
     */
    public static void lockIfNeeded() {
        if (isSafePasswordRequired() && !VoiceCallService.isServiceRunning()) {
            Intent intent = new Intent(MPApplication.getInstance().getApplicationContext(), LockScreenBySafePsdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MPApplication.getInstance().startActivity(intent);
        }
    }

}
