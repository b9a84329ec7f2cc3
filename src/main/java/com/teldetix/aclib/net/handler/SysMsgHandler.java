/*
 * Dispatches each decoded NetMessage by command id. One id resets ping state and cancels the
 * pending ping check; handshake and confirm-handshake replies go to HandshakeModel, and a
 * successful confirm starts token login. Auth and token replies go to AuthModel, and new-message,
 * sign-out and session-killed notices are queued on ACReceiveMsgFactory. Typing and notification
 * pushes go to the ACSysReceiverListener, and any other message with a callback has it run on the
 * process queue. On an all-idle event it sends a ping and schedules a 15-second check, which the
 * future field lets channelRead0 cancel.
 */
package com.teldetix.aclib.net.handler;

import com.teldetix.aclib.business.receivemsg.ACReceiveMsgFactory;
import com.teldetix.aclib.business.receivemsg.ACReceiveMsgThread;
import com.teldetix.aclib.client.ACConversationManager;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.AuthModel;
import com.teldetix.aclib.net.HandshakeModel;
import com.teldetix.aclib.net.NetMessage;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACUserRpc;
import com.teldetix.aclib.trans.listener.ACSysReceiverListener;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.google.protobuf.GeneratedMessageLite;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@ChannelHandler.Sharable
public class SysMsgHandler extends SimpleChannelInboundHandler<NetMessage> {
    private final static String TAG = "SysMsgHandler";

    /**
     * Pending 15-second ping check created in userEventTriggered, kept only so a ping-state reset
     * can cancel it; each new ping replaces it.
     */
    private ScheduledFuture future;

    /**
     * 处理输入状态变化的回调
     */
    private void callInputListener(long destId, String nickName, boolean inputStatus) {
        ACSysReceiverListener acSysReceiverListener = ACConversationManager.getInstance().getAcSysReceiverListener();
        if (acSysReceiverListener == null) {
            return;
        }
        acSysReceiverListener.chatInput(destId, nickName, inputStatus);
    }

