/*
 * Keeps a list of ChannelCallback listeners for a connection layer and relays began, success and
 * fail events to all of them, tagged with a layer number.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接层
 *
 */
public abstract class AbstractLayer implements Layer {

    //回调
    List<ChannelCallback> channelCallbackList = new ArrayList<>();

    /**
     * Listeners are called in registration order; a callbackWhat other than the three Layer codes
     * calls nothing.
     */
    public void callback(int targetLayer, int callbackWhat, @Nullable Object exception) {

        for (ChannelCallback callback : channelCallbackList) {
            switch (callbackWhat) {
                case CALLBACK_BEGAN:
                    callback.began(targetLayer);
                    break;
                case CALLBACK_FAIL:
                    callback.onFail(targetLayer, exception);
                    break;
                case CALLBACK_SUCCESS:
                    callback.onSuccess(targetLayer);
                    break;
            }
        }
    }

    @Override
    public void registerListener(ChannelCallback listener) {
        // Duplicates are ignored, so a listener registered twice is notified once.
        if (channelCallbackList.contains(listener)) return;
        channelCallbackList.add(listener);
    }

    @Override
    public void unregisterListener(ChannelCallback listener) {
        channelCallbackList.remove(listener);
    }

    /**
     * Tags the event with this layer's own getLayer value.
     */
    public void callback(int callbackWhat, @Nullable Object exception) {
        callback(this.getLayer(), callbackWhat, exception);
    }

}
