/*
 * Response callback for the online-status request that ignores every reply.
 */
package com.teldetix.aclib.business.trade;

import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

public final class UpdateUserStatusCallback implements ResponseCallback {
    @Override
    public final void callback(Response response) {
    }
}
