/*
 * Connects socket-layer lifecycle events to upper-layer listeners and to a MsgDispatcherImpl that
 * owns the outgoing message queue. Each began, onSuccess and onFail event is first reported
 * through the inherited three-argument callback with state 0, 1 or 2. A success of type 2 and
 * every failure are also passed on to the message dispatcher. pushMsg and the interval and timeout
 * methods delegate to that same dispatcher.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.interfaces.AbstractLayer;
import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

public class AppLayer extends AbstractLayer implements ChannelCallback {

    private MsgDispatcher<NetMessage> msgDispatcher;

    private SocketDispatcher dispatcher;

    private static final String TAG = "AppLayer";

    public AppLayer(SocketDispatcher dispatcher, ConnectState connectState) {
        this.dispatcher = dispatcher;
        // The message dispatcher is built from the same socket dispatcher and connection state
        // instances this layer receives.
        msgDispatcher = new MsgDispatcherImpl<>(dispatcher, connectState);
    }

    @Override
    public int getLayer() {
        return 3;
    }

    @Override
    public void began(int type) {
        callback(type, 0, null);
    }

    @Override
    public void onSuccess(int type) {
        callback(type, 1, null);
        // type 2: handshake finished
        if(type == 2){
            // The dispatcher is told the phase began before it is told it succeeded. Each of those
            // steps is followed by a two-argument callback, with 0 and then 1.
            msgDispatcher.began(type);
            callback(0, null);
            msgDispatcher.onSuccess(type);
            callback(1, null);
        }
    }

    @Override
    public void onFail(int type, Object e) {
        callback(type, 2, e);
        msgDispatcher.onFail(type, e);
    }

    public boolean pushMsg(NetMessage message) {
        // Logs the message summary under the message's own tag and records the same line with the
        // monitor before queueing it. The return value is whatever the dispatcher's pushMsg
        // reports.
        String logFormat = ACLogUtil.d(message.getLogTag(), " begin to push send queue: " + message.toSampleString());
        MonitorManager.getInstance().addReportTagLog(message.getLogTag(), logFormat);
        return msgDispatcher.pushMsg(message);
    }

    public int getSendMsgInterval() {
        return msgDispatcher.getMsgSendInterval();
    }

    public void setSendMsgInterval(int interval) {
        msgDispatcher.setMsgSendInterval(interval);
    }

    public void stopMsgTimeOutManagerTask() {
        if (null != msgDispatcher) {
            msgDispatcher.stopMsgTimeOutManagerTask();
        }
    }
}
