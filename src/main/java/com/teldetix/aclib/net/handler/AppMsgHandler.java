/*
 * Runs the callback of each incoming NetMessage off the Netty event loop. When a message carries a
 * callback, a task is queued on ACReceiveMsgFactory's process queue. That task wraps respMsg in a
 * Response with code 0, invokes the callback and logs start, finish or failure to MonitorManager.
 * Messages without a callback are not handled, and every read ends by firing channelReadComplete.
 */
package com.teldetix.aclib.net.handler;

import com.teldetix.aclib.business.receivemsg.ACReceiveMsgFactory;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.net.NetMessage;
import com.teldetix.aclib.net.Response;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Desc: 接收传递来自App的消息
 */
@ChannelHandler.Sharable
public class AppMsgHandler extends SimpleChannelInboundHandler<NetMessage> {


    @Override
    public void channelRead0(ChannelHandlerContext ctx, NetMessage msg) throws Exception {

        if (msg.callback != null) {
            MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " AppMsgHandler 开始加入MsgProcessTask队列");
            ACReceiveMsgFactory.getInstance().addProcessTask(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the callback is caught and only a failure tag is logged;
                    // the exception itself is not recorded.
                    try {
                        MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " AppMsgHandler MsgProcessTask 开始处理消息");
                        Response response = new Response(0, msg.respMsg);
                        msg.callback.callback(response);
                        MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " AppMsgHandler MsgProcessTask 处理消息完成");
                    } catch (Exception ex) {
                        MonitorManager.getInstance().addMonitorLog(msg.getLogTag(), " AppMsgHandler MsgProcessTask 处理消息失败!!!");
                    }
                }
            });
        }
        ctx.fireChannelReadComplete();
    }
}
