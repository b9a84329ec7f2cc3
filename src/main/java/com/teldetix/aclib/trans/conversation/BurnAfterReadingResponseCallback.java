/*
 * Adapts a network reply to RxJava by pushing each Response it receives into the emitter as one
 * onNext item for the downstream result mapper.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

import io.reactivex.ObservableEmitter;

public final class BurnAfterReadingResponseCallback implements ResponseCallback {
    public final ObservableEmitter emitter;

    public BurnAfterReadingResponseCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void callback(Response response) {
        emitter.onNext(response);
    }
}
