/*
 * Turns the leave-chat response into a Boolean on the emitter: true when errorCode is 0, false for
 * any other code.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

import io.reactivex.ObservableEmitter;

public final class LeaveChatResultEmitter implements ResponseCallback {

    public final ObservableEmitter emitter;

    public LeaveChatResultEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void callback(Response response) {
        emitter.onNext(response.errorCode == 0);
    }
}
