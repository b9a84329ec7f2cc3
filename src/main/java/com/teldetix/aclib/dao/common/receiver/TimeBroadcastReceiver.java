/*
 * Listens for system time, date and time zone change broadcasts and asks the shared Netty endpoint
 * to recompute its stored time difference.
 */
package com.teldetix.aclib.dao.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldetix.aclib.net.ACNettyEndpoint;

/**
 * 系统设置中时间、日期或时区发生了变化。
 * 触发后需要更新netty连接服务中的时间差。
 */

public class TimeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Any other action reaching this receiver returns early, so only these three broadcasts
        // trigger the recalculation.
        if (!Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                && !Intent.ACTION_DATE_CHANGED.equals(intent.getAction())
                && !Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            return;
        }

        // 更新netty的时间差
        ACNettyEndpoint.getInstance().updateTimeDifference();
    }
}
