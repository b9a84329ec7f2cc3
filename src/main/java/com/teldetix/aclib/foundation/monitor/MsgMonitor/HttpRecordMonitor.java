/*
 * Converts finished HttpRecords into AbnormalMonitor rows for MsgLifeMonitor.saveToDB. Besides the
 * version code, key, type and JSON, each row also gets a failure code, the elapsed time, the
 * protocol and the URL, and its timestamp is the request start time.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.chat.ThreadPoolManager.NamedThreadFactory;

import com.teldetix.aclib.foundation.db.greendao.bean.AbnormalMonitor;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;

public class HttpRecordMonitor extends MsgLifeMonitor<HttpRecord> {
    public static HttpRecordMonitor getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The constructor is public, so instances other than the singleton can exist, each with its
     * own map and pool.
     */
    public HttpRecordMonitor() {
        super(HttpRecord.class);
    }

    @Override
    public AbnormalMonitor convert(Context context, HttpRecord record) {
        AbnormalMonitor rcUploadMessageRecord = new AbnormalMonitor();
        SimpleDateFormat sdf = NamedThreadFactory.dateFormat;
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            // The version code stays 0 if the package lookup throws.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rcUploadMessageRecord.c = versionCode;
        rcUploadMessageRecord.b = record.getOnlyKey();
        rcUploadMessageRecord.d = record.startTime;
        rcUploadMessageRecord.a = HttpRecord.TYPE;
        // A failure is stored as -1 and a success as 0.
        rcUploadMessageRecord.e = record.isFailed ? -1 : 0;
        rcUploadMessageRecord.f = record.elapsedTime;
        rcUploadMessageRecord.g = record.protocol;
        rcUploadMessageRecord.j = JSON.toJSONString(record);
        rcUploadMessageRecord.k = record.url;
        return rcUploadMessageRecord;
    }

    public static class Holder {
        static final HttpRecordMonitor INSTANCE = new HttpRecordMonitor();
    }
}
