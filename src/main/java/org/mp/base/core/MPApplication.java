/*
 * Process-wide Application that onCreate sets up in order: static handles (instance, appContext, a
 * main-looper handler and a HandlerThread-backed handler), data and network layers, logging, crash
 * reporting, notifications, HTTP interceptors, EventBus, OSS config checks, language, the image
 * picker, Datadog and the mini-app service. A ForegroundDetector listener tracks foreground and
 * background transitions. It sends a stored-uin session with no loaded config back to
 * LaunchActivity, and it asks LockScreenHelper to lock when a password is required and the
 * activity is not exempt. LogoutEvent is handled on the main thread behind a debounce:
 * tryBeginLogout admits one logout at a time and none within 2 s of the last, and the in-progress
 * flag clears 3 s after handling. Channel names are read lazily from manifest meta-data and cached
 * in static fields.
 */
package org.mp.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.datadog.android.okhttp.DatadogInterceptor;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import io.miniapp.core.openplatform.miniapp.AppConfig;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.call.CallNotificationManager;
import app.chat4.ChatHelper;
import app.user2.ContactsManager;
import app.data.DataRepository;
import app.data.UserManager;
import debug.DebugConfig;
import app.forward.ForwardManager;
import http.HttpClientHolder;
import app.dialog2.ForegroundDetector;
import app.login.LoginApi;
import app.miniapp3.AppDelegateImpl;
import app.miniapp3.MiniAppLauncher;
import app.net.EnvironmentSwitcher;
import app.teldetix.NetworkAdapter;
import app.notification.NotificationHelper;
import app.ossconfig.LockScreenHelper;
import app.ossconfig.OssConfigCenter;
import app.share.ShareData;
import voice.VoiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.mp.base.LaunchActivity;
import org.mp.base.datadog.registrar.DatadogRegistrar;
import org.mp.business.event.ForwardEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.common.browsepic.ImageActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.setting.PersonalIconActivity;
import org.mp.foundation.event.LogoutEvent;
import org.mp.foundation.language.LanguageHelper;
import org.mp.foundation.net.http.HttpFactory;
import org.mp.foundation.net.http.base.BaseInterceptor;
import org.mp.foundation.ui.imagepicker.ImagePicker;
import org.mp.foundation.ui.imagepicker.view.CropImageView;
import org.mp.foundation.utils.AppUpdateHelper;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.ResolveDnsAsyncTask;

