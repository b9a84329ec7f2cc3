/*
 * Runs the handshake layer, reported as layer 2, on top of the socket dispatcher. Its constructor
 * registers the Handshake and ReHandshake tasks and listens to HandshakeModel, mapping began,
 * failure and success to callback codes 0, 2 and 1. This layer's onSuccess resets the failure
 * count and posts SocketStartHandshake. Handshake clears auth args, starts the model and schedules
 * a ReHandshake check after the timeout. ReHandshake restarts the handshake up to three times and
 * then reconnects to another gateway, unless the server shut the connection down.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.SocketLayerImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunOnceTask;
import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.RunOnceTask;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.net.socket.interfaces.AbstractLayer;
import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.NativeLibChecker;

/**
 * 握手层
 */

class SecureLayer extends AbstractLayer implements ChannelCallback {
    private static final String TAG = "SecureLayer";

    /**
     * Task keys returned by getKey; reconnectGateway cancels pending tasks by these names.
     */
    private static final String HANDSHAKE_TASK = "Handshake_task";
    private static final String RE_HANDSHAKE_TASK = "ReHandshake_task";
    /**
     * getTimeout doubles this on a weak network, so 6 becomes 12.
     */
    private static final int HANDSHAKE_TIMEOUT = 6; // 握手没有回包超时时间
    /**
     * ReHandshake checks count < 3 before incrementing, so counts 0, 1 and 2 each post a new
     * handshake and a count of 3 takes the gateway-switch path.
     */
    private static final int MAX_HANDS_FAILED_COUNTS = 3; //最大握手失败次数，超过就切网关

    /**
     * Written by the model listener and by onFail; volatile so other threads see the latest value.
     */
    private volatile boolean isHandShakeSuccess = false;
    private SocketDispatcher dispatcher;
    private ConnectState connectState;
    private HandshakeModel handshakeModel;

