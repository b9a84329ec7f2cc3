package com.teldetix.aclib.foundation.net.socket.interfaces;

/**
 * 各个连接层的回调，便于外部管理
 *
 */
public interface ChannelCallback {

    /**
     *
     * @param targetLayer 目标层级
     */
    void began(int targetLayer);

    /**
     *
     * @param targetLayer 目标层级
     */
    void onSuccess(int targetLayer);

    /**
     *
     * @param targetLayer 目标层级
     */
    void onFail(int targetLayer, Object exception);
}
