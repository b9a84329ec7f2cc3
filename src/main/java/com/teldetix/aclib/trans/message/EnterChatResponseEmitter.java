/*
 * Bridges the network response callback into an RxJava emitter: each Response goes downstream
 * unchanged, where EnterChatResultConsumer reads it.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

import io.reactivex.ObservableEmitter;

public final class EnterChatResponseEmitter implements ResponseCallback {

    public final ObservableEmitter emitter;

    public EnterChatResponseEmitter(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void callback(Response response) {
        emitter.onNext(response);
    }
}