    public SecureLayer(SocketDispatcher dispatcher, ConnectState connectState) {
        this.dispatcher = dispatcher;
        this.connectState = connectState;
        // After registration, posting SocketStartHandshake runs Handshake and posting
        // SocketReHandshake runs ReHandshake.
        dispatcher.register(DispatcherId.SocketStartHandshake, new Handshake());
        dispatcher.register(DispatcherId.SocketReHandshake, new ReHandshake());

        handshakeModel = HandshakeModel.getInstance();
        handshakeModel.registerListener(new ChannelCallback() {
            @Override
            public void began(int step) {
                SecureLayer.this.callback(0, null);
            }

            @Override
            public void onFail(int step, Object data) {
                MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> startHandshake fail !!!"));
                //本来是成功的，却收到了握手失败，则需要通知事件集合
                if (isHandShakeSuccess) {
                    SecureLayer.this.callback(2, data);
                }
                isHandShakeSuccess = false;
                String task = "握手失败，重新握手";
                // Schedules a ReHandshake with delay 1, in the same units as the handshake
                // timeout, without force-cleaning.
                DispatcherCommand.postDispatcherReHandshake(dispatcher, 1, false, task);
            }

            @Override
            public void onSuccess(int step) {
                MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> startHandshake success !!!"));
                // The ping goes out first; if it is interrupted the exception is printed and
                // success is still recorded and reported.
                try {
                    //握手成功 ping server
                    HandshakeModel.getInstance().sendPing();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isHandShakeSuccess = true;
                SecureLayer.this.callback(1, null);
            }
        });
    }

    private int getTimeout() {
        // Reads the application context held by NativeLibChecker to judge the network.
        if (NetworkUtil.isConnectedToWeakNetwork(NativeLibChecker.InstanceHolder.INSTANCE.context)) {
            return HANDSHAKE_TIMEOUT * 2;
        }
        return HANDSHAKE_TIMEOUT;
    }

    private void reconnectGateway() {
        // Pending start and recheck tasks are cancelled before the reconnect is posted under
        // TaskId.Handshake.
        dispatcher.cancelTask(HANDSHAKE_TASK);
        dispatcher.cancelTask(RE_HANDSHAKE_TASK);
        String task = "握手失败，重连";
        DispatcherCommand.postDispatcherReconnect(dispatcher, 1, true, TaskId.Handshake, task);
    }

    @Override
    public void began(int step) {
        callback(step, 0, null);
    }

    @Override
    public int getLayer() {
        return 2;
    }

    public boolean isSecureConnectionOk() {

        return HandshakeModel.getInstance().isHandshakeOk();
    }

    @Override
    public void onFail(int step, Object data) {
        MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> clean Handshake auth Args"));
        // Auth args are cleared so the next handshake starts without them.
        handshakeModel.clearAuthArgs();
        isHandShakeSuccess = false;
        callback(step, 2, data);
    }

    @Override
    public void onSuccess(int step) {
        callback(step, 1, null);
        // The failure count is reset before the start is posted, so each new connection gets three
        // fresh retries.
        connectState.handshakeFailedCounts = 0;
        dispatcher.post(DispatcherId.SocketStartHandshake);
    }


    public class ReHandshake implements ArgsRunOnceTask {

        private ReHandshake() {
        }

        @Override
        public String getKey() {
            return RE_HANDSHAKE_TASK;
        }

        @Override
        public void run(Object... args) {
            // With no args, the task runs without force-cleaning and with an empty label.
            boolean forceClean = false;
            String task = "";
            if (args != null && args.length > 0) {
                forceClean = (boolean) args[0];
                task = (String) args[1];
            }
            ACLogUtil.e(" ReHandshake ..... taskId: " + task + " hard: " + forceClean + " 执行");
            // When the endpoint's disconnect flag is set, no further handshake is tried.
            if (ACNettyEndpoint.getInstance().isDisconnectServerFlag()) {
                ACLogUtil.e(TAG, "isDisconnectServerFlag 为true 不在重新握手");
                return;
            }
            // Proceeds only when forced or when the model says a handshake is needed.
            if (forceClean || handshakeModel.isNeedHandshake()) {
                if (forceClean) {
                    handshakeModel.clearAuthArgs();
                }
                if (!handshakeModel.isHandshakeOk()) {
                    ConnectState connectState = getConnectState(SecureLayer.this);
                    // Example: count 2 becomes 3 and a handshake is posted; on the next check 3 is
                    // not below 3, so the reconnect branch runs.
                    if (connectState.handshakeFailedCounts < MAX_HANDS_FAILED_COUNTS) {
                        connectState.handshakeFailedCounts++;
                        MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> ReHandshake startHandshake")) ;
                        getDispatcher(SecureLayer.this).post(DispatcherId.SocketStartHandshake);
                    } else {
                        //如果是服务器主动断开，先不切换, 直接断连
                        if (!SocketLayerImpl.getInstance().isShutdownByServer()) {
                            MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> 握手失败超过 " + getConnectState(SecureLayer.this).handshakeFailedCounts + " 次，切换网关重连")) ;
                            reconnect(SecureLayer.this);
                        } else {
                            ACLogUtil.e(TAG, " ---> 握手失败超过 " + connectState.handshakeFailedCounts + " 次，但是是服务器问题，不重连");
                        }
                    }
                } else {
                    ACLogUtil.e(TAG, " ---> 握手已成功，没有超时，不用重新握手");
                }
            } else {
                ACLogUtil.e(" ReHandshake ..... 不需要重新握手，因为有握手操作还在进行 或 已经OK..");
            }
        }
    }

    public class Handshake implements RunOnceTask {

        private Handshake() {
        }

        @Override
        public String getKey() {
            return HANDSHAKE_TASK;
        }

        @Override
        public void run() {
            try {
                getHandshakeModel(SecureLayer.this).clearAuthArgs();
                MonitorManager.getInstance().addMonitorLog(TAG,ACLogUtil.e(TAG, " ---> start startHandshake") );
                getHandshakeModel(SecureLayer.this).startHandshake();
                SecureLayer layer = SecureLayer.this;
                // The timeout check runs after fetchTimeout; if the handshake still isn't OK by
                // then, ReHandshake retries or reconnects.
                DispatcherCommand.postDispatcherReHandshake(getDispatcher(layer), fetchTimeout(layer), false, "握手超时检测");
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Even when interrupted, the timeout check is scheduled, and then the thread's
                // interrupt status is restored.
                DispatcherCommand.postDispatcherReHandshake(getDispatcher(SecureLayer.this), fetchTimeout(SecureLayer.this), false, "握手超时检测");
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Static accessors that the inner task classes use to reach this layer's state and private
     * helpers.
     */
    static ConnectState getConnectState(SecureLayer so) {return so.connectState;}

    static SocketDispatcher getDispatcher(SecureLayer so) {return so.dispatcher;}

    static HandshakeModel getHandshakeModel(SecureLayer so) {return so.handshakeModel;}

    static boolean isHandShakeSuccess(SecureLayer so) {return so.isHandShakeSuccess;}

    static void setHandShakeSuccess(SecureLayer so, boolean pred) {so.isHandShakeSuccess = pred;}

    static int fetchTimeout(SecureLayer so) {return so.getTimeout();}

    static void reconnect(SecureLayer so) {so.reconnectGateway();}

}
