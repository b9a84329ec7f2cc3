/*
 * Pushes each network Response into the emitter as a single onNext item for
 * TakeScreenshotResultMapper to turn into a Boolean.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.net.Response;

import app.chat.ResponseCallback;

import io.reactivex.ObservableEmitter;

public final class TakeScreenshotResponseCallback implements ResponseCallback {
    public final ObservableEmitter emitter;

    public TakeScreenshotResponseCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void callback(Response response) {
        emitter.onNext(response);
    }
}
