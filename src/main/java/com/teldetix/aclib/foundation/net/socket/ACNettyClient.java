/*
 * Keeps one process-wide Netty TCP client whose bootstrap, channel and connection flags are shared
 * by every caller. init must run first to build the bootstrap and its pipeline; doConnect then
 * opens a channel, and its listener sets the flags once the attempt ends. sendMessage writes to
 * the live channel, and shutdownSocket closes it while keeping the event loop. That loop then
 * stays usable for later connects and for tasks passed to submit.
 */
package com.teldetix.aclib.foundation.net.socket;

import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.net.socket.address.SocketAddress;
import com.teldetix.aclib.foundation.net.socket.handler.ChannelHandlerManager;
import com.teldetix.aclib.foundation.net.socket.handler.FrameDecoder;
import com.teldetix.aclib.foundation.net.socket.handler.FrameEncoder;
import com.teldetix.aclib.foundation.net.socket.handler.ReconnectHandler;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.concurrent.TimeUnit;

public class ACNettyClient {
    private Bootstrap bootstrap;
    /**
     * The single-thread group runs all channel I/O and every task passed to submit, so a slow
     * submitted task delays socket reads and writes.
     */
    private NioEventLoopGroup workGroup = new NioEventLoopGroup(1);

    private SocketAddress currentSocketAddress;
    private SocketChannel socketChannel;
    /**
     * Both flags are volatile because the connect listener sets them on the event-loop thread
     * while callers read them from other threads.
     */
    private volatile boolean isConnected = false;
    private volatile boolean isConnecting = false;
    private long lastConnectTime;

    private ACNettyClient() {
    }

    /**
     * The holder class creates the instance only on first access, and the JVM's class
     * initialization makes that creation happen once.
     */
    public static ACNettyClient getInstance() {
        return ACNettyClient.Holder.INSTANCE;
    }

    public boolean checkConnectIsOk() {
        return socketChannel != null && socketChannel.isActive();
    }

    public ChannelFuture doConnect(SocketAddress socketAddress) throws InterruptedException {
        // Returns null rather than a future when a connection exists or an attempt is pending, so
        // callers must check the result for null before adding listeners.
        if (isConnected() || isConnecting) {
            ACLogUtil.e("drop this connect action!!! because is already connected to server: { " + currentSocketAddress.toString() + " } ...");
            return null;
        }
        currentSocketAddress = socketAddress;
        // The flag is set before connect starts, so a second call made before the listener fires
        // is dropped by the check above.
        isConnecting = true;
        lastConnectTime = System.currentTimeMillis();

        ACLogUtil.e("connected to server: { " + currentSocketAddress.toString() + " } ...");
        // Throws a NullPointerException if init has not been called, since bootstrap is only
        // assigned there.
        ChannelFuture channelFuture = bootstrap.connect(currentSocketAddress.getIp(), currentSocketAddress.getPort());
        channelFuture.addListener(new ChannelFutureListener() {

            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                if (channelFuture.isSuccess()) {
                    socketChannel = (SocketChannel) channelFuture.channel();
                    ACLogUtil.e("connected to server: { " + socketChannel.remoteAddress().toString() + " } ...ok");
                    isConnected = true;
                } else {
                    ACLogUtil.e("connected to server { " + currentSocketAddress.toString() + " }...fail");
                    socketChannel = null;
                    isConnected = false;
                }
                // Cleared after the success or failure branch, so isConnecting stays true for the
                // whole attempt, up to the 10 second connect timeout set in init.
                isConnecting = false;
            }
        });
        return channelFuture;
    }

    public void init(@Nullable ChannelHandlerManager channelHandlerManager) {
        try {
            bootstrap = new Bootstrap();
            bootstrap.group(workGroup)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel channel) throws Exception {
                            ChannelPipeline pipeline = channel.pipeline();
                            // With reader and writer idle times of 0, only the all-idle event
                            // fires, after 15 seconds with neither a read nor a write on the
                            // channel.
                            pipeline.addLast(new IdleStateHandler(0, 0, 15));
                            pipeline.addLast(new FrameDecoder());
                            pipeline.addLast(new FrameEncoder());
                            // The handler order is fixed: framing, then the reconnect handler,
                            // then any caller handlers appended in the order getAllHandler returns
                            // them.
                            pipeline.addLast(new ReconnectHandler());
                            if (channelHandlerManager != null) {
                                for (ChannelHandler channelHandler : channelHandlerManager.getAllHandler()) {
                                    pipeline.addLast(channelHandler);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // On a setup failure the event loop is shut down, so later connects and submit calls
            // on this instance cannot run.
            workGroup.shutdownGracefully();
        }
    }

    public boolean isConnected() {
        // True if the listener recorded success or the channel is still active, so it can be true
        // even after the flag was cleared.
        return isConnected || (socketChannel != null && socketChannel.isActive());
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public <T> ChannelFuture sendMessage(T msgObj) throws InterruptedException {
        if (socketChannel != null && msgObj != null) {
            // The write is queued on the channel's event loop; the returned future reports whether
            // the message was flushed.
            return socketChannel.writeAndFlush(msgObj);
        }
        return null;
    }

    public void shutdownSocket() {
        // The flags are cleared before the close, so isConnected relies only on the channel state
        // until socketChannel is set to null below.
        isConnecting = false;
        isConnected = false;
        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        socketChannel = null;
    }

    public Future<?> submit(Runnable runnable) {
        return this.workGroup.submit(runnable);
    }

    public ScheduledFuture<?> submit(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Delay is measured in the given unit on the same single event-loop thread, so the task
        // runs no earlier than that delay and only when the thread is free.
        return this.workGroup.schedule(runnable, delay, timeUnit);
    }

    public static class Holder {
        static final ACNettyClient INSTANCE = new ACNettyClient();
    }
}
