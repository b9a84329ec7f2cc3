/*
 * Numbers the socket, security and app layers and defines the event codes passed to listeners.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

/**
 * 层的抽象定义
 *
 */
public interface Layer {

    int SOCKET = 1;
    int SECURITY =2;
    int APP =3;

    int getLayer(); // 获取当前层级

    int CALLBACK_BEGAN = 0;
    int CALLBACK_SUCCESS = 1;
    int CALLBACK_FAIL = 2;

    void registerListener(ChannelCallback listener);

    void unregisterListener(ChannelCallback listener);
}
