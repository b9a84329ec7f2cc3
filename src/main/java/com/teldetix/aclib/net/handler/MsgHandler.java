/*
 * Matches outbound requests to inbound replies by message sequence. write records each NetMessage
 * with a positive sequence in msgProcessMap and sends only its reqXLMsg downstream. channelRead
 * decrypts the XLSecureMessage, disconnects on a nonzero response code and deserializes the body
 * by command id. It then either fills in the recorded request or builds a new NetMessage, and
 * forwards the result; both directions stamp msgBusyTime.
 */
package com.teldetix.aclib.net.handler;

import androidx.collection.LongSparseArray;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.HandshakeModel;
import com.teldetix.aclib.net.NetMessage;
import com.teldetix.aclib.net.XLMessageHelper;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACNetworkMessage;
import com.google.protobuf.GeneratedMessageLite;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

@ChannelHandler.Sharable
public class MsgHandler extends ChannelDuplexHandler {
    private final static String TAG = "MsgHandler";

    /**
     * Static, so all instances share one last-activity timestamp in wall-clock millis.
     */
    public static long msgBusyTime;
    /**
     * Entries are removed only when the matching reply is read; a request whose reply never
     * arrives stays here.
     */
    private LongSparseArray<NetMessage> msgProcessMap = new LongSparseArray<>();

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        msgBusyTime = System.currentTimeMillis();
        XLSecureMessage data = (XLSecureMessage) msg;
        int cmdId = data.getCmdId();
        try {
            //解密（握手和确认握手消息不使用AES解密）
            ACNetworkMessage.SGNetworkResponse xlNetworkResponse;
            // AES is used only when a key and IV already exist and the command is neither of these
            // two ids.
            if (cmdId == 268468227 ||
                    cmdId == 268468228 ||
                    !HandshakeModel.getInstance().hasAESKeyAndIV()) {

                xlNetworkResponse = XLMessageHelper.decryptSecureMessage(data, false);
            } else {
                xlNetworkResponse = XLMessageHelper.decryptSecureMessage(data, true);
            }
            // A null decrypt result ends the read with nothing forwarded and no read-complete
            // fired.
            if (null == xlNetworkResponse) {
                return;
            }
            //过滤错误码
            if (xlNetworkResponse.getCode() != 0) {
                //连接出现问题，断开连接
                DispatcherCommand.disconnect();
                // The reply is dropped after its code is reported; nothing is forwarded down the
                // pipeline.
                HandshakeModel.getInstance().connectCallbackClient(xlNetworkResponse.getCode());
                ACLogUtil.d(TAG, "xlNetworkResponse code" + xlNetworkResponse.getCode());
                return;
            }
            //获取真正的值
            GeneratedMessageLite respMsg = ACMPClassStore.Instance().deserialize(xlNetworkResponse.getBody().toByteArray(), cmdId, null);

            ACLogUtil.d(TAG, "[Received]  after decrypt : " + ACMPClassStore.Instance().getCmdInfo(cmdId) + "resp:" + respMsg.toString());

            // For example, a request written with seq 42 is found when the server echoes 42 and is
            // then removed, so a second reply with 42 falls into the unmatched branch.
            NetMessage realMessage = msgProcessMap.get(xlNetworkResponse.getMessageSeq());
            if (realMessage != null) {
                //已经收到回调了，清除ref列表.
                msgProcessMap.remove(realMessage.getMessageSeq());
                // A request already answered through hasHandlerCallback gets only read-complete;
                // the server body is discarded.
                if (realMessage.hasHandlerCallback()) {
                    String tagLog = ACLogUtil.e(realMessage.getLogTag(), " MsgHandler 收到服务器消息 但是请求已经处理过回调callback，丢弃服务器结果."
                            + ACMPClassStore.Instance().getCmdInfo(realMessage.cmdId) + " ret errorCode: " + realMessage.errorCode);
                    MonitorManager.getInstance().addReportTagLog(realMessage.getLogTag(), tagLog);
                    //已经有回调了
                    ctx.fireChannelReadComplete();
                    return;
                }
                //给出真实的返回结果
                realMessage.respMsg = respMsg;
                String tagLog = ACLogUtil.d(realMessage.getLogTag(), " MsgHandler 收到服务器消息 开始处理回调callback.");
                MonitorManager.getInstance().addReportTagLog(realMessage.getLogTag(), tagLog);
            } else {
                //不是请求处理发出去的消息 因而新建NetMessage
                realMessage = new NetMessage(null);
                realMessage.cmdId = cmdId;
                realMessage.uin = xlNetworkResponse.getUid();
                realMessage.setMessageSeq(xlNetworkResponse.getMessageSeq());

                realMessage.respMsg = respMsg;
            }

            ctx.fireChannelRead(realMessage);

        } catch (InterruptedException e) {
            // Only InterruptedException is caught; any other exception propagates out to
            // exceptionCaught.
            e.printStackTrace();
            ctx.fireChannelReadComplete();
        }
    }


    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
    }

    @Override
    public void write(ChannelHandlerContext ctx,
                      Object msg, ChannelPromise promise) throws Exception {
        msgBusyTime = System.currentTimeMillis();
        NetMessage realMessage = (NetMessage) msg;
        // A sequence of 0 or below is never tracked, so its reply later arrives as an unmatched
        // message.
        if (realMessage.getMessageSeq() > 0)
            msgProcessMap.put(realMessage.getMessageSeq(), realMessage);
        ctx.write(realMessage.reqXLMsg, promise);
    }
}
