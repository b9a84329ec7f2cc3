/*
 * Singleton monitor for message-fetch records. It inherits pooling and saving from MsgLifeMonitor
 * and supplies only convert, which turns a finished GetMsgRecord into an AbnormalMonitor row. The
 * row holds the app version code, the record's prefixed key, the response time, type 2 and the
 * whole record as JSON.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.chat.ThreadPoolManager.NamedThreadFactory;

import com.teldetix.aclib.foundation.db.greendao.bean.AbnormalMonitor;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;

public class GetNewMsgMonitor extends MsgLifeMonitor<GetMsgRecord> {

    public static GetNewMsgMonitor getInstance() {
        return Holder.INSTANCE;
    }


    private GetNewMsgMonitor() {
        super(GetMsgRecord.class);
    }

    @Override
    public AbnormalMonitor convert(Context context, GetMsgRecord getMsgRecord) {
        AbnormalMonitor rcUploadMessageRecord = new AbnormalMonitor();
        SimpleDateFormat sdf = NamedThreadFactory.dateFormat;
        int versionCode = 0;
        // A failed package lookup leaves the version code at 0 instead of failing the conversion.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        rcUploadMessageRecord.c = versionCode;
        rcUploadMessageRecord.b = getMsgRecord.getOnlyKey();
        rcUploadMessageRecord.d = getMsgRecord.respTime;
        rcUploadMessageRecord.a = GetMsgRecord.TYPE;
        // getOnlyKey and isEnd are annotated out of this JSON.
        rcUploadMessageRecord.j = JSON.toJSONString(getMsgRecord);
        return rcUploadMessageRecord;
    }

    public static class Holder {
        static final GetNewMsgMonitor INSTANCE = new GetNewMsgMonitor();
    }

}
