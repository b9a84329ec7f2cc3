/*
 * Completes a pin change whose flag asyncPinConversation already set on the dialog. A transport
 * error code of 0 stores the dialog in cache and database and reports success, any other code
 * reports error 1 with "Operation failed", and a null callback is skipped.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.trans.callback.ACCallBack;

import app.chat.ResponseCallback;

public final class PinConversationCallback implements ResponseCallback {
    public final LDialog dialog;
    public final ACCallBack back;

    public PinConversationCallback(LDialog dialog, ACCallBack back) {
        this.dialog = dialog;
        this.back = back;
    }

    @Override
    public void callback(Response response) {
        if (response.errorCode == 0) {
            ACDistributionCenter.getInstance().putDialogAndDB(dialog);
            if (back != null) {
                back.onSuccess();
            }
        } else {
            if (back != null) {
                back.onError(1, "Operation failed");
            }
        }
    }
}