public class MPApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; getInstance hands it out.
     */
    private static MPApplication instance;

    /**
     * volatile so threads reading these after startup see the values assigned in onCreate.
     */
    public static volatile Context appContext;
    public static volatile Handler mainHandler;
    /**
     * Posts to the HandlerThread started in onCreate, not to the main looper.
     */
    public static volatile Handler workHandler;

    /**
     * Empty means not yet read; a missing meta-data key leaves null, which TextUtils.isEmpty also
     * treats as unread, so the lookup is repeated.
     */
    private static String appChannel = "";
    private static String packageChannel = "";

    // 退出登录防抖控制标志
    private static final AtomicBoolean logoutInProgress = new AtomicBoolean(false);
    /**
     * Time of the last admitted logout; tryBeginLogout refuses new ones within 2000 ms of it.
     */
    private static volatile long lastLogoutTime = 0;
    /**
     * Makes the flag check, the time check and the flag set one step across threads.
     */
    private static final Object logoutLock = new Object();

    public String extraChannel = "";

    /**
     * 尝试开始退出登录流程，返回true表示可以继续执行退出登录
     */
    private boolean tryBeginLogout() {
        // For example, with an event admitted at t=0, one at 1 s fails both guards, one at 2.5 s
        // still finds the flag set (cleared near 3 s), and one at 3.5 s is admitted.
        synchronized (logoutLock) {
            long currentTime = System.currentTimeMillis();

            // 如果当前正在退出登录，拒绝重复执行
            if (logoutInProgress.get()) {
                LogUtil.w("MPApplication", "退出登录正在处理中，拒绝重复执行");
                return false;
            }

            // 距离上次退出登录时间太短，拒绝重复执行（防抖）
            if (currentTime - lastLogoutTime < 2000) {
                LogUtil.w("MPApplication", "距离上次退出登录时间过短，拒绝重复执行");
                return false;
            }

            // Sets the in-progress flag that onLogoutEvent's delayed runnable clears later.
            if (!logoutInProgress.compareAndSet(false, true)) {
                LogUtil.w("MPApplication", "CAS操作失败，退出登录已在处理中");
                return false;
            }
            lastLogoutTime = currentTime;
            return true;
        }
    }

    public boolean skipLockScreen = false;
    private String channel = "";

    /**
     * The value is read from APP_CHANNEL meta-data on first use; isMainPackage compares it
     * case-insensitively.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(appChannel)) {
            try {
                ApplicationInfo info = getInstance().getPackageManager().getApplicationInfo(
                        getInstance().getPackageName(), PackageManager.GET_META_DATA);
                appChannel = (String) info.metaData.get("APP_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appChannel;
    }

    public static MPApplication getInstance() {
        if (null == instance) {
            instance = new MPApplication();
        }
        return instance;
    }

    /**
     * Same lazy lookup as getChannel, using the "packageChannel" meta-data key.
     */
    public static String getPackageChannel() {
        if (TextUtils.isEmpty(packageChannel)) {
            try {
                ApplicationInfo info = getInstance().getPackageManager().getApplicationInfo(
                        getInstance().getPackageName(), PackageManager.GET_META_DATA);
                packageChannel = (String) info.metaData.get("packageChannel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageChannel;
    }

    private volatile long timestamp;

    public Activity currentActivity = null;

    private void registerActivityCallbacks() {
        ForegroundDetector.getInstance().addListener(new ForegroundDetector.ForegroundListener() {

            @Override
            public void onEnterForeground(Activity activity) {
                // The chat flag and waiting contact work are touched only for a logged-in user.
                if (UserManager.isLoggedIn()) {
                    UserManager.getInstance().setChatFlag(true);

                    ContactsManager.getInstance().notifyWaiting();
                }
                if(UserManager.getInstance().getUserConfig()!=null){
                    // When voice-chat notices are off and a call notification is showing, its
                    // pending intent fires on the return to the foreground.
                    if(!UserManager.getInstance().getUserConfig().getVoiceChatNotice()&&CallNotificationManager.getInstance().isShowing()){
                        CallNotificationManager.getInstance().sendPendingIntent();
                    }
                }

                // A stored uin without a loaded config restarts the app at LaunchActivity in a
                // cleared task. The check skips LaunchActivity itself, so that activity cannot
                // retrigger the restart.
                if (!(activity instanceof LaunchActivity) && 0L != UserManager.getInstance().getUin()
                        && UserManager.getInstance().getUserConfig() == null) {
                    Intent mainActivityIntent = new Intent();
                    mainActivityIntent.setClass(MPApplication.this, LaunchActivity.class);
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(mainActivityIntent);
                }
                LogUtil.e("SGApplication", "跳入前台：：：" + activity.getClass().getSimpleName() + "---SafePsdUtil.HIDE_LOCK_SCREEN::" + LockScreenHelper.lockScreenFlag);
                // A set lockScreenFlag suppresses one check; because it is reset right after, it
                // covers only the next foreground entry.
                if (!LockScreenHelper.lockScreenFlag) {
                    if (LockScreenHelper.isSafePasswordRequired()) {
                        //检测安全密码
                        checkLockScreen(activity);
                    }
                }
                LockScreenHelper.lockScreenFlag = false;

                if (activity instanceof ForwardActivity) {
                    ShareData.getInstance().getAction();
                }
            }

            @Override
            public void onEnterBackground(Activity activity) {
                LogUtil.e("SGApplication", "跳入后台：：：");
                if (UserManager.isLoggedIn()) {
                    UserManager.getInstance().setChatFlag(false);
                }
                // Called whether or not a user is logged in.
                ContactsManager.getInstance().clearPaused();

                if (activity instanceof ForwardActivity) {
                    ShareData.getInstance().getAction();
                }
            }
        });
    }

    /**
     * Returns early for any activity whose simple class name is in ignoredActivities.
     */
    private void checkLockScreen(Activity cur) {
        String clzName = cur.getClass().getSimpleName();
        for (String ignore : LockScreenHelper.ignoredActivities) {
            if (ignore.equals(clzName)) {
                return;
            }
        }
        // Locks unless the activity is a PersonalIconActivity without pendingCapture, or an
        // MPChatActivity while ImageActivity.isActive is set; every other activity always triggers
        // lockIfNeeded.
        if ((!(cur instanceof PersonalIconActivity) || ((PersonalIconActivity) cur).pendingCapture)
                && (!(cur instanceof MPChatActivity) || !ImageActivity.isActive)) {
            LogUtil.e("rd96", "进入前台，去触发一次打开锁屏界面");
            LockScreenHelper.lockIfNeeded();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the app language before MultiDex installs.
        super.attachBaseContext(LanguageHelper.applyLocal(newBase));
        MultiDex.install(this);
    }

    /**
     * Only calls ChatHelper.observeConnectionState; the lock screen calls it when the destroy
     * password is entered.
     */
    public void clearCaches() {
        ChatHelper.observeConnectionState();
    }

    public void dispatchForward(ForwardEvent event) {
        // Null events are ignored.
        if (null == event) return;
        ForwardManager.getInstance().onForwardEvent(event);
    }


    /**
     * 初始化Crashlytics崩溃报告服务
     */
    private void initCrashlytics() {
        // FirebaseApp must be initialized before FirebaseCrashlytics.getInstance is used.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().log("Crashlytics initialized");
    }

    public static boolean isMainPackage() {
        return getChannel().equalsIgnoreCase("org.mp");
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the app language after a system configuration change.
        LanguageHelper.onConfigurationChanged(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("mainActivity", "start self start self start self");

        // Set first because initNetwork reads the static instance and getInstance returns it.
        instance = this;
        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());

        HttpFactory.init(appContext);

        // This thread is started here and never quit; its looper backs workHandler for the life of
        // the process.
        HandlerThread work = new HandlerThread("mainThread");
        work.start();
        workHandler = new Handler(work.getLooper());

        initCrashlytics();

        // The repository is initialized with the stored uin before networking and OSS config
        // loading.
        DataRepository.getInstance().init(this, UserManager.getInstance().getUin());
        initNetwork();
        OssConfigCenter.loadLocalOssConfig();
        initXlog();

        NotificationHelper.getInstance().createChannels(this);
        // 先添加 UserAgent 拦截器
        HttpFactory.addOkhttpInterceptor(BaseInterceptor.UserAgentInterceptor(appContext));
        // 再添加其他拦截器
        HttpFactory.addOkhttpInterceptor(new DatadogInterceptor.Builder(Collections.singletonList(EnvironmentSwitcher.instance.getBaseUrl())).build());

        // The second HTTP client holder gets only the UserAgent interceptor.
        HttpClientHolder.INSTANCE.addInterceptor(BaseInterceptor.UserAgentInterceptor(appContext));

        AppUpdateHelper.checkAppUpdate(this, new AppUpdateHelper.AppUpdateCallback() {
            @Override
            public void update() {
                // After an update check reports an update, the user-config time in OssConfigCenter
                // is cleared.
                OssConfigCenter.clearUserConfigTime();
            }
        });
        if (DebugConfig.logToFile) {
            // File logging runs only when DebugConfig.logToFile is set; the argument is an
            // '&'-separated list of names.
            LogUtil.initLogToFile(this, "MigrationDB&BaseActivity&BaseFragment&ForegroundDetector&NetworkUtil&SysMsgHandler&CrashHandler&AbstractAddressManager.java&ReleaseAddressManager.java&GetNewMsgRunnable&SocketLayerImpl&NettyClient.java&SocketLayerImpl.java&SecureLayer&ReconnectHandler.java&SecureLayer.java&exceptionCaught&MsgDispatcherImpl.java");
        }

        // 初始化 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration is what routes LogoutEvent to onLogoutEvent.
            EventBus.getDefault().register(this);
            LogUtil.d("EventBus", "EventBus registered in MPApplication");
        } else {
            LogUtil.d("EventBus", "EventBus already registered in MPApplication");
        }

        // 启动OSS配置定时检测
        OssConfigCenter.startOssConfigCheck();
        LogUtil.i("MPApplication", "OSS配置定时检测已启动: " + OssConfigCenter.describeCheckStatus());

        // App启动时立即执行一次OSS配置检测
        OssConfigCenter.refreshOssConfig(true);

        // The app language is set before activity callbacks are registered and before the mini-app
        // config reads the language name.
        LanguageHelper.setApplicationLanguage(this);

        registerActivityCallbacks();

        // The lookups run once per process: an application created again in the same process (as
        // a test host does) finds the one task already run.
        if (ResolveDnsAsyncTask.getInstance().getStatus() == AsyncTask.Status.PENDING) {
            ResolveDnsAsyncTask.getInstance().init(this).execute();
        }

        initImagePicker();

        // 初始化 Datadog SDK
        DatadogRegistrar.INSTANCE.initialize(this);

        // 初始化MiniApp
        initMiniApp();
    }

    /**
     * Sets single-camera-off, multi-select up to 9 images, with a rectangular 600×600 px crop box
     * saved as a rectangle and 800×800 px output.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        //是否显示相机
        imagePicker.setShowCamera(false);
        //是否裁剪
        imagePicker.setCrop(true);
        //多图选择
        imagePicker.setMultiMode(true);
        //最大选择的图片数
        imagePicker.setSelectLimit(9);
        //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        //裁剪框的高度。单位像素
        imagePicker.setFocusHeight(600);
        //裁剪框的宽度。单位像素
        imagePicker.setFocusWidth(600);
        //保存文件的宽度。单位像素
        imagePicker.setOutPutX(800);
        //保存文件的高度。单位像素
        imagePicker.setOutPutY(800);
    }

    /**
     * Builds an AppConfig with an AppDelegateImpl delegate and the current language code, then
     * passes it to the mini-app service's setup.
     */
    private void initMiniApp() {
        // 配置 MiniApp
        AppDelegateImpl delegate = new AppDelegateImpl();

        AppConfig appConfig = new AppConfig.Builder(
                this,
                "MPChat",
                "MiniAppXBridge",
                Collections.singletonList("https://miniappx.io"),
                delegate
        )
                .languageCode(LanguageHelper.getLanguageName(this))
                .build();

        MiniAppLauncher.INSTANCE.getMiniAppService()
                .setup(appConfig);
    }

    /**
     * 主线程处理退出登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Events rejected by the debounce return without any logout work.
        if (!tryBeginLogout()) {
            return; // 防抖机制，拒绝重复执行
        }

        LogUtil.i("MPApplication", "收到退出登录事件，触发MP应用和ACLib SDK退出登录");
        try {
            // logoutSimple runs only for a logged-in user, with false, (byte) 2 and an empty
            // string.
            if (UserManager.isLoggedIn()) {
                LoginApi.logoutSimple(false, (byte) 2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("MPApplication", "处理退出登录事件失败: " + e.getMessage());
        } finally {
            // Scheduled in finally so the flag clears even when logout throws; until the 3000 ms
            // delay ends, further events are refused.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logoutInProgress.set(false);
                    LogUtil.d("MPApplication", "退出登录处理完成，重置标志");
                }
            }, 3000);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Loads both native libraries before any Xlog call. It then opens an appender writing under
     * files/xlog, with a second path from LogUtil and the "XL" prefix, turns console output off,
     * and installs the instance as Log's implementation.
     */
    void initXlog() {
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");

        Xlog xlog = new Xlog();
        Xlog.appenderOpen(2, 0,
                getFilesDir() + "/xlog",
                LogUtil.getXLogPath(MPApplication.getInstance().getApplicationContext()),
                "XL", "53f48875e6f212a796863df353fad84bc876c98d4b085892475b9b09e8ed9130");
        Xlog.setConsoleLogOpen(false);

        Log.setLogImp(xlog);
    }

    /**
     * Depends on the static instance, so it must run after onCreate sets it. Failure is rethrown
     * as RuntimeException, which aborts startup, and VoiceManager.getInstance is reached only on
     * success.
     */
    public static void initNetwork() {
        try {
            // 初始化网络管理器
            NetworkAdapter.getInstance().init(instance);
            LogUtil.i("MPApplication", "Network manager initialized successfully: " +
                    NetworkAdapter.getInstance().getName());

        } catch (Exception e) {
            LogUtil.e("MPApplication", "Failed to initialize network manager", e);
            throw new RuntimeException("Network initialization failed", e);
        }
        VoiceManager.getInstance();
    }


}
