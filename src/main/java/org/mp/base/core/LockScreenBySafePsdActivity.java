/*
 * Shows a full-screen lock that takes a six-digit code from an on-screen number pad and checks it
 * against the user config held by UserManager. A matching unlock password, or none set, posts
 * FinishEvent and runs LockScreenHelper's pending task. A matching destroy password calls
 * MPApplication.clearCaches before doing the same. Any other code increments errorCount, and the
 * fifth failure clears both passwords and logs out. The failure count and a timestamp are kept in
 * shared preferences so onResume can restore the count within a two-minute window, and
 * resetRunnable clears the count when that window ends.
 */
package org.mp.base.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mindmatrix.mp.R;

import app.chat4.AppUtils;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.UserManager;
import app.login.LoginApi;
import app.ossconfig.LockScreenHelper;
import ui.LockBySafePsdBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.business.event.NetworkEvent;
import org.mp.dao.setting.util.NumKeyBoardView;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.ui.widget.CircleImageView;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.ui.widget.VerificationCodeView;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.mp.foundation.utils.StatusBarUtils;

public class LockScreenBySafePsdActivity extends AppCompatActivity {


    private LockBySafePsdBinding binding;
    private boolean safeSwitchOn;
    /**
     * Static so other classes can check it without an instance; true from onCreate until
     * onDestroy.
     */
    public static boolean lockScreenShowing = false;
    private VerificationCodeView codeView;
    private NumKeyBoardView keyboardView;
    private TextView tipView;
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView forgotView;
    /**
     * Consecutive wrong codes; it drives the remaining-attempts tip and returns to 0 on success,
     * when resetRunnable fires, and on logout.
     */
    private int errorCount = 0;

    /**
     * Returns false when no user config is loaded.
     */
    private boolean isSafeSwitchOn() {
        UserConfig config = UserManager.getInstance().getUserConfig();
        return config == null ? false : config.getSwitch2();
    }

    /**
     * An empty result makes verifyPassword accept any six-digit input as an unlock.
     */
    private String getSafePassword() {
        UserConfig config = UserManager.getInstance().getUserConfig();
        return config == null ? "" : config.getSafePassword();
    }

    /**
     * An empty result never matches, because verifyPassword checks for emptiness before comparing.
     */
    private String getDestroyPassword() {
        UserConfig config = UserManager.getInstance().getUserConfig();
        return config == null ? "" : config.getDestroyPassword();
    }

    /**
     * Routes pad taps into the code view's EditText, and hides the pad's dismiss control and top
     * line.
     */
    private void initViews() {
        keyboardView.setEditText(codeView.getEditText());
        keyboardView.hideDismissView();
        keyboardView.hideTopLine();
        UserConfig config = UserManager.getInstance().getUserConfig();
        //填充用户信息
        if (config != null) {
            ChatHelper.loadAvatar(avatarView, config.getSmallAvatarUrl(), R.drawable.default_user_icon);
            nickNameView.setText(config.getNickName());
        }
        // verifyPassword runs only at exactly six characters, so shorter input just waits.
        codeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String inputContent = codeView.getInputContent();
                int length = inputContent.length();
                if (length == 6) {
                    verifyPassword(inputContent);
                }
            }