    /**
     * 处理新消息接收的回调
     */
    private void callNewMessageListener(ACPrivateChatRpc.NewMessagePushResp newMessagePushResp) {
        ACSysReceiverListener acSysReceiverListener = ACConversationManager.getInstance().getAcSysReceiverListener();
        if (acSysReceiverListener == null) {
            return;
        }
        acSysReceiverListener.newMessagePush(newMessagePushResp);
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, NetMessage netMessage) throws Exception {
        int cmdId = netMessage.cmdId;
        GeneratedMessageLite respMsg = netMessage.respMsg;
        ACLogUtil.e2f(TAG, "socket recv seq=" + netMessage.getMessageSeq());
        // A message without a body is only acknowledged with read-complete; nothing is dispatched
        // or called back.
        if (respMsg == null) {
            ctx.fireChannelReadComplete();
            return;
        }

        String tagLog = ACLogUtil.i(netMessage.getLogTag(), "[SysMsgHandler Received] 收到回包: req:" + ACMPClassStore.Instance().getCmdInfo(cmdId));
        // Only messages with a nonzero sequence add the report tag log; the info log above is
        // written for every message.
        if (netMessage.getMessageSeq() != 0) {
            MonitorManager.getInstance().addReportTagLog(netMessage.getLogTag(), tagLog);
        }

        // Clearing ping state here is what the 15-second check reads; cancel(false) lets a check
        // that is already running finish.
        if (cmdId == 268468225) {
            HandshakeModel.getInstance().resetPingState();
            //取消心跳包超时的定时器。
            if (this.future != null && !this.future.isDone())
                this.future.cancel(false);
        } else if (cmdId == 1073905667) {
            ACUserRpc.GetGatewayIpListResp resp1 = (ACUserRpc.GetGatewayIpListResp) respMsg;
            HandshakeModel.getInstance().updateGatewayIpList(resp1);
            ACLogUtil.e("czhen", "GetGatewayIpListRespCmdId_VALUE");
        } else if (cmdId == 1610711040) {
            ACLogUtil.e("rd96", "有新消息 NewMessageNotificationRespCmdId_VALUE：：" + cmdId);
            ACPrivateChatRpc.NewMessageNotificationResp newMessageNotificationResp = (ACPrivateChatRpc.NewMessageNotificationResp) respMsg;
            // Queued as a fetch task on ACReceiveMsgFactory rather than handled on the event loop.
            ACReceiveMsgFactory.getInstance().addGetNewMsgTask(newMessageNotificationResp);//加到获取最新消息的任务队列中
        } else if (cmdId == 1610715135) {
            ACLogUtil.e("rd96", "通知栏的新消息 NewMessagePushRespCmdId_VALUE：：" + cmdId);
            //通知栏新消息，交给监听器处理
            ACPrivateChatRpc.NewMessagePushResp newMessagePushResp = (ACPrivateChatRpc.NewMessagePushResp) respMsg;
            callNewMessageListener(newMessagePushResp);
        } else if (cmdId == 268468231) {
            ACLogUtil.e("rd96", "退出登录 SignOutNotificationRespCmdId_VALUE：：" + cmdId);
            ACBaseRpc.SignOutNotificationResp signOutNotificationResp = (ACBaseRpc.SignOutNotificationResp) respMsg;
            //收到服务器下发的退出登录通知，加入接收任务队列
            ACReceiveMsgFactory.getInstance().addReceiveTask(new ACReceiveMsgThread(signOutNotificationResp));


        } else if (cmdId == 268468229) {
            // The raw body is queued for ACReceiveMsgThread, and connection status listeners are
            // told the session was taken over by another client.
            ACReceiveMsgFactory.getInstance().addReceiveTask(new ACReceiveMsgThread(respMsg));

            SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            ACLogUtil.e("rd96", "多客户端下线 SessionKilledNotificationRespCmdId_VALUE：：" + cmdId + " / " + respMsg.toString());

        } else if (cmdId == 268468227) {
            ACBaseRpc.HandshakeResp handshakeResp = (ACBaseRpc.HandshakeResp) respMsg;
            HandshakeModel.getInstance().handleHandshakeCallback(handshakeResp);

        } else if (cmdId == 268468228) {
            ACBaseRpc.ConfirmHandshakeResp confirmHandshakeResp = (ACBaseRpc.ConfirmHandshakeResp) respMsg;
            HandshakeModel.getInstance().handleConfirmHandshakeCallback(confirmHandshakeResp);
            // Token login starts only when the confirm reply carries error code 0; with any other
            // code HandshakeModel still gets the result but no login is attempted.
            if (confirmHandshakeResp.getErrorCode() == 0) {
                AuthModel.getInstance().loginByToken();
            }

        } else if (cmdId == 268468235) {
            ACLogUtil.e("rd96", "Token过期" + cmdId + " / " + respMsg.toString());
            ACBaseRpc.TokenResponseResp tokenResponseResp = (ACBaseRpc.TokenResponseResp) respMsg;
            AuthModel.getInstance().callBackTokenStatus(tokenResponseResp.getErrorCode());
        } else if (cmdId == 1610715134) {
            ACPrivateChatRpc.StartTypingPrivateChatMessagePushResp typingResp = (ACPrivateChatRpc.StartTypingPrivateChatMessagePushResp) respMsg;
            long destId = typingResp.getDestId();
            // An empty nickname is passed for private typing pushes; only the group start-typing
            // push supplies one.
            String nickName = "";
            callInputListener(destId, nickName, true);
        } else if (cmdId == 1610715133) {
            ACPrivateChatRpc.EndTypingPrivateChatMessagePushResp endTypingResp = (ACPrivateChatRpc.EndTypingPrivateChatMessagePushResp) respMsg;
            long destId = endTypingResp.getDestId();
            String nickName = "";
            callInputListener(destId, nickName, false);
        } else if (cmdId == 1610780670) {
            ACGroupChatRpc.StartTypingGroupChatMessagePushResp typingResp = (ACGroupChatRpc.StartTypingGroupChatMessagePushResp) respMsg;
            long groupId = typingResp.getGroupId();
            String nickName = typingResp.getNickName();
            callInputListener(groupId, nickName, true);
        } else if (cmdId == 1610780669) {
            ACGroupChatRpc.EndTypingGroupChatMessagePushResp endTypingResp = (ACGroupChatRpc.EndTypingGroupChatMessagePushResp) respMsg;
            long groupId = endTypingResp.getGroupId();
            String nickName = "";
            callInputListener(groupId, nickName, false);
        } else if (cmdId == 805408767) {
            ACLogUtil.e("rd96", "封号通知   UserFrozenToLoginRespCmdId_VALUE :::" + cmdId);
            ACUserRpc.UserFrozenToLoginResp userFrozenToLoginResp = (ACUserRpc.UserFrozenToLoginResp) respMsg;
            userFrozenToLoginResp.getFrozenType();

        } else if (cmdId == 805404689) {
            ACLoginRpc.AuthSignIn2TokenResp authSignIn2TokenResp = (ACLoginRpc.AuthSignIn2TokenResp) respMsg;
            AuthModel.getInstance().authCallback(authSignIn2TokenResp);
        } else {

            // Any id not matched above is treated as a reply to an app request. If it has a
            // callback, that callback runs on ACReceiveMsgFactory's process queue with response
            // code 0, and failures are logged with the exception rather than rethrown.
            if (netMessage.callback != null) {
                ACReceiveMsgFactory.getInstance().addProcessTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String tagLog = ACLogUtil.i(netMessage.getLogTag(), " AppMsgHandler MsgProcessTask 开始处理消息");
                            MonitorManager.getInstance().addReportTagLog(netMessage.getLogTag(), tagLog);

                            Response response = new Response(0, netMessage.respMsg);
                            netMessage.callback.callback(response);
                        } catch (Exception ex) {

                            String tagLog = ACLogUtil.e(netMessage.getLogTag(), " AppMsgHandler MsgProcessTask 处理消息失败!!! ", ex);
                            MonitorManager.getInstance().addReportTagLog(netMessage.getLogTag(), tagLog);
                        }
                    }
                });

            }
        }

        // Every path that reaches here, including handled push ids and messages without a
        // callback, ends by firing read-complete.
        ctx.fireChannelReadComplete();
    }


    /**
     * Any exception reaching this stage closes the channel after its stack trace is printed.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        cause.printStackTrace();
        ctx.close();
    }

    @Override
    public void userEventTriggered(final ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only IdleStateEvent is handled; other user events are neither handled nor passed on.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.ALL_IDLE) {
                try {
                    // A ping is sent only when none is outstanding; if the previous ping is still
                    // unanswered at the next all-idle event, only an error is logged and no new
                    // ping is sent.
                    boolean pinging = HandshakeModel.getInstance().isPinging();
                    if (!pinging) {
                        final NetMessage message = HandshakeModel.getInstance().sendPing();
                        //15秒后检查心跳是否仍未回应
                        future = SocketDispatcherImpl.getInstance().submitTask(new Runnable() {
                            @Override
                            public void run() {
                                if (HandshakeModel.getInstance().isPinging()) {
                                    String tagLog = ACLogUtil.e(TAG, "reconnect service !!! because ping-pong response timeout 1 msgSeq:" + message.getMessageSeq());
                                    MonitorManager.getInstance().addMonitorLog(TAG, tagLog);
                                }

                            }
                        }, 15, TimeUnit.SECONDS);
                    } else {
                        String tagLog = ACLogUtil.e(TAG, "reconnect service !!! because ping-pong response timeout 2");
                        MonitorManager.getInstance().addMonitorLog(TAG, tagLog);
                    }
                } catch (InterruptedException e1) {
                    // An InterruptedException from this block is printed, and the read-complete
                    // below still fires.
                    e1.printStackTrace();
                }
            }

            // Read-complete is fired for every IdleStateEvent, whatever its idle state.
            ctx.fireChannelReadComplete();
        }
    }
}
