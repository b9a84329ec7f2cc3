/*
 * Sends the device's FCM push token to the server when subscribed, as an UpdateApnsTokenReq with
 * the brand fixed to "FCM:". The outcome is reported twice: as a Boolean on the emitter, and to
 * the push listener if one is registered. Error code 0 emits true and calls onBindTokenSuccess
 * with the token. Any other code emits false and calls onError with 1501. Each path logs its
 * result under the PushUtil tag.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACUserRpc;
import com.teldetix.aclib.push.ACPushHelper;
import com.teldetix.aclib.push.ACPushType;

import app.chat.ResponseCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FcmTokenSubscribe implements ObservableOnSubscribe<Boolean> {

    public final String token;

    public FcmTokenSubscribe(String token) {
        this.token = token;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        ACUserRpc.UpdateApnsTokenReq.Builder b = ACUserRpc.UpdateApnsTokenReq.newBuilder();
        b.setApnsToken(token);
        b.setBrand("FCM:");
        ACNettyEndpoint.getInstance().sendRequest(b.build(), new ResponseCallback() {

            @Override
            public final void callback(Response response) {
                if (response.errorCode == 0) {
                    emitter.onNext(true);
                    if (ACPushHelper.getInstance().getPushListener() != null) {
                        ACPushHelper.getInstance().getPushListener().onBindTokenSuccess(ACPushType.GOOGLE_FCM, token);
                    }
                    ACLogUtil.d("PushUtil", "[updatePushToken] success");
                    // Returning here keeps the failure path below from also running after a
                    // success.
                    return;
                }
                emitter.onNext(false);
                if (ACPushHelper.getInstance().getPushListener() != null) {
                    ACPushHelper.getInstance().getPushListener().onError(ACPushType.GOOGLE_FCM, 1501L);
                }
                ACLogUtil.d("PushUtil", "[updatePushToken] false");
            }
        });
    }
}
