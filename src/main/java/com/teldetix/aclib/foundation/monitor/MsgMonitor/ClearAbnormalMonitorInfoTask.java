package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import android.content.Context;

import app.chat.PrefsHelper;

public class ClearAbnormalMonitorInfoTask implements Runnable {
    /**
     * Zero is passed as the fallback when no clear time has been stored, so the first run clears.
     */
    private static long lastClearTime = System.currentTimeMillis();
    private Context context;
    private static final String LastClearTime = "LastClearAbnormalInfoTime";
    public ClearAbnormalMonitorInfoTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        lastClearTime = PrefsHelper.getLong(context, LastClearTime, 0L);
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms, two days, which still fits in int arithmetic.
        if (System.currentTimeMillis() - lastClearTime > 2 * 24 * 3600 * 1000) {
            AbnormalMonitorDBUtils.clearOldAbnormalMoniterRecords(System.currentTimeMillis() - 2 * 24 * 3600 * 1000);//清理2天前记录
            // The time is stored only after a clear, so runs inside the window change nothing.
            PrefsHelper.putLong(context, LastClearTime, System.currentTimeMillis());
        }
    }
}
