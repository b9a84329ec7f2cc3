/*
 * Keeps object-storage credentials and several user settings in step with the server. OSS settings
 * are saved per source as JSON in SharedPreferences under "<source>.oss.config", and the
 * comma-joined source names are saved under "oss.source". The saved settings are passed to the
 * network manager, and a single-thread scheduler checks every 5 minutes whether any source is
 * within 5 minutes of expiry and fetches again if so. startup() calls the server for alert flags
 * at once, for password status, block list and group contacts about one second apart, and for the
 * chat server URL. Many fetches run at most once per calendar day, controlled by yyyy-MM-dd
 * markers checked with isDailyCheckDue. Helpers also show the notification tip, the
 * battery-optimization prompt and the upgrade dialog.
 */
package app.ossconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.client.ACClient;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mindmatrix.mp.R;

import app.teldetix.ACIMNetworkManager;
import app.chat2.ContactSync;
import app.chat4.AppUtils;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import app.data.UserManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import app.net.UniversalHttpManager;
import app.notification.NotificationHelper;
import app.permission.PermissionRequest;
import app.permission.PermissionResultCallback;
import app.net.NetResponse;
import app.user.UserRpcRepository;
import chat.forward.UpdateDialog;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.SettingEvent;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.ErrorCode;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

/**
 * 配置中心工具类
 * 用于管理OSS配置、系统设置等初始化相关逻辑
 */
public abstract class OssConfigCenter {

