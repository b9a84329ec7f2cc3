/*
 * Declares the socket layer: setup, connection status, shutdown, the next reconnect interval and
 * whether the last failure came from the server.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

import android.content.Context;

import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.handler.ChannelHandlerManager;

/**
 * 作用： 维护整个Netty tcp 长连接的状态。
 *
 */
public interface SocketLayer extends Layer {

    /**
     * Receives the handler manager, dispatcher and connection-state holder the layer works with in
     * one call.
     */
    void init(Context ctx, ChannelHandlerManager channeHandlerManager, SocketDispatcher dispatcher, ConnectState connectState);

    boolean isConnected();

    void shutdownSocket();

    /**
     * @param isOtherDeviceLogin 是否因为其他设备登陆导致的shutdown
     * @return 下次重连的间隔
     */
    int getNextConnectInterval(boolean isOtherDeviceLogin);

    /**
     * 最近一次socket连接失败是否是因为服务器网络异常
     */
    boolean isServerException();

}
