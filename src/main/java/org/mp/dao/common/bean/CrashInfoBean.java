/*
 * Captures app, session, device, display, network and memory details as public fields, all filled
 * once by the Context constructor. That constructor reads the package version, session and device
 * IDs, build properties and display metrics, then calls getMemoryInfo last to fill the three
 * memory strings. The no-argument constructor leaves every field at its default.
 */
package org.mp.dao.common.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import app.chat4.SessionParams;

import com.teldetix.aclib.foundation.net.NetworkUtil;

public class CrashInfoBean {

    public CrashInfoBean() {

    }

    /**
     * 应用版本名称
     */
    public String appVersion;

    /**
     * 应用版本名ID
     */
    public int appVersionCode;

    /**
     * 会话ID
     */
    public long sessionId;

    /**
     * 设备ID
     */
    public long deviceId;

    /**
     * Android SDK版本号
     */
    public int androidSdk;
    /**
     * Android 手机型号
     */
    public String phoneModel;
    /**
     * Android 手机品牌
     */
    public String phoneBrand;
    /**
     * Android 手机生产商
     */
    public String phoneManufacture;

    /**
     * 系统版本号
     */
    public String androidVersion;

    /**
     * 分辨率 - 像素密度
     */
    public float density;
    /**
     * LCD宽度像素
     */
    public int lcdWidthPixels;
    /**
     * LCD高宽度像素
     */
    public int lcdHeightPixels;

    /**
     * Ip 地址
     */
    public String localIp;

    /**
     * 奔溃时间 精确到毫秒
     */
    public long crashTime;

    /**
     * 系统的可用内存
     */
    public String availMem;
    /**
     * 系统的总内存
     */
    public String totalMem;
    /**
     * 系统的判断内存不足的阈值
     */
    public String threshold;

    /**
     * Memory info.
     *
     * @param context the context
     */
    private void getMemoryInfo(Context context) {
        // Each value is passed through Formatter.formatFileSize, so the three memory fields hold
        // localized, human-readable sizes with units rather than byte counts and cannot be
        // compared numerically as stored.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        availMem = android.text.format.Formatter.formatFileSize(context, memInfo.availMem);
        totalMem = android.text.format.Formatter.formatFileSize(context, memInfo.totalMem);
        threshold = android.text.format.Formatter.formatFileSize(context, memInfo.threshold);
    }

    public CrashInfoBean(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 64);
            this.appVersion = pi.versionName;
            this.appVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.sessionId = SessionParams.getSessionId();
        this.deviceId = SessionParams.getDeviceId();
        androidSdk = Build.VERSION.SDK_INT;
        phoneModel = android.os.Build.MODEL;
        phoneBrand = android.os.Build.BRAND;
        phoneManufacture = android.os.Build.MANUFACTURER;
        androidVersion = android.os.Build.VERSION.RELEASE;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        lcdWidthPixels = dm.widthPixels;
        lcdHeightPixels = dm.heightPixels;
        localIp = NetworkUtil.getLocalIp(context);
        // Set when the bean is constructed, so it marks the moment the report was built, in
        // milliseconds since the epoch.
        crashTime = System.currentTimeMillis();
        getMemoryInfo(context);
    }
}
