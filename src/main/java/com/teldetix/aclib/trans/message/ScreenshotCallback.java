/*
 * Maps the screenshot-notice response onto an ACCallBack. errorCode 0 calls onSuccess, and any
 * other code calls onError with code 1. A null callback means the response is ignored.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.trans.callback.ACCallBack;

import app.chat.ResponseCallback;

public final class ScreenshotCallback implements ResponseCallback {
    public final ACCallBack back;

    public ScreenshotCallback(ACCallBack callBack) {
        back = callBack;
    }

    @Override
    public final void callback(Response response) {
        final ACCallBack cb = back;
        if (cb != null) {
            if (response.errorCode == 0) {
                cb.onSuccess();
            } else {
                cb.onError(1, "request fail");
            }
        }
    }
}
