/*
 * Queued by the factory's sharing check; run only calls ACUserConfigurationCenter.isLogin and
 * discards its result.
 */
package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;

/**
 * 检查群共享加群消息
 */
public class CheckGroupSharingMsgRunnable implements Runnable {
    static final String TAG = "CheckGroupSharingMsgRunnable";

    @Override
    public void run() {
        ACUserConfigurationCenter.isLogin();
    }
}
