/*
 * Holds the signed-in user's configuration in memory and keeps it in step with the "Params" shared
 * preferences and with the database reached through ACDBOperationCenter. On login it stores the
 * uid in preferences, opens the database for that uid, reloads or creates the user record, marks
 * it logged in, saves it and posts a login-change event. Logout reverses this. Reads of the
 * current user load it lazily from the database. The uin comes from preferences first and from the
 * cached record second, and save or load failures are logged and reported under "loginMonitor"
 * rather than thrown.
 */
package com.teldetix.aclib.business.trade;

import android.util.Log;

import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import app.prefs.UserPrefs;
import app.chat.NativeLibChecker;
import app.chat.UserConfiguration;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 用户配置中心
 */
public class ACUserConfigurationCenter {
    /**
     * Holds the one shared instance, which getInstance sets once through compareAndSet.
     */
    private final static AtomicReference<ACUserConfigurationCenter> INSTANCE = new AtomicReference<>();
    /**
     * Cached user record: null until getCurrentUser loads it or loginSuccessful builds it, and
     * reset by clearCurUser and logout.
     */
    private UserConfiguration currentUser;

    private ACUserConfigurationCenter() {
    }

    /**
     * Under the class lock, returns the stored instance, or creates one and publishes it with
     * compareAndSet; if that swap fails, the loop runs again and returns whichever instance was
     * stored, so callers share one object.
     */
    public static ACUserConfigurationCenter getInstance() {
        synchronized (ACUserConfigurationCenter.class) {
            while (true) {
                ACUserConfigurationCenter instance = INSTANCE.get();
                if (instance != null) {
                    return instance;
                }
                instance = new ACUserConfigurationCenter();
                if (INSTANCE.compareAndSet(null, instance)) {
                    return instance;
                }
            }
        }
    }

    /**
     * Writes the cached user to the database and returns true. It returns false without saving
     * when nothing is cached, and false when the save throws, after logging the user, message and
     * stack trace and reporting them.
     */
    private boolean insertOrReplaceUserConfigToDB() {
        if (currentUser == null) {
            return false;
        }
        try {
            ACDBOperationCenter.getInstance().saveUserConfig(currentUser);
        } catch (Exception e) {
            String message = ACLogUtil.e(" --> insertOrReplace currentUser Exception:\n currentUser: "
                    + (currentUser != null ? currentUser.toString() : "")
                    + e.getMessage()
                    + Log.getStackTraceString(e));
            MonitorManager.getInstance().addReportMonitorLog("loginMonitor", message);
            return false;
        }
        return true;
    }

    /**
     * Counts as logged in only when the "isLogin" flag is true and the stored uin is positive; a
     * true flag with a uin of 0 still gives false.
     */
    public static boolean isLogin() {
        NativeLibChecker checker = NativeLibChecker.InstanceHolder.INSTANCE;
        return checker.context.getSharedPreferences("Params", 0).getBoolean("isLogin", false) && checker.context.getSharedPreferences("Params", 0).getLong("user.uin.new", 0L) > 0;
    }

    /**
     * Drops the cached user and the preference login without saving the record or posting a
     * login-change event, unlike logout.
     */
    public void clearCurUser() {
        UserPrefs.logout();
        currentUser = null;
    }

    /**
     * 获取用户的uin
     */
    public long getClientUserUin() {
        // Preferences win over the cache: with a stored uin of 0 and a cached uin of 42 the result
        // is 42, and with neither it is 0.
        long uin = NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).getLong("user.uin.new", 0L);
        if (uin == 0L) {
            if (currentUser != null) {
                return currentUser.uin;
            }
            return 0L;
        }
        return uin;
    }

    /**
     * 获取当前用户
     */
    @Nullable
    public UserConfiguration getCurrentUser() {
        // A zero uin from both preferences and cache means there is no user.
        if (getClientUserUin() == 0) {
            return null;
        }
        // Loads from the database only when nothing is cached, preferences say logged in, and the
        // database delegate is set; otherwise the cache, possibly null, is returned. A failed load
        // is reported, null is returned, and the cache stays empty.
        if (currentUser == null && isLogin()) {
            try {
                if (ACDBOperationCenter.getInstance().getmDelegate() != null) {
                    currentUser = ACDBOperationCenter.getInstance().getUserConfig(getClientUserUin());
                }
            } catch (Exception e) {
                String message = ACLogUtil.e(" getCurrentUser Exception: " + e.getMessage() + Log.getStackTraceString(e));
                MonitorManager.getInstance().addReportMonitorLog("loginMonitor", message);
                return null;
            }
        }
        return currentUser;
    }

    /**
     * 通知用户配置中心登录成功
     *
     * @param user user
     */
    public void loginSuccessful(ACRpcStructure.User user) {
        // Order matters here. The uid goes into preferences and the database is opened for it
        // before the cache is cleared, so the following getCurrentUser reads that user's stored
        // record, provided isLogin() reads true from what UserPrefs.login saved.
        UserPrefs.login(user.getUid());
        ACDBOperationCenter.getInstance().init(NativeLibChecker.InstanceHolder.INSTANCE.context, user.getUid());
        currentUser = null;
        getCurrentUser();
        // With no stored record, a fresh one is started for this uid with the message offset at
        // zero.
        if (currentUser == null) {
            currentUser = new UserConfiguration();
            currentUser.uin = user.getUid();
            currentUser.msgLastOffset = 0L;
        }
        // The record is saved and listeners are notified only after it is marked logged in.
        currentUser.isLogin = true;
        insertOrReplaceUserConfigToDB();
        DispatcherCommand.postDispatcherLoginChange(true);
    }

    /**
     * 通知用户配置中心用户注销
     */
    public void logout() {
        // Clears the preference login and posts the logged-out event before saving the record with
        // isLogin false; the cache is cleared last.
        UserPrefs.logout();
        DispatcherCommand.postDispatcherLoginChange(false);
        try {
            currentUser.isLogin = false;
            insertOrReplaceUserConfigToDB();
        } catch (Exception e) {
        }
        currentUser = null;
    }

    public void updateMsgLastOffset(long offset) {
        if (currentUser == null) {
            return;
        }
        // The offset only moves forward and is saved only when it grows: with 100 stored, 90 is
        // ignored and 120 is written.
        if (currentUser.msgLastOffset < offset) {
            currentUser.msgLastOffset = offset;
            insertOrReplaceUserConfigToDB();
        }
    }

    public void updateUserStatus(boolean isOnline) {
        // The request goes out only over a live connection; when the connection is down, the
        // status change is dropped rather than queued.
        if (ACNettyEndpoint.getInstance().isConnectionOk()) {
            ACBaseRpc.UpdateUserOnlineStatusReq.Builder builder = ACBaseRpc.UpdateUserOnlineStatusReq.newBuilder();
            builder.setUserOnlineStatusFlag(isOnline);
            ACNettyEndpoint.getInstance().sendRequest(builder.build(), new UpdateUserStatusCallback());
        }
    }
}
