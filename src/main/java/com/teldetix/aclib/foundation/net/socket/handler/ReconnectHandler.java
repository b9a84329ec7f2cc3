/*
 * Decides how to reconnect after the TCP connection drops, based on why it dropped.
 * exceptionCaught only sets a flag and channelActive clears it; channelInactive reads that flag
 * and the socket layer's client-shutdown state, shuts the socket down and posts a reconnect to the
 * dispatcher, at once after an exception or a client shutdown and with a growing delay after a
 * server-side close. The handler is shared, so its one flag is common to every pipeline it is
 * added to.
 */
package com.teldetix.aclib.foundation.net.socket.handler;

import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.SocketLayerImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

import java.net.InetSocketAddress;

/**
 * tcp 长连接需要自动重连的handler
 * 需要@ChannelHandler.Sharable 注解 sharable,是为了开启多个Pipeline以后，多个连接可以对handler重复使用。
 *  isShutdownByException: 是否由于异常导致的断开tcp 连接，需要重连
 */
@ChannelHandler.Sharable
public class ReconnectHandler extends ChannelDuplexHandler {

    private static final String TAG = ReconnectHandler.class.getSimpleName();

    private boolean isShutdownByException = false;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);

        isShutdownByException = false;
        ACLogUtil.e(" channelActive: ----------------------------- 连接成功！");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        InetSocketAddress insocket = (InetSocketAddress) ctx.channel().remoteAddress();

        String msg = " channelInactive: " + insocket.getAddress().getHostName() + ":" + insocket.getPort() + " 连接断开！";
        ACLogUtil.e2f(msg);

        if (isShutdownByException) {  //网络异常
            ACLogUtil.e2f(" 由于异常导致网络连接断开，需要重连  -------> reconnect!!!!!");

            // The old socket is shut down before the reconnect is posted, in each of the three
            // branches.
            SocketLayerImpl.getInstance().shutdownSocket();
            //不延时再建立连接
            DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 0, false, TaskId.Socket, "连接异常，重连");
            // Cleared so a later disconnect is not taken for an exception.
            isShutdownByException = false;
        } else if (!SocketLayerImpl.getInstance().isShutdownByClient()) {  //网络正常，服务器主动断开，需要延时重连
            // The count this returns drives the backoff below.
            int shutdownByServerCounts = SocketLayerImpl.getInstance().addShutdownByServerCounts();

            SocketLayerImpl.getInstance().shutdownSocket();

            //如果服务器主动断开socket，需要延时重连
            int interval = (int) Math.pow(shutdownByServerCounts, 2);
            if (interval > 180) {
                interval = 180;
            }
            ACLogUtil.e2f(" 由于服务器网络连接断开，需要重连  -------> reconnect!!!!!" + " shutdownByServerCounts: " + shutdownByServerCounts + " connect interval: " + interval);

            //服务器那边断开了，连接状态置为挂起
            SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.SUSPEND);

            DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), interval, false, TaskId.ServerStop, "连接异常，服务器主动断开重连");
        } else {  //网络正常，本地客户端主动断开
            SocketLayerImpl.getInstance().shutdownSocket();
            //不延时再建立连接
            DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 0, false, TaskId.Socket, "连接异常，重连");
            isShutdownByException = false;
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        ACLogUtil.e2f(TAG, " exceptionCaught: -------------------> 连接异常 ", cause);
        // The exception is not forwarded along the pipeline; the flag alone carries it to
        // channelInactive, which then picks the immediate reconnect.
        isShutdownByException = true;
    }
}