            @Override
            public void deleteContent() {
            }
        });
        // Forwards the pad's delete key to codeView.onKeyDelete.
        keyboardView.setDelClickListener(new NumKeyBoardView.OnDelClickListener() {
            @Override
            public void onDelete() {
                codeView.onKeyDelete();
            }
        });
    }

    /**
     * The dialog is kept in confirmDialog so both button callbacks can dismiss it. Confirming
     * clears both passwords and logs out with login=true, which is passed to
     * LoginApi.logoutSimple.
     */
    public void showForgotDialog() {
        confirmDialog = new ConfirmDialog(this,
                LocaleTimeFormatter.getStringRes(R.string.lockForgotPassword),
                LocaleTimeFormatter.getStringRes(R.string.lockForgotPasswordTip),
                LocaleTimeFormatter.getStringRes(R.string.lockRelogin),
                LocaleTimeFormatter.getStringRes(R.string.Cancel), new ConfirmDialog.CancelClickListener() {
            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        }, new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
                resetAndLogout(true);
            }
        });
        confirmDialog.show();
    }

    /**
     * Posted on the main thread two minutes after the latest failure, or after the remainder of
     * that window on resume. It zeroes the count, persists it and restores the plain prompt.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            errorCount = 0;
            saveLockState();
            refreshTip();
        }
    };

    /**
     * For example, with errorCount 2 the tip is formatted with 3 remaining attempts, and at 0 the
     * plain prompt shows.
     */
    private void refreshTip() {
        if (errorCount == 0) {
            tipView.setText(LocaleTimeFormatter.getStringRes(R.string.lockEnterPassword));
        } else {
            tipView.setText(String.format(LocaleTimeFormatter.getStringRes(R.string.lockPasswordErrorRetryTip), 5 - errorCount));
        }
    }

    public void verifyPassword(String passwordStr) {
        refreshTip();
        if (TextUtils.isEmpty(passwordStr)) return;
        //解锁密码
        String safePassword = getSafePassword();
        //销毁密码
        String destroyPassword = getDestroyPassword();
        // A mismatch counts only when an unlock password is set; an empty one falls through to the
        // unlock branch.
        if (!TextUtils.isEmpty(safePassword) && !safePassword.equals(passwordStr)) {
            if (!TextUtils.isEmpty(destroyPassword) && destroyPassword.equals(passwordStr)) {
                // FinishEvent also finishes any other subscribed lock-screen instance, and the
                // pending task runs after finish().
                EventBus.getDefault().post(new FinishEvent());
                MPApplication.getInstance().clearCaches();
                finish();
                //执行等待任务
                LockScreenHelper.runPendingTask();
            } else {
                // Each failure persists the count and restarts the two-minute timer, so the window
                // is measured from the latest failure.
                errorCount++;
                saveLockState();
                AppUtils.cancelRunnable(resetRunnable);
                AppUtils.postOnMainThreadDelayed(resetRunnable, 2 * 60 * 1000);

                // For example, the fourth failure shows 1 attempt left, while the fifth clears
                // both passwords and passes (byte) 5 through to logoutSimple.
                if (errorCount >= 5) {
                    resetAndLogout(false, (byte) 5);
                } else {
                    // Clears the entered digits so a fresh six-digit code can be typed.
                    codeView.clearInputContent();
                    refreshTip();
                }
            }
        } else {
            //解锁成功
            errorCount = 0;
            // The zero is only set in memory here; the onPause that follows finish() writes it
            // through saveLockState.
            EventBus.getDefault().post(new FinishEvent());
            finish();
            //执行等待任务
            LockScreenHelper.runPendingTask();
        }
    }

    /**
     * Marker event; every registered lock screen finishes when it is posted.
     */
    public static class FinishEvent {

    }

    /**
     * Posted with false from onDestroy to report that the lock has closed.
     */
    public static class LockStateEvent {
        public boolean locked;

        public LockStateEvent(boolean locked) {
            this.locked = locked;
        }
    }

    /**
     * onResume measures its two-minute window from "last_pause", so this time is refreshed by
     * pauses, failures and timer resets alike.
     */
    public void saveLockState() {
        SharedpreferencesUtil.putLong(MPApplication.getInstance(), "last_pause", System.currentTimeMillis());
        SharedpreferencesUtil.putInt(MPApplication.getInstance(), "input_error_times", errorCount);
    }

    /**
     * Clears the count and both stored passwords first, then hands login and any extra args
     * unchanged to logoutSimple.
     */
    private void resetAndLogout(boolean login, Object... args) {
        //清空安全密码，销毁密码
        errorCount = 0;
        UserManager.getInstance().setSafePassword("");
        UserManager.getInstance().setDestroyPassword("");
        LoginApi.logoutSimple(login, args);
    }

    private ConfirmDialog confirmDialog;

    /**
     * Keeps only the requested uiMode and copies everything else from the base context, so the
     * locale applied in attachBaseContext stays in effect.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app language before the activity's resources are created.
        newBase = LanguageHelper.applyLocal(newBase);
        super.attachBaseContext(newBase);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(FinishEvent event) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void networkEvent(NetworkEvent event) {
        if (event == null) return;
        LogUtil.e("rd96", "网络变化--- event.layer::" + event.isConnectOk);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.e("rd96", "LockScreenBySafePsdActivity   onCreate");
        super.onCreate(savedInstanceState);
        binding = LockBySafePsdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarUtils.setStatusBarTransparent(this, true);
        codeView = binding.editSafePsd;
        keyboardView = binding.keyboardView;
        tipView = binding.tvDes;
        avatarView = binding.ivAvatar;
        nickNameView = binding.tvName;
        forgotView = binding.tvLockForgotPwd;
        forgotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击忘记密码
                showForgotDialog();
            }
        });
        lockScreenShowing = true;
        safeSwitchOn = isSafeSwitchOn();
        initViews();
        // EventBus throws when an already-registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("rd96", "LockScreenActivity onDestroy");
        super.onDestroy();
        lockScreenShowing = false;
        // Drops any pending reset so it cannot run against a destroyed activity.
        AppUtils.cancelRunnable(resetRunnable);
        EventBus.getDefault().post(new LockStateEvent(false));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        binding=null;
    }

    @Override
    public void onBackPressed() {
        // The lock screen stays until the password is entered.
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("rd96", "LockScreenBySafePsdActivity   onNewIntent");
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("rd96", "锁屏activity onPause ");
        // Each pause discards partial input and records the count together with the pause time.
        refreshTip();
        codeView.clearInputContent();
        //保存状态
        saveLockState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("rd96", "锁屏activity onResume ");
        // The default of 0 means no record; the window check then fails and the in-memory count is
        // kept.
        long lastPauseTime = SharedpreferencesUtil.getLong(MPApplication.getInstance(), "last_pause", 0L);
        long currentTime = System.currentTimeMillis();
        //还在2分钟之内
        if (currentTime - lastPauseTime < 2 * 60 * 1000) {
            // Within two minutes of the last save, the stored failure count is restored.
            int failTimes = SharedpreferencesUtil.getInt(MPApplication.getInstance(), "input_error_times", 0);
            errorCount = failTimes;
            if (errorCount > 0) {
                AppUtils.cancelRunnable(resetRunnable);
                // Schedules only the rest of the window; for example, a pause 30 s ago leaves the
                // reset 90 s away.
                AppUtils.postOnMainThreadDelayed(resetRunnable, 2 * 60 * 1000 - (currentTime - lastPauseTime));
            }
            LogUtil.e("rd96", "dialog onStart  failTimes:::" + failTimes);
        }
        refreshTip();
    }
}