    /**
     * On API 33 and up, the runtime POST_NOTIFICATIONS request goes through the permission helper,
     * which shows a denied dialog pointing to settings; the result is only logged. This branch
     * casts to FragmentActivity, so callers must pass one. Below 33, three intents are tried in
     * order, each only if the one before threw: the app's notification page, the app details page,
     * then general Settings.
     */
    public static void openNotificationSettings(Activity activity) {
        if(Build.VERSION.SDK_INT >= 33){
            PermissionRequest.permissionsFor((FragmentActivity) activity, Manifest.permission.POST_NOTIFICATIONS)
                    .showDeniedDialog(activity.getString(R.string.PermissionNotification), activity.getString(R.string.GoSetting))
                    .request(new PermissionResultCallback() {
                        @Override
                        public void onResult(boolean hasPermission, List<String> grantPermissions, List<String> rejectPermissions) {
                            LogUtil.d("goToSetSystemNotification",hasPermission+"=-=="+grantPermissions.toString()+"==="+rejectPermissions.toString());
                        }
                    });
            return;
        }
        // startActivity throws when no activity resolves the intent, so isOpened stays false and
        // the next fallback runs. The last fallback has no try, so a failure there reaches the
        // caller.
        boolean isOpened = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            activity.startActivity(intent);
            isOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isOpened) {
            try {
                Intent intent = new Intent();
                // Unlike the first intent, this one carries FLAG_ACTIVITY_NEW_TASK, so the details
                // page opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                isOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!isOpened) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Shared static scheduler state: startOssConfigCheck sets both fields together and
     * stopOssConfigCheck nulls both. isCheckTaskRunning and describeCheckStatus read checkTask to
     * report whether the periodic check is active.
     */
    private static ScheduledExecutorService checkExecutor;
    private static ScheduledFuture checkTask;

    /**
     * 同步聊天服务器信息
     */
    private static void syncChatServerInfo(){
        // The call is subscribed with a success consumer only. The result is handled on the main
        // thread, and ACClient gets the chat URL only when the response has code SUCCESS, a body
        // and a user whose chat URL is non-empty. Otherwise the current server info stays as it
        // is.
        UserRpcRepository.getInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetResponse>() {
                    @Override
                    public void accept(NetResponse response) {
                            if (response != null && response.body != null && response.code == ErrorCode.SUCCESS.getErrorCode()) {
                                // 解析用户信息响应
                                MPUserRpc.GetUserInfoResp resp = (MPUserRpc.GetUserInfoResp)response.body;
                                if (resp.getUser() != null && !TextUtils.isEmpty(resp.getUser().getChatUrl())) {
                                    ACClient.getInstance().setServerInfo(resp.getUser().getChatUrl(),MPApplication.getInstance().getApplicationContext());
                                }
                            }
                    }

                });
    }

    /**
     * 从本地加载OSS配置
     */
    public static void loadLocalOssConfig() {
        try {
            // 获取所有OSS源
            String allOssSources = SharedpreferencesUtil.getString(MPApplication.appContext, "oss.source", null);
            if (allOssSources == null) {
                LogUtil.d("ConfigCenter", "本地无OSS源配置信息");
                return;
            }
            
            // split drops trailing empty strings, so a list saved as "a,b," yields ["a","b"].
            // Empty elements in the middle, as in "a,,b", are skipped by the isEmpty check below.
            String[] ossSources = allOssSources.split(",");
            for (String source : ossSources) {
                if (TextUtils.isEmpty(source)) continue;
                
                String configStr = SharedpreferencesUtil.getString(MPApplication.appContext, source + ".oss.config", null);
                if (!TextUtils.isEmpty(configStr)) {
                    try {
                        // The map is applied with a null source, so applyOssConfig takes the
                        // source from the map's own "source" entry and rewrites that same
                        // preference key. If one source fails to parse, it is logged and the
                        // remaining sources are still loaded.
                        Map<String, Object> configMap = com.alibaba.fastjson.JSON.parseObject(configStr, Map.class);
                        applyOssConfig(configMap,null);
                        
                        LogUtil.d("ConfigCenter", "已从本地加载" + source + "的OSS配置");
                    } catch (Exception e) {
                        LogUtil.e("ConfigCenter", "解析本地" + source + " OSS配置失败: " + e.getMessage());
                    }
                } else {
                    LogUtil.w("ConfigCenter", "本地无" + source + "的OSS配置");
                }
            }
        } catch (Exception e) {
            LogUtil.e("ConfigCenter", "初始化本地OSS配置失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存OSS配置到SharedPreferences
     */
    public static void storeOssConfig(String source, Map config) {
        // The JSON is written only for a non-null, non-empty map, so an empty map leaves any
        // earlier value in place. source must be non-null, because contains is called on it below.
        if (config != null && config.size() > 0) {
            SharedpreferencesUtil.putString(MPApplication.appContext, source + ".oss.config", com.alibaba.fastjson.JSON.toJSONString(config));
        }
        // The Aliyun manager is initialised for any source name containing the substring "ai".
        // This happens whether or not the map was written above.
        if(source.contains("ai")){
            ACAliyunManager.getInstance().init(MPApplication.appContext,config);
        }
    }

    /**
     * Returns false when PowerManager is unavailable, so requestIgnoreBatteryOptimization treats
     * optimization as active and may prompt.
     */
    private static boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }
        
    /**
     * 检查OSS配置是否过期的内部方法
     */
    private static boolean isOssConfigExpired() {
        try {
            // Returns true, meaning "fetch again", on any of these: no source list, a source with
            // no saved config, a missing expiration, a parse failure, or any source within 5
            // minutes of expiry. It returns false only when every non-empty source passes.
            String allOssSources = SharedpreferencesUtil.getString(MPApplication.appContext,"oss.source",null);
            if (TextUtils.isEmpty(allOssSources)) {
                LogUtil.d("ConfigCenter", "本地无OSS配置，需要获取新配置");
                return true;
            }
            
            String[] ossSources = allOssSources.split(",");
            long currentTime = System.currentTimeMillis();
            
            for (String source : ossSources) {
                if (TextUtils.isEmpty(source)) continue;
                
                String configStr = SharedpreferencesUtil.getString(MPApplication.appContext,source + ".oss.config",null);
                if (TextUtils.isEmpty(configStr)) {
                    LogUtil.d("ConfigCenter", "本地无" + source + "的OSS配置，需要获取新配置");
                    return true;
                }
                
                // 解析配置检查过期时间
                try {
                    Map<String, Object> configMap = com.alibaba.fastjson.JSON.parseObject(configStr,Map.class);
                    Object expirationObj = configMap.get("expiration");
                    
                    if (expirationObj == null) {
                        LogUtil.w("ConfigCenter", source + " OSS配置缺少过期时间信息，需要重新获取");
                        return true;
                    }
                    
                    // expiration is compared with System.currentTimeMillis, so it is read as epoch
                    // milliseconds. A fractional or non-numeric value throws here, and the catch
                    // below returns true.
                    long expiration = Long.parseLong(expirationObj.toString());
                    long timeUntilExpiration = expiration - currentTime;
                    
                    // 如果距离过期时间少于5分钟，认为已过期
                    if (timeUntilExpiration <= 5 * 60 * 1000) {
                        LogUtil.d("ConfigCenter", source + " OSS配置即将过期，剩余时间: " + 
                                 (timeUntilExpiration / 1000) + "秒，需要重新获取");
                        return true;
                    } else {
                        LogUtil.d("ConfigCenter", source + " OSS配置仍然有效，剩余时间: " + 
                                 (timeUntilExpiration / 1000) + "秒");
                    }
                } catch (Exception e) {
                    LogUtil.e("ConfigCenter", "解析" + source + " OSS配置失败: " + e.getMessage());
                    return true;
                }
            }
            
            return false; // 所有OSS配置都有效
            
        } catch (Exception e) {
            LogUtil.e("ConfigCenter", "检查OSS配置过期状态失败: " + e.getMessage());
            return true; // 出错时返回true，确保获取新配置
        }
    }

    /**
     * 检查定时检测任务是否正在运行
     */
    public static boolean isCheckTaskRunning() {
        // The scheduled lambda catches its own exceptions, so the periodic task keeps running
        // until it is cancelled. That makes a non-null, uncancelled checkTask a reliable sign that
        // the check is active.
        return checkTask != null && !checkTask.isCancelled();
    }

    /**
     * Public entry point for the startup fetches. Each call starts a new round of requests, and
     * there is no guard against running it twice.
     */
    public static void startup(){
        runStartupTasks();
    }

    /**
     * The server is asked only when the cached user config says no login password is set and the
     * day's marker is not yet stamped. The marker is written only in handlePasswdSetResp on code
     * 0, so a failed call is retried on the next startup the same day.
     */
    private static void checkPasswdSetStatus() {
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        if (userConfig != null && !userConfig.loginPwd && isDailyCheckDue("OtherConfig.KEY_IS_PASSWD_SET_TIME")) {
            // The response is delayed 500 ms and then handled on the main thread, where the
            // UserManager update and the event post happen.
            UserRpcRepository.getInstance().isPasswordSet()
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NetResponse>() {
                        @Override
                        public void accept(NetResponse response) {
                            handlePasswdSetResp(response);
                        }
                    });
        }
    }

    /**
     * On code 0, today's date is stamped so the check stops for the rest of the day.
     * SettingEvent(1, true) is posted in both branches so listeners refresh. The stored flag is
     * updated only when the server reports a password as set. Any non-zero code leaves both the
     * marker and the state unchanged.
     */
    private static void handlePasswdSetResp(NetResponse resp) {
        if (resp.code == 0) {
            SharedpreferencesUtil.putString(MPApplication.appContext, "OtherConfig.KEY_IS_PASSWD_SET_TIME", currentDateString());
            MPUserRpc.IsPasswdSetResp rsp = (MPUserRpc.IsPasswdSetResp) resp.body;
            if (rsp.getPasswdSetFlag()) {
                UserManager.getInstance().setLoginPwd(true);
                EventBus.getDefault().post(new SettingEvent(1, true));
            }else {
                EventBus.getDefault().post(new SettingEvent(1, true));
            }
        }
    }
    
    /**
     * 检查是否需要请求忽略电池优化，并在需要时请求
     * 
     * @param context 上下文对象
     */
    public static void requestIgnoreBatteryOptimization(Context context) {
        // The prompt appears at most once every 3 days: 3*24*60*60*1000L = 259,200,000 ms, and the
        // L suffix keeps the product in long range. On the first call the stored default of 0
        // makes the gap huge, so it is due. It is also skipped when the app is already exempt from
        // optimization.
        if(isTimeoutElapsed("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",3*24*60*60*1000L)&&!isBatteryOptimizationIgnored(context)){
            try{
                // The timestamp is written before startActivity. A launch that throws still counts
                // as an attempt and is not retried for another 3 days.
                SharedpreferencesUtil.putLong(MPApplication.appContext,"REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",System.currentTimeMillis());
                // 跳转到系统设置页面请求用户手动关闭电池优化
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearUserConfigTime() {
        // With this marker removed, a daily check on it compares today's date against the ""
        // default and so counts as due.
        SharedpreferencesUtil.remove(MPApplication.appContext,"OtherConfig.KEY_GET_USER_CONFIG_TIEM");
    }

    /**
     * Clears the markers for password status, block list, group contacts and find-me config, so
     * each fetches again on its next call. The privacy, version and notification-tip markers are
     * kept.
     */
    public static void clearOtherConfigTimes() {
        SharedpreferencesUtil.remove(MPApplication.appContext,"OtherConfig.KEY_IS_PASSWD_SET_TIME");
        SharedpreferencesUtil.remove(MPApplication.appContext,"OtherConfig.KEY_GET_BLOCK_TIME");
        SharedpreferencesUtil.remove(MPApplication.appContext,"OtherConfig.KEY_GET_GROUP_CONTACT_LIST_TIME");
        SharedpreferencesUtil.remove(MPApplication.appContext,"OtherConfig.KEY_GET_FIND_ME_BY_PHONENUMBER_CONFIG");
    }
    
    /**
     * 保存OSS配置到本地存储
     * @param source OSS源标识
     * @param config OSS配置信息
     */
    private static void saveOssConfigLocal(String source, Map config) {
        // Differs from storeOssConfig in four ways: it requires a non-empty source, accepts an
        // empty map, never initialises the "ai" manager, and catches write errors. fetchOssParams
        // calls it just before applyOssConfig, which writes the same key again.
        try {
            if (config != null && !TextUtils.isEmpty(source)) {
                // 保存到SharedPreferences，格式：{source}.oss.config
                SharedpreferencesUtil.putString(MPApplication.appContext, source + ".oss.config", com.alibaba.fastjson.JSON.toJSONString(config));
                LogUtil.d("ConfigCenter", "已保存" + source + "的OSS配置到本地");
            }
        } catch (Exception e) {
            LogUtil.e("ConfigCenter", "保存" + source + " OSS配置到本地失败: " + e.getMessage());
        }
    }

    private static void showUpgradeDialog(BaseActivity activity, byte updateType, String versionUrl, String versionName, List<String> newFeatures) {
        // Returns early for a missing or finishing activity, so the dialog is never attached to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 构建新功能文本
        String featureStr;
        // Features are joined one per line with a leading dash: ["A","B"] becomes "-A\n-B", with
        // no trailing newline. A null or empty list falls back to the localized NewVersion text.
        if (newFeatures != null && !newFeatures.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int totalSize = newFeatures.size();
            for (int i = 0; i < totalSize; i++) {
                sb.append("-").append(newFeatures.get(i));
                if (i != totalSize - 1) {
                    sb.append("\n");
                }
            }
            featureStr = sb.toString();
        } else {
            featureStr = LocaleTimeFormatter.getStringOrError("NewVersion", R.string.NewVersion);
        }

        UpdateDialog updateDialog = new UpdateDialog(activity, featureStr, new UpdateDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                // Channel decides the target. On the Play channel, the store's detail page opens
                // if launchAppStoreDetail succeeds; otherwise the code falls through to
                // versionUrl. On the other store channel, the store app's deep link is tried
                // first; if the app is missing or the launch throws, the URL becomes that store's
                // web page. All other channels open versionUrl directly.
                String upgradeUrl = versionUrl;
                
                if (ChannelManager.getInstance().isGooglePlayChannel()) {
                    if (CommonUtil.launchAppStoreDetail(activity, activity.getPackageName(), "com.android.vending")) {
                        return;
                    }
                } else if (ChannelManager.getInstance().isSamsungChannel()) {
                    // 尝试打开三星应用商店应用商店
                    if (CommonUtil.isSamsungStoreInstalled(activity)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(android.net.Uri.parse("samsungapps://ProductDetail/" + activity.getPackageName()));
                            intent.setPackage("com.sec.android.app.samsungapps");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            LogUtil.e("三星","跳转三星商店失败");
                        }
                    }
                    upgradeUrl = "https://galaxystore.samsung.com";
                }
                
                // This final launch has no try, so an unparseable URL or a missing browser throws
                // from the confirm callback.
                Uri uri = Uri.parse(upgradeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }, null);

        // Update type 9 hides the cancel button, so the user cannot dismiss the upgrade. Every
        // other type that reaches here (only 3, per handleNewVersionResp) keeps it visible.
        if (updateType == 9) {
            updateDialog.setCancelHidden(true);
        } else {
            updateDialog.setCancelHidden(false);
        }
        updateDialog.show();
    }


    /**
     * 启动OSS配置定时检测任务
     * 每5分钟检测一次OSS配置有效性
     */
    public static void startOssConfigCheck() {
        // 停止现有的定时任务
        stopOssConfigCheck();
        
        // describeCheckStatus repeats both literals, so a change to the interval has to be made
        // there as well. debugMode is only logged.
        int checkInterval = 5;
        boolean debugMode = false;
        
        LogUtil.i("ConfigCenter", "启动OSS配置定时检测，检测间隔: " + checkInterval + "分钟 (调试模式: " + debugMode + ")");
        
        // 创建单线程定时执行器
        checkExecutor = Executors.newSingleThreadScheduledExecutor(new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "OssConfigCheckThread");
                // As a daemon thread, it does not keep the JVM alive when only daemon threads
                // remain.
                thread.setDaemon(true); // 设置为守护线程，不阻止应用退出
                return thread;
            }
        });
        
        // 调度定时任务
        checkTask = checkExecutor.scheduleWithFixedDelay(
            () -> {
                try {
                    LogUtil.i("ConfigCenter", "=== 开始定时检测OSS配置有效性 ===");
                    checkOssConfigValidity();
                    LogUtil.i("ConfigCenter", "=== 定时检测OSS配置完成 ===");
                } catch (Exception e) {
                    LogUtil.e("ConfigCenter", "定时检测OSS配置时发生异常: " + e.getMessage());
                    e.printStackTrace();
                }
            },
            checkInterval, // 初始延迟，与检测间隔相同
            checkInterval, // 检测间隔
            TimeUnit.MINUTES
        );
    }
    
    /**
     * 停止OSS配置定时检测任务
     */
    public static void stopOssConfigCheck() {
        // cancel(false) lets a check that is already running finish instead of interrupting it.
        // checkTask is then nulled, so isCheckTaskRunning reports false right away.
        if (checkTask != null) {
            LogUtil.i("ConfigCenter", "取消OSS配置定时检测任务");
            checkTask.cancel(false);
            checkTask = null;
        }
        
        if (checkExecutor != null) {
            LogUtil.i("ConfigCenter", "关闭OSS配置定时检测线程池");
            // shutdown, then up to 10 seconds of awaitTermination, then shutdownNow if still busy.
            // The caller's thread blocks during the wait. If that wait is interrupted, the
            // interrupt flag is restored so callers can still see it.
            checkExecutor.shutdown();
            try {
                // 等待任务完成，最多等待10秒
                if (!checkExecutor.awaitTermination(10, TimeUnit.SECONDS)) {
                    LogUtil.w("ConfigCenter", "线程池未能在10秒内关闭，强制关闭");
                    checkExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                LogUtil.e("ConfigCenter", "等待线程池关闭时被中断");
                checkExecutor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            checkExecutor = null;
        }
    }

    /**
     * 检测OSS配置有效性，如果即将过期则拉取新数据
     */
    private static void checkOssConfigValidity() {
        // An expired result calls fetchOssParams with force set, which skips a second expiry check
        // and goes straight to the network request. Any failure there falls back to the saved
        // config.
        if (isOssConfigExpired()) {
            LogUtil.i("ConfigCenter", "定时检测发现OSS配置即将过期，开始自动刷新");
            fetchOssParams(true);
        } else {
            LogUtil.d("ConfigCenter", "定时检测：OSS配置仍然有效");
        }
    }

    /**
     * Due whenever the stored string differs from today's yyyy-MM-dd in the device's default time
     * zone. A missing key returns "" and so is due. Crossing midnight also makes it due, even if
     * the last run was minutes ago. This method only reads; each caller writes its own marker.
     */
    public static boolean isDailyCheckDue(String key) {
        return !currentDateString().equals(SharedpreferencesUtil.getString(MPApplication.appContext,key,""));
    }

    /**
     * A missing key reads as 0, so the first call is always due. If the device clock moves back
     * before the stored time, the difference is negative and the timeout stays unelapsed until the
     * clock passes lastTime + timeout.
     */
    public static boolean isTimeoutElapsed(String key, long timeout) {
        long lastTime = SharedpreferencesUtil.getLong(MPApplication.appContext,key,0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= timeout) {
           return true;
        }
        return false;
    }

    /**
     * Shows nothing when notifications are already enabled or the user has turned the tip off for
     * good. Otherwise the tip is shown at most once per day.
     */
    public static void showSystemNotificationTip(BaseActivity activity) {
        // 检查通知权限
        boolean enabled = NotificationHelper.isNotificationEnabled(activity);
        if (enabled) {
            LogUtil.e("mainActivity","权限已打开");
            return;
        }
        boolean notify = SharedpreferencesUtil.getBoolean(MPApplication.appContext,"OtherConfig.KEY_DISABLE_SYSTEM_NOTIFICATION_NOTIFY",false);
        if (notify) {
            return;
        }
        // 检查是否需要显示提示
        if (isDailyCheckDue("OtherConfig.KEY_NOTIFY_SYSTEM_NOTIFICATION_SWITCH_TIME")) {
            // The date is stamped before the dialog is shown, so closing it without choosing still
            // counts as today's showing.
            SharedpreferencesUtil.putString(MPApplication.appContext,"OtherConfig.KEY_NOTIFY_SYSTEM_NOTIFICATION_SWITCH_TIME",currentDateString());
            // 显示提示对话框
            String content = LocaleTimeFormatter.getStringRes(R.string.disable_system_notification_tip);
            String title = "";
            String cancel = LocaleTimeFormatter.getStringRes(R.string.to_set);
            String confirm = LocaleTimeFormatter.getStringRes(R.string.nomore_alert);
            // The cancel listener sets the permanent opt-out flag checked above. The confirm
            // listener opens the settings flow in openNotificationSettings. Both close the dialog
            // first.
            activity.showConfirmDialog(title, content,cancel,confirm, new ConfirmDialog.CancelClickListener() {
                @Override
                public void doCancel() {
                    activity.dismissDialog();
                    SharedpreferencesUtil.putBoolean(MPApplication.appContext,"OtherConfig.KEY_DISABLE_SYSTEM_NOTIFICATION_NOTIFY",true);
                }
            }, new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void doConfirm() {
                    activity.dismissDialog();
                    openNotificationSettings(activity);
                }
            });
        }
    }
    
    /**
     * 格式化OSS配置状态的方法
     * @return 返回OSS配置状态信息
     */
    public static String describeCheckStatus() {
        // Returns text that reflects the static scheduler fields at call time. Because
        // stopOssConfigCheck nulls checkTask, the task-status line appears only while a task
        // object exists. For a periodic task, isDone is true only after cancellation, so the "已取消"
        // branch is reached first.
        StringBuilder status = new StringBuilder();
        status.append("OSS配置定时检测状态:\n");
        status.append("- 定时器运行状态: ").append(isCheckTaskRunning() ? "运行中" : "已停止").append("\n");
        // 获取配置的检测间隔和调试模式
        int checkInterval = 5;
        boolean debugMode = false;
        status.append("- 检测间隔: ").append(checkInterval).append("分钟\n");
        status.append("- 调试模式: ").append(debugMode ? "开启" : "关闭").append("\n");
        if (checkTask != null) {
            status.append("- 任务状态: ");
            if (checkTask.isCancelled()) {
                status.append("已取消");
            } else if (checkTask.isDone()) {
                status.append("已完成");
            } else {
                status.append("运行中");
            }
            status.append("\n");
        }
        return status.toString();
    }

    /**
     * 检查新版本
     * @param activity 当前Activity
     */
    public static void checkNewVersion(BaseActivity activity) {
        // The async request is wrapped so the reply can be delivered on the main thread. An error
        // code or a null response completes without emitting, so nothing is shown. A success emits
        // once and never completes, which leaves bindUntilEvent(DESTROY) to dispose the
        // subscription; that keeps the dialog off a destroyed activity.
        Observable.create(new ObservableOnSubscribe<MPLoginRpc.CheckForNewVersionResp>() {
            @Override
            public void subscribe(ObservableEmitter<MPLoginRpc.CheckForNewVersionResp> emitter) {
                MPLoginRpc.CheckForNewVersionReq.Builder req = MPLoginRpc.CheckForNewVersionReq.newBuilder();
                // Sends operating-system code 1 together with the app's version code, version name
                // and distribution channel. The server uses these to decide the update type.
                req.setOperatingSystem(1);
                req.setVersionCode(AppUtils.getAppVersionCode());
                req.setVersionName(AppUtils.getAppVersionName());
                req.setChannel(ChannelManager.getInstance().getChannel());
                UniversalHttpManager.getInstance().sendRequest(req.build(), MPLoginRpc.CheckForNewVersionResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse resp) {
                        if (resp == null || resp.code != 0) {
                            emitter.onComplete();
                            return;
                        }
                        MPLoginRpc.CheckForNewVersionResp rsp = (MPLoginRpc.CheckForNewVersionResp) resp.body;
                        emitter.onNext(rsp);
                    }
                });
            }
        }).compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerObserver<MPLoginRpc.CheckForNewVersionResp>(){

                    @Override
                    public void onNext(MPLoginRpc.CheckForNewVersionResp resp) {
                            handleNewVersionResp(activity, resp);
                    }
                });
    }

    private static void handleNewVersionResp(BaseActivity activity, MPLoginRpc.CheckForNewVersionResp resp) {
        // Only update types 3 and 9 trigger anything; every other type is ignored.
        List<String> newVersionFeatureList = resp.getNewVersionFeatureList();
        byte updateType = (byte) resp.getUpdateType();
        String newVersionUrl = resp.getNewVersionUrl();
        String newVersionName = resp.getNewVersionName();
        if (updateType == 3 || updateType == 9) {
            // Type 3 shows the dialog at most once per day, because the date is stamped before the
            // dialog is shown.
            if (isDailyCheckDue("CheckVersion_Time")) {
                // Type 9 leaves the stored date untouched, so the daily check still passes for it.
                if (resp.getUpdateType() != 9) {
                    SharedpreferencesUtil.putString(MPApplication.appContext, "CheckVersion_Time", currentDateString());
                }
                showUpgradeDialog(activity, updateType, newVersionUrl, newVersionName, newVersionFeatureList);
            }
            // The upgrade flag and SettingEvent(2, true) are set on every type 3 or 9 response,
            // even when the dialog was skipped for the day, so listeners can show an upgrade
            // indicator.
            SharedpreferencesUtil.putBoolean(MPApplication.appContext,"Has_Upgrade",true);
            EventBus.getDefault().post(new SettingEvent(2, true));
        }
    }

    /**
     * The map goes to the network manager first, even when it is null. With a null map, the saved
     * JSON for source is read back and passed only to storeOssConfig. With a non-null map, the
     * source argument is ignored and the map's "source" entry is used instead; that entry must be
     * present, because toString is called on it.
     */
    public static void applyOssConfig(Map configMap,String source) {
        // 设置OSS配置
        ACIMNetworkManager.getInstance().setOssConfig(configMap);
        if(configMap ==  null){
            String config = SharedpreferencesUtil.getString(MPApplication.appContext,source + ".oss.config",null);
            if ( TextUtils.isEmpty(config)){
                return;
            }
            Map tmp = JSON.parseObject(config, Map.class);
            storeOssConfig(source,tmp);
            return;
        }
        
        // 保存到SharedPreferences
        storeOssConfig(configMap.get("source").toString(),configMap);
    }

    /**
     * Reads the user-setting list and stores the "key" field of the first matching entry with a
     * non-empty value, then stops. That value must be a JSON object with a string "key", or Gson
     * throws inside the callback. A failed response leaves the stored key unchanged.
     */
    public static void fetchAgoraConfig(){
        MPUserRpc.GetUserSettingReq.Builder builder = MPUserRpc.GetUserSettingReq.newBuilder();
        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.GetUserSettingResp.class, new NetCallback() {
            @Override
            public void callback(NetResponse resp) {
                if (resp != null && resp.code == 0) {
                    MPUserRpc.GetUserSettingResp respData = (MPUserRpc.GetUserSettingResp)resp.body;
                    if(respData.getConfigList().size()>0){
                        for(MPUserRpc.Config configTemp:respData.getConfigList()){
                            if("agora".equals(configTemp.getCode())){
                                if(TextUtils.isEmpty(configTemp.getValue())){
                                    continue;
                                }
                                JsonObject jsonObject = new Gson().fromJson(configTemp.getValue(), JsonObject.class);
                                SharedpreferencesUtil.putString(MPApplication.appContext,"oss.agora", jsonObject.get("key").getAsString());
                                break;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs without waiting for a result. subscribe() is called with no consumer, so the returned
     * code is discarded and the stream never completes. The map runs on whichever thread calls the
     * network callback.
     */
    public static void fetchAlertConfig() {
        Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                MPUserRpc.GetAlertConfigReq.Builder builder = MPUserRpc.GetAlertConfigReq.newBuilder();
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.GetAlertConfigResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse resp) {
                        emitter.onNext(resp);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).map(new Function<NetResponse,Integer>() {
            @Override
            public Integer apply(NetResponse resp) {
                if (resp != null && resp.code == 0) {
                    MPUserRpc.GetAlertConfigResp respData = (MPUserRpc.GetAlertConfigResp)resp.body;
                    // 通知开关
                    UserManager.getInstance().setNoticeFlags(!respData.getGlobalMuteFlag(),respData.getSoundAlertFlag(),respData.getVibrationAlertFlag());
                    // 通知类型
                    UserManager.getInstance().setVoiceChatNotice(!respData.getAudioCallMuteFlag());
                    // 是否显示发送人昵称
                    UserManager.getInstance().setSenderName(respData.getPreviewFlag());
                }
                return resp.code;
            }
        }).subscribe();
    }

    public static void fetchBlockList() {
        // The date is stamped only when the fetch reports true. A failed or false result leaves
        // the marker, so the next call the same day tries again.
        if (isDailyCheckDue("OtherConfig.KEY_GET_BLOCK_TIME")) {
            ContactSync.fetchBlockedUsers().subscribe(new ConsumerObserver<Boolean>() {
                @Override
                public void onNext(Boolean integer) {
                    if (integer) {
                        SharedpreferencesUtil.putString(MPApplication.appContext,"OtherConfig.KEY_GET_BLOCK_TIME",currentDateString());
                    }
                }
            });
        }
    }

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared between the IO,
     * callback and main threads that call this. The format uses the default locale and time zone.
     */
    public static String currentDateString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * A cold Observable: nothing runs until it is subscribed, and each subscription checks the
     * daily marker again. It emits the response code, or 0 when the fetch is not due, and never
     * completes.
     */
    public static Observable fetchFindMeByPhoneConfig() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                boolean timeToSave = isDailyCheckDue("OtherConfig.KEY_GET_FIND_ME_BY_PHONENUMBER_CONFIG");
                if (timeToSave) {
                    // The marker is written before the request is sent. A failed request is
                    // therefore not retried until the next calendar day.
                    SharedpreferencesUtil.putString(MPApplication.appContext,"OtherConfig.KEY_GET_FIND_ME_BY_PHONENUMBER_CONFIG",currentDateString());
                    MPUserRpc.GetFindMeByPhoneNumberConfigReq.Builder builder = MPUserRpc.GetFindMeByPhoneNumberConfigReq.newBuilder();
                    UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.GetFindMeByPhoneNumberConfigResp.class, new NetCallback() {
                        @Override
                        public void callback(NetResponse resp) {
                            if (resp != null && resp.code == 0) {
                                MPUserRpc.GetFindMeByPhoneNumberConfigResp respData = (MPUserRpc.GetFindMeByPhoneNumberConfigResp)resp.body;
                                // Four server flags are copied into UserManager in one call, and
                                // only on code 0.
                                UserManager.getInstance().setAddMeFlags(respData.getFindMeByPhoneNumberFlag(),respData.getAddMeByGroupFlag(),respData.getAddMeByQrcodeFlag(),respData.getAddMeByContactCardFlag());
                            }
                            emitter.onNext(resp.code);
                        }
                    });
                } else {
                    emitter.onNext(0);
                }
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Runs on every subscription, with no daily limit. Each listed code becomes a boolean that is
     * true only for the value "1", so "0", "" or any other text means false. Unknown codes are
     * ignored, and codes missing from the list leave their UserManager values unchanged.
     */
    public static Observable fetchUserSettings() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                MPUserRpc.GetUserSettingReq.Builder builder = MPUserRpc.GetUserSettingReq.newBuilder();
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.GetUserSettingResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse resp) {
                        if (resp != null && resp.code == 0) {
                            MPUserRpc.GetUserSettingResp respData = (MPUserRpc.GetUserSettingResp)resp.body;
                            List<MPUserRpc.Config> configList = respData.getConfigList();
                            if (configList != null && configList.size() > 0) {
                                for (MPUserRpc.Config config : configList) {
                                    if ("findMeByName".equals(config.getCode())) {
                                        UserManager.getInstance().setUserNameState("1".equals(config.getValue()));
                                    }
                                    if ("allowStrangerMsg".equals(config.getCode())) {
                                        UserManager.getInstance().setAllowStrangerMsg("1".equals(config.getValue()));
                                    }
                                    if ("addMeByVerify".equals(config.getCode())) {
                                        UserManager.getInstance().setAddMeByVerify("1".equals(config.getValue()));
                                    }
                                    if ("unsetNickname".equals(config.getCode())) {
                                        UserManager.getInstance().setUnsetNickName("1".equals(config.getValue()));
                                    }
                                    if ("InviteRedPoint".equals(config.getCode())) {
                                        UserManager.getInstance().setInviteRedPoint("1".equals(config.getValue()));
                                    }
                                }
                            }
                        }
                        emitter.onNext(resp.code);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public static void fetchGroupContactList() {
        // Same pattern as fetchBlockList: today's date is stamped only when the fetch returns
        // true, so failures are retried on the next call.
        if (isDailyCheckDue("OtherConfig.KEY_GET_GROUP_CONTACT_LIST_TIME")) {
            DialogCache.getInstance().fetchGroupContacts().subscribe(new ConsumerObserver<Boolean>() {
                @Override
                public void onNext(Boolean integer) {
                    if (integer) {
                        SharedpreferencesUtil.putString(MPApplication.appContext,"OtherConfig.KEY_GET_GROUP_CONTACT_LIST_TIME",currentDateString());
                    }
                }
            });
        }
    }

    private static void runDelayedStartupTasks() {
        // Each delay uses RxJava's default computation scheduler, so the three steps run off the
        // main thread about 1, 2 and 3 seconds after the call. The string is passed through
        // unchanged; it only triggers each step.
        Observable.just("").delay(1L, TimeUnit.SECONDS).map(new Function<String, String>() {
            @Override
            public String apply(String s) {
                checkPasswdSetStatus();
                return s;
            }
        }).delay(1L, TimeUnit.SECONDS).map(new Function<String, String>() {
            @Override
            public String apply(String s) {
                fetchBlockList();
                return s;
            }
        }).delay(1L, TimeUnit.SECONDS).map(new Function<String, String>() {
            @Override
            public String apply(String s) {
                fetchGroupContactList();
                return s;
            }
        }).subscribe();
        
     }
    
    /**
     * 刷新OSS配置
     * @param forceRefresh 是否强制刷新
     */
    public static void refreshOssConfig(boolean forceRefresh) {
        // Without force, a still-valid saved config is kept and the periodic check is started if
        // it is not running. With force, the server is always asked.
        fetchOssParams(forceRefresh);
    }
    
    /**
     * 执行启动时的配置检查和初始化任务
     */
    private static void runStartupTasks() {
        // 立即执行的任务
        // 检查通知与提示音、消息展示方式、发送人昵称的使用
        fetchAlertConfig();
        
        // 延迟执行的任务
        runDelayedStartupTasks();

        // check服务器信息
        syncChatServerInfo();
    }

    public static Observable fetchPrivacySecurityConfig(){
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(ObservableEmitter<NetResponse> emitter) {
                // The date is stamped only when the response code is 0, so a failure is retried on
                // the next subscription. When the fetch is not due, NetResponse(0, null) is
                // emitted instead.
                if(isDailyCheckDue("OtherConfig.KEY_GET_PRIVACY_SECURITY_CONFIG_TIME")){
                    MPUserRpc.GetPrivacyAndSecurityPageConfigReq.Builder builder =
                            MPUserRpc.GetPrivacyAndSecurityPageConfigReq.newBuilder();
                    UniversalHttpManager.getInstance().sendRequest(builder.build(),
                            MPUserRpc.GetPrivacyAndSecurityPageConfigResp.class, new NetCallback() {
                        @Override
                        public void callback(NetResponse resp) {
                            if (resp.code == 0) {
                                SharedpreferencesUtil.putString(MPApplication.appContext,
                                        "OtherConfig.KEY_GET_PRIVACY_SECURITY_CONFIG_TIME",currentDateString());
                            }
                            emitter.onNext(resp);
                        }
                    });
                }else{
                    emitter.onNext(new NetResponse(0,null));
                }
            }
        }).subscribeOn(Schedulers.io()).map(new Function<NetResponse,Integer>() {
            @Override
            public Integer apply(NetResponse resp) {
                // For the not-due response the code is 0 but the body is null, so the null check
                // skips the UserManager updates and just returns 0.
                if (resp.code == 0) {
                    MPUserRpc.GetPrivacyAndSecurityPageConfigResp respData =
                            (MPUserRpc.GetPrivacyAndSecurityPageConfigResp)resp.body;
                    if(null!= respData) {
                        // Five server flags are copied into UserManager, including the
                        // login-password flag that checkPasswdSetStatus reads.
                        UserManager.getInstance().setEnableFindByPhone(respData.getFindMeByPhoneNumberFlag());
                        UserManager.getInstance().setLoginPwd(respData.getPasswdSetFlag());
                        UserManager.getInstance().setUserReceiptState(respData.getReadReceiptFlag());
                        UserManager.getInstance().setOnlineStatusState(respData.getOnlineStatusFlag());
                        UserManager.getInstance().setSwitch1(respData.getRestrictionLoginByPasscodeFlag());
                    }
                }
                return resp.code;
            }
        });
    }
    
    /**
     * 检查OSS配置是否过期，如果过期则自动重新获取配置
     * @param forceRefresh 是否强制刷新（不检查过期时间）
     */
    private static void fetchOssParams(boolean forceRefresh) {
        // Without force, a still-valid config ends here. Inside this class, this branch is the
        // only place that starts the periodic check, so a successful network fetch alone does not
        // start it.
        if(!forceRefresh){
            // 检查OSS配置是否即将过期，如果即将过期则自动重新获取
            if (!isOssConfigExpired()) {
                LogUtil.d("ConfigCenter", "OSS配置仍然有效，使用本地配置");
                // 如果OSS配置有效且定时检测未运行，启动定时检测
                if (!isCheckTaskRunning()) {
                    LogUtil.d("ConfigCenter", "定时器未运行，启动OSS配置定时检测");
                    startOssConfigCheck();
                }
                return;
            }else{
                LogUtil.d("ConfigCenter", "OSS配置即将过期，重新获取配置");
            }
        }else{
            LogUtil.d("ConfigCenter", "强制刷新OSS配置");
        }
        MPLoginRpc.OssParamReq.Builder req = MPLoginRpc.OssParamReq.newBuilder();
        UniversalHttpManager.getInstance().sendRequest(req.build(), MPLoginRpc.OssParamResp.class, new NetCallback() {
            @Override
            public void callback(NetResponse resp) {
                if (resp != null && resp.code == 0) {
                    // A successful fetch sets the application's skipLockScreen flag before any
                    // config is applied.
                    MPApplication.getInstance().skipLockScreen = true;
                    MPLoginRpc.OssParamResp respData = (MPLoginRpc.OssParamResp)resp.body;

                    List<MPLoginRpc.OssConfigObject> ossObjectsList = respData.getOssObjectsList();

                    // An empty or missing object list leaves both the source list and every saved
                    // config unchanged.
                    if(ossObjectsList != null && ossObjectsList.size() > 0){
                        String ossSource = "";
                        for(MPLoginRpc.OssConfigObject ossConfig : ossObjectsList){
                            Map<String,Object> configMap = new HashMap<>();
                            configMap.put("accessKey",ossConfig.getAccessKeyId());
                            configMap.put("secretKey",ossConfig.getAccessKeySecret());
                            configMap.put("securityToken",ossConfig.getSecurityToken());
                            configMap.put("endPoint",ossConfig.getEndpoint());
                            configMap.put("baseFileBucket",ossConfig.getBaseFile());
                            configMap.put("chatFileBucket",ossConfig.getChatFile());
                            // avatarEncrypt and main are saved as strings through ""+, while
                            // expiration is stored as returned. isOssConfigExpired later reads
                            // expiration through toString and parseLong.
                            configMap.put("avatarEncrypt",""+ossConfig.getAvatarEncrypt());
                            configMap.put("main",""+ossConfig.getMain());
                            configMap.put("source",ossConfig.getOssSource());
                            configMap.put("expiration",ossConfig.getExpiration());
                            // Names are added with a trailing comma, so sources "a" and "b" give
                            // "a,b,". Readers split on commas and skip the empty tail.
                            ossSource = ossSource + ossConfig.getOssSource() + ",";
                            saveOssConfigLocal(ossConfig.getOssSource(),configMap);
                            applyOssConfig(configMap,null);
                        }
                        // The list is written after the loop. A reader running during the loop
                        // sees the old list alongside the new per-source configs.
                        SharedpreferencesUtil.putString(MPApplication.appContext,"oss.source",ossSource);
                        LogUtil.d("ConfigCenter", "OSS配置获取成功，已更新本地配置");
                    }
                } else {
                    LogUtil.w("ConfigCenter", "OSS配置获取失败，使用本地配置");
                    // Any non-zero code or a null response applies the saved configs again through
                    // loadLocalOssConfig, whatever their expiry.
                    loadLocalOssConfig();
                }
            }
        });

    }
    
}
