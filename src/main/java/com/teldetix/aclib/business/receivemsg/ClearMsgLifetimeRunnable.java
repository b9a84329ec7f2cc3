/*
 * Loads every dialog that has a message lifetime and, when there is at least one, schedules a
 * single ClearMsgLifetimeTask on ACNettyEndpoint ten seconds later to clean them one dialog at a
 * time.
 */
package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.ACNettyEndpoint;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClearMsgLifetimeRunnable implements Runnable {
    @Override
    public void run() {
        List<LDialog> lDialogs = ACDBOperationCenter.getInstance().getAllOnMsgLifetimeDialog();
        if (lDialogs != null && lDialogs.size() > 0) {
            ACNettyEndpoint.getInstance().submit(new ClearMsgLifetimeTask(lDialogs), 10, TimeUnit.SECONDS);
        }
    }
}
