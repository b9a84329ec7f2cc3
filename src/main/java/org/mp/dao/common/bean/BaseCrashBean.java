/*
 * Bundles a crash report made of a device snapshot, a keyword and captured log text, exposed
 * through plain getters and setters. The three-argument constructor builds the device snapshot
 * from the given Context and writes each part to the Android error log as it is assigned.
 */
package org.mp.dao.common.bean;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

public class BaseCrashBean {

    private static final String TAG = "==== Crash ====";

    /**
     * 设备信息
     */
    protected CrashInfoBean deviceInfo;
    /**
     * 关键字
     */
    protected String keyword;
    /**
     * 日志抓取
     */
    protected String log;

    public BaseCrashBean() {

    }

    public CrashInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLog() {
        return log;
    }

    public void setDeviceInfo(CrashInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * The device snapshot is taken here, at construction, so its crash time and memory figures
     * reflect this moment rather than when the bean is later serialized or sent.
     */
    public BaseCrashBean(Context context, String keyword, String log) {
        this.deviceInfo = new CrashInfoBean(context);
        Log.e(TAG, "deviceInfoJson: " + JSON.toJSONString(deviceInfo));
        this.keyword = keyword;
        Log.e(TAG, "Exception-Keyword:" + keyword);
        this.log = log;
        Log.e(TAG, "Log:" + log);
    }
}
