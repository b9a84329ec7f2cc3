/*
 * Stores a dialog in cache and database through ACDistributionCenter, then returns the same object
 * so the next stream stage, such as MuteConfigSender, receives it.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public final class DialogSaver implements Function<LDialog, LDialog> {
    @Override
    public LDialog apply(@NonNull LDialog dialog) throws Exception {
        ACDistributionCenter.getInstance().putDialogAndDB(dialog);
        return dialog;
    }
}
