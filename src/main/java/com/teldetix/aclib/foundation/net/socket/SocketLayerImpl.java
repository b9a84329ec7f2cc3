/*
 * Keeps one app-wide socket connection alive through a single instance created on first
 * getInstance. init wires the Netty client, the address manager and system screen/network events,
 * and registers three dispatcher tasks: start, reconnect and stop. A connect attempt runs in
 * run(args): it picks the next address, connects, and posts a 15-second timeout check. The
 * future's listener either resets failure counters or schedules a backed-off retry. Retry delays
 * come from getNextConnectInterval, which combines the shared ConnectState counters with
 * baseConnectInterval; events and listeners update both from other threads.
 */
package com.teldetix.aclib.foundation.net.socket;

import android.content.Context;
import android.util.Log;

import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.net.socket.address.SmartAddress;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddress;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunOnceTask;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnable;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnableWrapper;
import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.net.socket.handler.ChannelHandlerManager;
import com.teldetix.aclib.foundation.net.socket.interfaces.AbstractLayer;
import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;
import com.teldetix.aclib.foundation.net.socket.interfaces.Connectivity;
import com.teldetix.aclib.foundation.net.socket.interfaces.SocketLayer;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.util.concurrent.TimeUnit;

public class SocketLayerImpl extends AbstractLayer implements SocketLayer, ChannelCallback,
        SysNotificationEventCenter.SysNotificationEventChangedListener, ArgsRunnable{

    private static final String TAG = "SocketLayerImpl";

    /**
     * Seconds. It is the delay before the timeout check posted by run, and also the threshold
     * ReconnectServerRunnable compares against the milliseconds elapsed since lastConnectTime.
     */
    private static final int CONNECT_TIMEOUT = 15;

    private SocketDispatcher dispatcher;
    private ACNettyClient client;
    private Context appContext;
    private SocketAddressManager addressManager;
    private SocketAddress currentSocketAddress;
    private ReconnectServerRunnable reconnectServerRunnable;
    private SysNotificationEventCenter sysNotificationEventCenter;

    private String networkType;
    private ConnectState connectState;

    /**
     * Seconds used as the floor for every retry after the first: 3 with the screen on or network
     * just up, 30 with the screen off, 60 when the network drops.
     */
    private int baseConnectInterval = 3;
    /**
     * Set by DisconnectServerRunnable and cleared by ConnectServerRunnable; the network-up handler
     * checks it so an explicit stop is not undone by a reconnect.
     */
    private volatile boolean disconnectServerFlag = false;
    /**
     * Both shutdown flags are cleared only when doConnect returns a future, so they describe the
     * most recent connection attempt.
     */
    private volatile boolean isShutdownByClient = false;
    private volatile boolean isShutdownByServer = false;
    private volatile int shutdownByServerCounts = 0;

    private SocketLayerImpl() {
    }

    /**
     * INSTANCE is built when Holder is first loaded, which is the first call here; JVM
     * class-initialization locking yields exactly one instance.
     */
    public static SocketLayerImpl getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        static final SocketLayerImpl INSTANCE = new SocketLayerImpl();
    }

    @Override
    public int getLayer() {
        return 1;
    }

    /**
     * Marks the server-side shutdown and returns the running total after incrementing, e.g. 1 on
     * the first call.
     */
    public int addShutdownByServerCounts() {
        isShutdownByServer = true;
        return ++shutdownByServerCounts;
    }

    public boolean isShutdownByClient() {
        return isShutdownByClient;
    }

    public boolean isShutdownByServer() {
        return isShutdownByServer;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    /**
     * Must run before any other method, since client, dispatcher, addressManager and connectState
     * stay null until it does.
     */
    @Override
    public void init(final Context context, final ChannelHandlerManager channelHandlerManager, final SocketDispatcher dispatcher, final ConnectState connectState) {
        this.appContext = context.getApplicationContext();
        this.dispatcher = dispatcher;

        this.connectState = connectState;

        addressManager = SocketAddressManager.getInstance(context);
        client = ACNettyClient.getInstance();
        client.init(channelHandlerManager);
        sysNotificationEventCenter = SysNotificationEventCenter.getInstance();
        sysNotificationEventCenter.init(context.getApplicationContext());
        sysNotificationEventCenter.setSysNotificationEventChangedListener(this);

        // Kept in a field because its key is used to cancel pending reconnects on disconnect and
        // in both branches of the connect listener.
        reconnectServerRunnable = new ReconnectServerRunnable();
        this.dispatcher.register(DispatcherId.SocketStartConnectServer, new ConnectServerRunnable());
        this.dispatcher.register(DispatcherId.SocketReconnectServer, reconnectServerRunnable);
        this.dispatcher.register(DispatcherId.SocketStopConnectServer, new DisconnectServerRunnable());
    }

    @Override
    public void began(final int seq) {
        // Reports code 0, the same code run reports just before it starts a connect attempt.
        callback(0, null);
    }

    public boolean checkConnectIsOk() {
        return client.checkConnectIsOk();
    }

    @Override
    public void shutdownSocket() {
        // Code 2 is reported before the client closes the socket, so layers above see the failure
        // first.
        callback(2, "error reconnect !!!!!");
        client.shutdownSocket();
    }

    @Override
    public void onFail(final int seq, final Object response) {
        callback(2, response);
    }

    @Override
    public void onSuccess(final int seq) {
        callback(1, null);
    }

    /**
     * 断开服务器
     */
    public class DisconnectServerRunnable implements Runnable {

        private DisconnectServerRunnable() {
        }

        @Override
        public void run() {
            ACLogUtil.e(" DisconnectServerRunnable ..... 断开连接");
            // Both flags are set before the shutdown so the network-up handler will not start a
            // new connection, and the pending reconnect is cancelled afterwards so a queued retry
            // cannot reopen one.
            disconnectServerFlag = true;
            isShutdownByClient = true;
            shutdownSocket();

            dispatcher.cancelTask(reconnectServerRunnable.getKey());
        }
    }

    public class ConnectServerRunnable implements Runnable {

        private ConnectServerRunnable() {
        }

        @Override
        public void run() {
            // Clears the stop flag so network-up reconnects work again; the first delay uses
            // isFirst=true, which skips the baseConnectInterval floor.
            disconnectServerFlag = false;

            client.submit(ArgsRunnableWrapper.wrapper(SocketLayerImpl.this, TaskId.Socket), getNextConnectInterval(true), TimeUnit.SECONDS);
        }
    }

    @Override
    public void onSysNotificationEventChanged(SysNotificationEventCenter.EventType eventType, Object param) {
        switch (eventType) {
            case Screen:
                // param is unboxed as the screen-on Boolean, so a null param here would throw
                // NullPointerException.
                if ((boolean) param) {
                    baseConnectInterval = 3;
                } else {
                    baseConnectInterval = 30;
                }
                break;
            case Network:
                // The enum constants are compared by reference; any other state leaves
                // baseConnectInterval unchanged.
                if (param == Connectivity.State.DISCONNECTED) {
                    baseConnectInterval = 60;
                    ACLogUtil.e2f(TAG, " ... network disConnect !!!");
                } else if (param == Connectivity.State.CONNECTED) {
                    networkType = NetworkUtil.getCurrentNetworkType(appContext);
                    baseConnectInterval = 3;
                    ACLogUtil.e2f(TAG, " ... network Connected !!! network type: " + networkType);
                    // The check runs 1 second later on the dispatcher, so the state it sees may
                    // have changed since the event; it asks for a 1-second soft reconnect only
                    // when not stopped, connected or connecting.
                    dispatcher.submitTask(new Runnable() {
                        @Override
                        public void run() {
                            if (!disconnectServerFlag && !client.isConnected() && !client.isConnecting()) {
                                DispatcherCommand.postDispatcherReconnect(dispatcher, 1, false, TaskId.Socket, "网络刚连上，重连");
                            } else {
                                ACLogUtil.i(" 正在连接 or 已连接，不需要重连。");
                            }
                        }
                    }, 1, TimeUnit.SECONDS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the delay in steps, each of which can only raise it except the last cap. Example with
     * isFirst=false, no server exception, base 3: 5 failures give max(3, 25) = 25; 9 failures give
     * 81, capped to 64.
     */
    @Override
    public int getNextConnectInterval(boolean isFirst) {
        int interval = 0;

        if (connectState.serverExceptionStopFlag) {
            // While the server-exception stop is active, waits out the remainder: a 10-second wait
            // delay with 4 seconds elapsed gives 6; once elapsed reaches the delay the interval
            // stays 0.
            long cur = System.currentTimeMillis();
            long diff = cur - connectState.serverExceptionStartTime;
            long seconds = diff / 1000;
            if (seconds < connectState.serverExceptionWaitDelay) {
                interval = (int) (connectState.serverExceptionWaitDelay - seconds);
            }
        }

        if (!isFirst) {
            interval = Math.max(interval, baseConnectInterval);
        }

        int falseCounts = connectState.continueFailedCounts;
        // The square and the 64-second cap apply only above 3 consecutive failures; a long
        // server-exception wait with 3 or fewer failures is not capped here.
        if (falseCounts > 3) {
            interval = Math.max(interval, (int) Math.pow(falseCounts, 2));
            int MAX_INTERVAL_TIME = 64;
            if (interval > MAX_INTERVAL_TIME) {
                interval = MAX_INTERVAL_TIME;
            }
        }

        // More than 3 reconnects triggered by message sends force exactly 64 seconds, replacing
        // any smaller or larger value computed above.
        if (connectState.reconnectByMsgSend > 3) {
            int MAX_INTERVAL_TIME = 64;
            interval = MAX_INTERVAL_TIME;
        }

        // A first attempt within 6 whole seconds of the previous one waits at least 6, so repeated
        // start requests cannot connect back to back.
        if (isFirst) {
            long cur = System.currentTimeMillis();
            long last = connectState.lastConnectTime;
            int s = (int) ((cur - last) / 1000);
            if (s < 6 && interval < 6) {
                interval = 6;
            }
        }

        ACLogUtil.e(" 等待 " + interval + "s 后才开始连接服务器 : " + connectState);

        return interval;
    }

    @Override
    @Deprecated
    public void run(Object... args) {

        try {
            if (client.isConnected() || client.isConnecting()) {
                ACLogUtil.d(TAG, "连接成功或连接中" + client.isConnected() + "===" + client.isConnecting());
                return;
            }

            TaskId taskId = (TaskId) args[0];
            if (taskId == TaskId.SendMsg) {
                // SendMsg-triggered attempts are counted here, and that count feeds the fixed
                // 64-second delay in getNextConnectInterval.
                connectState.reconnectByMsgSend++;
            }

            callback(0, null);

            // Advances the address rotation on every attempt, so each retry may target a different
            // server.
            currentSocketAddress = addressManager.getNext();
            ACLogUtil.i(TAG, "taskId: " + taskId + " doConnect to server: { " + currentSocketAddress.toString() + " } ...  NetType:" + NetworkUtil.getCurrentNetworkType(appContext));

            ChannelFuture connectFuture = client.doConnect(currentSocketAddress);
            // A null future returns without resetting the shutdown flags or posting the timeout
            // check.
            if (connectFuture == null) {
                ACLogUtil.e2f(TAG, "doConnect to server: { " + currentSocketAddress.toString() + " } ... return null !!!");
                return;
            }

            isShutdownByClient = false;
            isShutdownByServer = false;

            // This timestamp drives the latency reported on success, the timeout check's elapsed
            // time and the 6-second first-attempt rule.
            connectState.lastConnectTime = System.currentTimeMillis();

            connectFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        ACLogUtil.i(TAG, "connected to server: { " + currentSocketAddress.toString() + " } ...ok  localIP: " + NetworkUtil.getLocalIp(appContext) + " " + NetworkUtil.getLocalPos(appContext));
                        Log.e(TAG, "connected to server: { " + currentSocketAddress.toString() + " } ...ok  localIP: " + NetworkUtil.getLocalIp(appContext) + " " + NetworkUtil.getLocalPos(appContext));
                        // 连接成功，清空错误计数
                        connectState.continueFailedCounts = 0;
                        // Cast assumes getNext returned a SmartAddress; any other SocketAddress
                        // throws ClassCastException inside the listener.
                        connectState.curConnectedAddress = (SmartAddress) currentSocketAddress;
                        addressManager.setConnectedResult(true, System.currentTimeMillis() - connectState.lastConnectTime);
                        // Cancels whatever is pending under the reconnect runnable's key,
                        // including the timeout check posted right after this listener.
                        dispatcher.cancelTask(reconnectServerRunnable.getKey());
                        callback(1, null);
                        connectState.serialize();
                        SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.CONNECTING);
                    } else {
                        ACLogUtil.e2f(TAG, "connected to server { " + currentSocketAddress.toString() + " }...fail. NetType:" + NetworkUtil.getCurrentNetworkType(appContext) + " localIP: " + NetworkUtil.getLocalIp(appContext) + " " + NetworkUtil.getLocalPos(appContext));
                        Log.e(TAG, "connected to server { " + currentSocketAddress.toString() + " }...fail. NetType:" + NetworkUtil.getCurrentNetworkType(appContext) + " localIP: " + NetworkUtil.getLocalIp(appContext) + " " + NetworkUtil.getLocalPos(appContext));

                        addressManager.setConnectedResult(false, 0L);
                        try {
                            // On a failed future get() throws, so normally the catch reports the
                            // exception itself as the code 2 payload.
                            callback(2, future.get());
                        } catch (Exception e) {
                            callback(2, e);
                            ACLogUtil.e2f(TAG, e.getMessage(), e);
                        }
                        // 若是网络连接状态，错误计数加一
                        if (NetworkUtil.isConnected(appContext)) {
                            connectState.continueFailedCounts++;
                        }
                        // Cancelling before posting leaves at most one pending reconnect under the
                        // shared key.
                        dispatcher.cancelTask(reconnectServerRunnable.getKey());
                        DispatcherCommand.postDispatcherReconnect(dispatcher, getNextConnectInterval(false), true, TaskId.Socket, "连接失败，重连");
                        SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.CONNECTING);
                        connectState.serialize();
                    }
                }
            });

            // Posted soft; ReconnectServerRunnable upgrades it to hard only if still unconnected
            // and the full 15 seconds have passed since lastConnectTime.
            DispatcherCommand.postDispatcherReconnect(dispatcher, CONNECT_TIMEOUT, false, TaskId.SocketTimeout, "连接超时检测");
        } catch (InterruptedException e) {
            e.printStackTrace();
            callback(2, e.toString());
            ACLogUtil.e2f(TAG, e.getMessage(), e);
        }
    }

    /**
     * Run-once reconnect task identified by a fixed key, which the dispatcher uses to cancel it.
     */
    public class ReconnectServerRunnable implements ArgsRunOnceTask {

        private ReconnectServerRunnable() {
        }

        @Override
        public String getKey() {
            return "ReconnectServerRunnable";
        }

        @Override
        public void run(Object... args) {
            boolean hard = false;
            TaskId taskId = TaskId.Socket;
            String taskInfo = "";
            // Expects args in the order hard, taskId, info, all three present; with no args it
            // does a soft reconnect tagged Socket.
            if (null != args && args.length > 0) {
                hard = (boolean) args[0];
                taskId = (TaskId) args[1];
                taskInfo = (String) args[2];
            }

            // A timeout check that finds the connection up stays soft, and run then returns early
            // because the client is connected.
            if (taskId == TaskId.SocketTimeout) {
                if (!isConnected()) {
                    long diff = System.currentTimeMillis() - connectState.lastConnectTime;
                    if (diff >= TimeUnit.SECONDS.toMillis(CONNECT_TIMEOUT)) {
                        hard = true;
                    }
                }
            }

            // Clearing the server-exception stop removes its remaining wait from later
            // getNextConnectInterval results.
            connectState.serverExceptionStopFlag = false;

            switch (taskId) {
                case SendMsg:
                case Ping:
                case Handshake:
                case ServerStop:
                    // These task ids mark the current address as failed with zero latency before
                    // retrying.
                    addressManager.setConnectedResult(false, 0L);
                    break;
                default:
                    break;
            }

            ACLogUtil.e2f(" ReconnectServerRunnable ..... taskId: " + taskId.value + " taskInfo: " + taskInfo + " hard: " + hard + " 执行");

            // A hard reconnect reports code 2 and closes the socket first, so run does not return
            // early on a stale connection.
            if (hard) {
                shutdownSocket();
            }

            // Submitted with no delay; the taskId is passed through, so SendMsg reconnects raise
            // reconnectByMsgSend.
            client.submit(ArgsRunnableWrapper.wrapper(SocketLayerImpl.this, taskId));

        }

    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public boolean isServerException() {
        // connectState is null until init runs, which this check tolerates.
        return connectState != null && connectState.serverExceptionStopFlag;
    }
}
