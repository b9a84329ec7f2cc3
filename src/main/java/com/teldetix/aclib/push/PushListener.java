/*
 * Callback base for push-token binding results; getPushToken returns an empty string unless a
 * subclass overrides it.
 */
package com.teldetix.aclib.push;

public abstract class PushListener {


    public abstract void onBindTokenSuccess(ACPushType type, String pushToken);

    public abstract void onError(ACPushType type, long errorCode);


    public String getPushToken(ACPushType type, ACPushConfig config){
        return "";
    }
}
