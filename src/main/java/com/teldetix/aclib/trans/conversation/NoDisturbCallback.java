/*
 * Handles the server reply to a do-not-disturb setting by logging the success; any other error
 * code is dropped without a log or a retry.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

public final class NoDisturbCallback implements ResponseCallback {
    @Override
    public final void callback(Response response) {

        if (response.errorCode == ACErrorCode.EM_NO_ERROR.getErrorCode()) {

            ACLogUtil.i(ConversationHandler.getTag(),"设置免打扰成功");
        }
    }
}
