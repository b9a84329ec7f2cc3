/*
 * Asks the endpoint for the server time when subscribed, passing the ACCallBack straight through.
 * The emitter is not used, so nothing is emitted downstream.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.trans.callback.ACCallBack;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class ServerTimeSubscribe implements ObservableOnSubscribe<Boolean> {

    public final ACCallBack back;

    public ServerTimeSubscribe(ACCallBack callBack) {
        back = callBack;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        ACNettyEndpoint.getInstance().getServerTime(back);
    }
}
