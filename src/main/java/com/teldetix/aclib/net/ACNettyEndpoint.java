/*
 * Keeps one long-lived socket connection to the messaging servers and acts as the top listener of
 * a three-layer chain, in which the socket layer feeds the secure layer, the secure layer feeds
 * the app layer, and the app layer reports back here through ChannelCallback. Session, device, key
 * and token values are loaded from PreferenceStore when the instance is created, and each setter
 * writes its value back to the "Params" preferences. Outgoing requests are wrapped into NetMessage
 * objects and pushed onto the app layer. Connection results drive what happens next: a finished
 * handshake triggers server time calibration and an offline message pull, while repeated failures
 * escalate to a gateway list refresh and then to escape door addresses. One single-thread
 * scheduler runs every delayed task here, including a periodic monitor that reconnects,
 * re-handshakes, pings and clears expired messages.
 */
package com.teldetix.aclib.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.reactivestreams.Subscription;

import com.teldetix.aclib.business.receivemsg.ACReceiveMsgFactory;
import com.teldetix.aclib.business.receivemsg.ClearMsgLifetimeRunnable;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetNewMsgMonitor;
import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.net.http.bean.BaseBean;
import com.teldetix.aclib.foundation.net.http.bean.ConfigGatewayBean;
import com.teldetix.aclib.foundation.net.http.bean.ConfigNetworkRequest;
import com.teldetix.aclib.foundation.net.http.bean.GatewayBean;
import com.teldetix.aclib.foundation.net.socket.ConfigGatewayModel;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.SocketLayerImpl;
import com.teldetix.aclib.foundation.net.socket.address.EscapeDoorModel;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddress;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.net.socket.dispatcher.ArgsRunnable;
import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.net.socket.handler.ChannelHandlerManager;
import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;
import com.teldetix.aclib.foundation.net.socket.interfaces.SocketLayer;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.handler.MsgHandler;
import com.teldetix.aclib.net.handler.SysMsgHandler;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.alibaba.fastjson.JSON;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.ApiHostCrypto;
import app.chat.BoundedQueue;
import app.chat.FileNameCodec;
import app.chat.NativeLibChecker;
import app.chat.NetworkEventHolder;
import app.chat.NamedRunnable;
import app.chat.PrefsHelper;
import app.chat.PreferenceStore;
import app.chat.ResponseCallback;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对接socket通道
 * 采用单例模式
 *
 */
public class ACNettyEndpoint implements ChannelCallback {

    private final static String TAG = "ACNettyEndpoint";

    /**
     * Must stay volatile for the double-checked locking in getInstance, so that no thread can see
     * a non-null reference to an instance that is not fully constructed.
     */
    private static volatile ACNettyEndpoint sInstance;

    /**
     * The three layers are built in init and linked as listeners from the bottom up; reset unlinks
     * them but keeps the objects until the next init replaces them.
     */
    private SocketLayer socketLayer;

    private SecureLayer secureLayer;

    private AppLayer appLayer;

    /**
     * Every delayed task in this class runs on this one thread: the monitor loop, the setup task,
     * the offline message pull and anything passed to submit. They therefore run one after
     * another, never in parallel. reset swaps in a fresh executor.
     */
    private ScheduledExecutorService monitorTaskService = Executors.newSingleThreadScheduledExecutor();

    /**
     * A non-null value means the periodic schedule is already placed; startMonitorWork checks it
     * and reset nulls it so that the next init schedules again.
     */
    MonitorTask monitorTask;

    /**
     * Shared with all three layers; onFail reads its continueFailedCounts to decide how far to
     * escalate.
     */
    private ConnectState connectState;

    private Long userId;

    private String newToken;

    /**
     * Raw server timestamp from the last successful time response, kept apart from the offset
     * below.
     */
    private long currentServerTime;

    /**
     * Server time minus local time, measured when the time response arrives; for example, a server
     * value of 1000500 with a local clock of 1000000 stores 500.
     */
    private long curServerTimeMillisDV;

    private List<String> address;

    /**
     * This field and the key, salt and id fields below start from persisted values, so a restarted
     * process reuses the previous session until a setter or clearNetParams replaces them.
     */
    private String token = PreferenceStore.getToken();

    /**
     * Set when an AppSetup event arrives before the handshake finishes; the next onSuccess with
     * state 3 consumes it and runs the deferred setup task.
     */
    private AtomicBoolean isAppSetup = new AtomicBoolean(false);

    private long mSessionId = PreferenceStore.getSessionId();

    private long mDeviceId = PreferenceStore.getDeviceId();

    private String mSalt = PreferenceStore.getAuthSecret();

    private ACRpcStructure.AesKeyAndIV mBodyAesKeyAndIv = PreferenceStore.getAesKeyAndIv();

    private String mContentPrivateKey = PreferenceStore.getServerKey();

    private String mContentPublicKey = PreferenceStore.getAccessSecret();

    private SocketDispatcher dispatcher;

    private boolean isConnectionExist;

    private boolean isDisconnectServerFlag;
    /**
     * This volatile flag, not the synchronized isDisconnectServerFlag above, is the one that
     * start/stopConnectServer write and that MonitorTask reads to decide whether a dropped socket
     * may be reconnected.
     */
    private volatile boolean disconnectServerFlag = false;

    private boolean isLogin;

    private NetworkEventHolder curNetworkEvent;


    /**
     * Holds the timestamps of recent connection failures; onFail compares its size with its
     * capacity and reads the oldest entry to detect a burst of failures.
     */
    private BoundedQueue connectedFailedQueue = new BoundedQueue();

    /**
     * True only after onSuccess reports state 3, and cleared by every onFail.
     */
    private volatile boolean isConnectedOk;

    /**
     * Guards init against running twice; it only becomes true after the whole init sequence
     * succeeds.
     */
    private volatile boolean isInitialized = false;

    private int connectStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED.getValue();

    /**
     * Set while an escape door lookup is running, so that repeated failures cannot start
     * overlapping lookups; every terminal callback clears it.
     */
    private volatile boolean isEscapeDoorRequesting = false;

    /**
     * In-flight flag for gateway requests, shared by getGateway and the gateway status check.
     */
    private volatile boolean isGatewayStatusRequesting = false;
    /**
     * Records which remote address index requestRemoterApi last started.
     */
    private volatile int currentIndex = 0;

    /**
     * Set while one remote address request is running; requestRemoterApi drops new calls, without
     * queuing them, while it is set.
     */
    private volatile boolean isRemoterRequesting = false;

    private ACNettyEndpoint() {
        System.out.println(11111111);
    }

    public static ACNettyEndpoint getInstance() {
        if (sInstance == null) {
            synchronized (ACNettyEndpoint.class) {
                if (sInstance == null) {
                    sInstance = new ACNettyEndpoint();
                }
            }
        }
        return sInstance;
    }

    /**
     * The order of steps matters. The dispatcher comes first, then the persisted connection state
     * is restored, then the handler chain and socket layer are set up, then the other layers are
     * built and linked, and dispatcher events are registered. The monitor starts last. Any
     * exception is logged and leaves isInitialized false, so a later call starts again from the
     * beginning.
     */
    public void init(Context context) {
        try {
            if (isInitialized) {
                ACLogUtil.d(TAG, "ACNettyEndpoint已经初始化过，跳过重复初始化");
                return;
            }

            ACLogUtil.d(TAG, "开始初始化ACNettyEndpoint");
            
            dispatcher = SocketDispatcherImpl.getInstance();
            
            connectState = new ConnectState(NativeLibChecker.InstanceHolder.INSTANCE.context);
            // Restores the saved connection state before the socket layer and the other layers
            // receive the object.
            connectState.deserialize();

            ChannelHandlerManager channelHandlerManager = ChannelHandlerManager.newInstance();
            // Inbound messages pass through the handlers in insertion order, with MsgHandler ahead
            // of SysMsgHandler.
            channelHandlerManager.addLast(new MsgHandler()).addLast(new SysMsgHandler());

            socketLayer = SocketLayerImpl.getInstance();
            socketLayer.init(context, channelHandlerManager, dispatcher, connectState);
            secureLayer = new SecureLayer(dispatcher, connectState);
            appLayer = new AppLayer(dispatcher, connectState);

            // Events flow upward: socket to secure layer, secure layer to app layer, and app layer
            // to this endpoint, whose began/onSuccess/onFail receive the results.
            socketLayer.registerListener(secureLayer);
            secureLayer.registerListener(appLayer);
            appLayer.registerListener(this);

            // Wires dispatcher events to the inner runnables, so that login changes, app startup
            // and time calibration requests posted elsewhere arrive on these handlers.
            dispatcher.register(DispatcherId.LoginChange, new LoginListenerRunnable());
            dispatcher.register(DispatcherId.AppSetup, new AppStartupRunnable());
            dispatcher.register(DispatcherId.CheckCompressMsg, new CheckCompressMsgRunnable());
            dispatcher.register(DispatcherId.CalibrateServerTime, new CalibrateServerTimeRunnable());

            startMonitorWork();
            
            isInitialized = true;
            ACLogUtil.d(TAG, "ACNettyEndpoint初始化完成");
        } catch (Exception e) {
            ACLogUtil.e(TAG, "ACNettyEndpoint初始化失败", e);
            e.printStackTrace();
        }
    }

    /**
     * 延迟校对服务器时间并检查消息压缩
     */
    private void onSetupTask() {
        // The 500 ms delay runs on the monitor thread and does not block the caller. getServerTime
        // is passed no callback, so only the stored offset changes.
        monitorTaskService.schedule(new Runnable() {
            @Override
            public void run() {
                getServerTime(null);
                checkMessageCompress();
            }
        }, 500, TimeUnit.MILLISECONDS);
    }

    private void checkMessageCompress() {
    }

    /**
     * 获取当前服务器时间（毫秒）
     */
    public long getCurServerTimeMillis() {
        // Applies the stored offset to the local clock; with an offset of 500 and a local time of
        // 1000000 it returns 1000500. Before any calibration the offset is 0, and this returns
        // plain local time.
        return System.currentTimeMillis() + curServerTimeMillisDV;
    }

    public NetworkEventHolder getCurNetworkEvent() {
        return curNetworkEvent;
    }

    public boolean isConnectionOk() {
        return isConnectedOk;
    }

    /**
     * reset clears isInitialized first, so the following init runs in full instead of returning
     * early.
     */
    public void reinit(Context context) {
        ACLogUtil.d(TAG, "强制重新初始化ACNettyEndpoint");
        reset();
        init(context);
    }

    /**
     * Stops the scheduler, waiting up to 5 seconds before forcing it down. It then unlinks the
     * layer listeners, clears dispatcher registrations, resets connection state and writes zeroed
     * network parameters to preferences. Exceptions are logged without being rethrown.
     */
    public void reset() {
        try {
            ACLogUtil.d(TAG, "开始重置ACNettyEndpoint");
            if (monitorTaskService != null && !monitorTaskService.isShutdown()) {
                monitorTaskService.shutdown();
                try {
                    if (!monitorTaskService.awaitTermination(5, TimeUnit.SECONDS)) {
                        monitorTaskService.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    monitorTaskService.shutdownNow();
                    // Restores the interrupt status that awaitTermination cleared, so callers
                    // higher up can still see it.
                    Thread.currentThread().interrupt();
                }
                // A fresh executor is required because a shut-down executor rejects new schedules,
                // and init, submit and onSuccess all schedule on this field.
                monitorTaskService = Executors.newSingleThreadScheduledExecutor();
            }
            // Nulling this lets the next startMonitorWork place a new periodic schedule on the
            // fresh executor.
            monitorTask = null;
            if (dispatcher != null) {
                dispatcher.clearAll();
            }
            if (socketLayer != null) {
                socketLayer.unregisterListener(secureLayer);
            }
            if (secureLayer != null) {
                secureLayer.unregisterListener(appLayer);
            }
            if (appLayer != null) {
                appLayer.unregisterListener(this);
            }
            isInitialized = false;
            isConnectionExist = false;
            disconnectServerFlag = false;
            connectStatus = SDKListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED.getValue();
            if (connectState != null) {
                connectState.reset();
            }
            clearNetParams();
            ACLogUtil.d(TAG, "ACNettyEndpoint重置完成");
        } catch (Exception e) {
            ACLogUtil.e(TAG, "ACNettyEndpoint重置失败", e);
            e.printStackTrace();
        }
    }

    public void startMonitorWork() {
        // The first run comes 60 s after this call. Later runs start 120 s after the previous run
        // ends, so a slow run pushes the next one back.
        if (monitorTask == null) {
            monitorTask = new MonitorTask();
            monitorTaskService.scheduleWithFixedDelay(monitorTask, 60, 120, TimeUnit.SECONDS);
        }
    }

    public boolean isConnectionExist() {
        return isConnectionExist;
    }

    public void setConnectionExist(boolean isConnectionExist) {
        this.isConnectionExist = isConnectionExist;
    }

    public synchronized boolean isDisconnectServerFlag() {
        return isDisconnectServerFlag;
    }

    public synchronized void setDisconnectServerFlag(boolean isDisconnectServerFlag) {
        this.isDisconnectServerFlag = isDisconnectServerFlag;
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    /**
     * Writes zero ids, null content keys and a null AES key/IV to both memory and preferences; the
     * token and salt are left untouched.
     */
    public void clearNetParams() {
        setDeviceId(0L);
        setSessionId(0L);
        setContentKey(null, null);
        setBodyAesKeyAndIv(null);
    }

    public void setDeviceId(long mDeviceId) {
        this.mDeviceId = mDeviceId;
        // commit writes synchronously, so the value is on disk before the method returns.
        NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).edit().putLong("deviceId", mDeviceId).commit();
        ACLogUtil.d("CC", "setDeviceId=" + mDeviceId);
        ACLogUtil.d("Netio", "[PreferenceUtil] setDeviceId=" + mDeviceId);
    }

    public void setSessionId(long mSessionId) {
        this.mSessionId = mSessionId;
        SharedPreferences sp = NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0);
        ACLogUtil.d("CC", "setSessionId=" + mSessionId);
        ACLogUtil.d("Netio", "[PreferenceUtil] setSessionId=" + mSessionId);
        sp.edit().putLong("sessionId", mSessionId).commit();
    }

    public void setSalt(String mSalt) {
        this.mSalt = mSalt;
        // A null salt is stored as the encoded empty string, while the in-memory field stays null.
        NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).edit().putString("xuxvxwxxxyx", FileNameCodec.encode(mSalt == null ? "" : mSalt)).commit();
    }

    public void setBodyAesKeyAndIv(ACRpcStructure.AesKeyAndIV mBodyAesKeyAndIv) {
        this.mBodyAesKeyAndIv = mBodyAesKeyAndIv;
        SharedPreferences sp = NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0);
        // The key/IV object is serialized to JSON with fastjson and then encoded before it is
        // stored.
        String str = JSON.toJSONString(mBodyAesKeyAndIv);
        sp.edit().putString("xfxgxhxixjx", FileNameCodec.encode(str)).commit();
    }

    public void setContentKey(String mContentPrivateKey, String mContentPublicKey) {
        this.mContentPrivateKey = mContentPrivateKey;
        this.mContentPublicKey = mContentPublicKey;
        // Each key is committed separately; a null key is stored as the encoded empty string.
        NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).edit().putString("xkxlxmxnxox", FileNameCodec.encode(mContentPrivateKey == null ? "" : mContentPrivateKey)).commit();
        NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).edit().putString("xpxqxrxsxtx", FileNameCodec.encode(mContentPublicKey == null ? "" : mContentPublicKey)).commit();
    }

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public long getDeviceId() {
        return mDeviceId;
    }

    public void setToken(String token) {
        // The token is stored in preferences as given, without encoding, unlike the salt and keys
        // above.
        this.token = token;
        NativeLibChecker.InstanceHolder.INSTANCE.context.getSharedPreferences("Params", 0).edit().putString("token", token).commit();
        // the token itself is never written to the log
        ACLogUtil.d("CC", "token=" + (token == null ? "null" : "***"));
        ACLogUtil.d("Netio", "[PreferenceUtil] setToken=" + (token == null ? "null" : "***"));
    }

    public String getToken() {

        return token;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public ConnectState getConnectState() {
        return connectState;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public List<String> getAddress() {
        return address;
    }

    public AppLayer getAppLayer() {
        return appLayer;
    }

    public void setAppLayer(AppLayer appLayer) {
        this.appLayer = appLayer;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    /**
     * Runs the task once after the delay on the monitor thread; the wrapper gives it a fixed name.
     */
    public void submit(Runnable runnable, int initialDelay, TimeUnit unit) {
        monitorTaskService.schedule(new NamedRunnable(runnable, "NettyEndpoint-Monitor"), initialDelay, unit);
    }

    @Override
    public void began(int state) {
        ACLogUtil.e2f(" --> began -------> " + state);
    }

    @Override
    public void onSuccess(int connectState) {
        ACLogUtil.e2f(" --> onSuccess -------> " + connectState);
        if (connectState == 3) {
            isConnectedOk = true;
        }

        if (connectState == 3) {
            if (isAppSetup.get()) {
                onSetupTask();
                // Clears the deferred setup flag after the setup task has been scheduled, so a
                // later reconnect does not repeat it.
                isAppSetup.compareAndSet(true, false);
            }
            // 握手完成之后再拉取离线消息
            this.monitorTaskService.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ACUserConfigurationCenter.isLogin()) {
                            ACLogUtil.d(TAG, "开始拉取离线消息");
                            SDKListenerEventSub.getInstance().dealOffLineMessageStart(SDKListener.ConnectionStatusListener.ConnectionStatus.OFF_LINE_MESSAGE_SYNC_START);
                            ACReceiveMsgFactory.getInstance().addGetNewMsgTask(null, true);
                            ACReceiveMsgFactory.getInstance().addCheckSharingGroupMsgTask();
                        }
                    } catch (Exception e) {
                        ACLogUtil.e2f(TAG, e.getMessage(), e);
                    }
                }
            }, 500, TimeUnit.MILLISECONDS);

        }
    }

    @Override
    public void onFail(int connectionState, Object data) {
        ACLogUtil.e2f(" --> onFail -------> " + connectionState);
        connectedFailedQueue.offer(System.currentTimeMillis());
        isConnectedOk = false;
        if (connectionState == 1 || connectionState == 2) {
            if (connectState.continueFailedCounts > 7) {
                ACLogUtil.e2f(" 连续连接失败次数: " + connectState.continueFailedCounts + " 逃生门地址...");
                Log.e(TAG, " 连续连接失败次数: " + connectState.continueFailedCounts + " 逃生门地址...");
                if (NetworkUtil.isConnected(NativeLibChecker.InstanceHolder.INSTANCE.context)) {
                    checkEscapeDoorUrl();
                }
            } else if (connectState.continueFailedCounts >= 5) {
                ACLogUtil.e2f(" 连续连接失败次数: " + connectState.continueFailedCounts + " 查询网关是否正常...");
                Log.e(TAG, " 连续连接失败次数: " + connectState.continueFailedCounts + " 查询网关是否正常...");
                if (NetworkUtil.isConnected(NativeLibChecker.InstanceHolder.INSTANCE.context)) {
                    getGateway(true);
                }
            } else if (connectedFailedQueue.delegate.size() == connectedFailedQueue.capacity && (System.currentTimeMillis() - (Long) connectedFailedQueue.delegate.element()) < (2 * 60 * 1000)) {
                ACLogUtil.e2f(" 2分钟内连接失败次数: " + connectedFailedQueue.delegate.size() + " 查询网关是否正常...");
                // Clearing the queue means another refresh on this path needs a new full set of
                // failures within 2 minutes.
                connectedFailedQueue.delegate.clear();
                if (NetworkUtil.isConnected(NativeLibChecker.InstanceHolder.INSTANCE.context)) {
                    getGateway(true);
                }
            }
        }
    }

    private void checkEscapeDoorUrl() {
        // Does nothing but log when no escape door URLs are configured or a lookup is already
        // running.
        final Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        List<String> escapeDoorUrl = SocketAddressManager.getInstance(context).getEscapeDoorUrl();
        if (escapeDoorUrl != null && escapeDoorUrl.size() > 0 && !isEscapeDoorRequesting) {
            isEscapeDoorRequesting = true;
            EscapeDoorModel.getEscapeSocketAddressList(escapeDoorUrl)
                    .subscribe(new Consumer<List<SocketAddress>>() {
                        @Override
                        public void accept(List<SocketAddress> socketAddresses) throws Exception {
                            isEscapeDoorRequesting = false;
                            // The results are installed under group 2 of the address manager,
                            // whereas the gateway list paths in this class use group 1.
                            SocketAddressManager.getInstance(context).updateAddressList(socketAddresses, 2);
                            String logMsg = ACLogUtil.e2f(TAG, "启用逃生门地址: " + "\n"
                                    + JSON.toJSONString(SocketLayerImpl.getInstance().getConnectState()) + "\n"
                                    + "逃生门地址：" + JSON.toJSONString(socketAddresses) + "\n"
                                    + "localIp: " + NetworkUtil.getLocalIp(context));
                            MonitorManager.getInstance().addReportMonitorLog(TAG, logMsg);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            isEscapeDoorRequesting = false;
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            isEscapeDoorRequesting = false;
                        }
                    });
        } else {
            ACLogUtil.e2f(TAG, "逃生门地址: " + escapeDoorUrl + " isEscapeDoorRequesting: " + isEscapeDoorRequesting);
        }
    }

    /**
     * 检测网关服务器是否正常
     */
    private void checkGatewayStatus() {
        if (!isGatewayStatusRequesting && ACUserConfigurationCenter.isLogin()) {
            ConfigNetworkRequest.GetMessageIpListReq request = new ConfigNetworkRequest.GetMessageIpListReq();
            request.deviceId = ACNettyEndpoint.getInstance().getDeviceId();
            request.sessionId = ACNettyEndpoint.getInstance().getSessionId();
            request.uin = ACUserConfigurationCenter.getInstance().getClientUserUin();
            Observable<BaseBean<ConfigGatewayBean>> obGateway = ConfigGatewayModel.getNewGateway(NativeLibChecker.InstanceHolder.INSTANCE.context, request);
            if (obGateway != null) {
                isGatewayStatusRequesting = true;
                obGateway.subscribe(new Consumer<BaseBean<ConfigGatewayBean>>() {
                    @Override
                    public void accept(BaseBean<ConfigGatewayBean> result) throws Exception {
                        isGatewayStatusRequesting = false;
                        ACLogUtil.e2f(TAG, "网关服务器Resp: " + JSON.toJSONString(result));
                        ConfigGatewayBean bean = result.data;
                        if (bean.hasNewMessageIp) {
                            List<String> messageIpList = bean.messageIpList;
                            List<SocketAddress> list = HandshakeModel.getAddress(messageIpList);
                            ACLogUtil.e2f(TAG, "网关服务器获取到新网关: " + JSON.toJSONString(list));
                            SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context).updateAddressList(list, 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        isGatewayStatusRequesting = false;
                    }
                });
            }
        }
    }

    /**
     * 检测远程网关地址
     */
    public void requestRemoterApi(final int index) {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        //region 首先获得正确的原始网关
        String getaway = PrefsHelper.getString(NativeLibChecker.InstanceHolder.INSTANCE.context, "OtherConfig.KEY_GET_GATEWAY_API", "");
        Log.d(TAG, "网关服务器请求缓存地址 : " + getaway);
        if (TextUtils.isEmpty(getaway)) {
            getaway = SocketAddressManager.getInstance(context).getPowerfulAddress();
        }
        final String[] remoterAddress = SocketAddressManager.getInstance(context).getRemoterAddress();
        if (remoterAddress != null && remoterAddress.length != 0 && remoterAddress.length > index) {
            if (isRemoterRequesting) {
                Log.d(TAG, "远程域名正在请求");
            } else {
                currentIndex = index;
                Observable<String> obRemote = ConfigGatewayModel.getRemoteGateway(getaway, remoterAddress[index]);
                if (obRemote != null) {
                    isRemoterRequesting = true;
                    obRemote.subscribe(remote -> {
                        Log.e(TAG, "远程域名地址数据" + remote + "域名组下标:" + index);
                        // The flag is cleared before recursing; otherwise the next call would see
                        // a request in flight and stop.
                        isRemoterRequesting = false;
                        if (TextUtils.isEmpty(remote)) {
                            requestRemoterApi(index + 1);
                        } else {
                            checkRemoterApiHost(remote, 0);
                        }
                    }, throwable -> {
                        ACLogUtil.e2f(TAG, "远程域名数据异常: " + throwable.toString());
                        Log.e(TAG, "远程域名异常" + throwable.toString());
                        isRemoterRequesting = false;
                        requestRemoterApi(index + 1);
                    });
                }
            }
        }
        //endregion
    }


    /**
     * 解析远程域名列表并遍历请求域名是否存在
     */
    public void checkRemoterApiHost(String data, final int apiHost0Index) {
        try {
            String result = ApiHostCrypto.decrypt(data);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            String[] apiHostArryay = result.split(",");
            Log.d(TAG, "远程域名解密：" + apiHostArryay);
            if (apiHostArryay.length <= apiHost0Index) {
                Log.e(TAG, "远程域名：无可以校验的组");
                return;
            }
            final String temp = apiHostArryay[apiHost0Index];
            Observable<GatewayBean> ob = ConfigGatewayModel.getGatewayList(temp);
            if (ob == null) {
                // Each retry decrypts and splits data again, so the only state carried between
                // attempts is the index.
                checkRemoterApiHost(data, apiHost0Index + 1);
                return;
            }
            ob.subscribe(gatewayBeanBaseBean -> {

                Log.d(TAG, "远程域名校验成功:" + temp);

                saveData(gatewayBeanBaseBean, temp);
            }, throwable -> {
                Log.d(TAG, "远程域名校验失败:" + temp);
                checkRemoterApiHost(data, apiHost0Index + 1);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网关
     */
    public void getGateway(boolean force) {
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        String getaway = PrefsHelper.getString(context, "OtherConfig.KEY_GET_GATEWAY_API", "");
        Log.d(TAG, "网关服务器请求缓存地址 : " + getaway);
        if (TextUtils.isEmpty(getaway)) {
            getaway = SocketAddressManager.getInstance(context).getPowerfulAddress();
        }
        if (TextUtils.isEmpty(getaway)) {
            Log.e(TAG, "网关服务器获取新网关 : apiHost is not fund");
            return;
        }
        Log.e(TAG, "网关服务器获取新网关 : " + (!isGatewayStatusRequesting) + " /  false / " + (!new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(PrefsHelper.getString(context, "OtherConfig.KEY_GET_GATEWAY_TIME", ""))) + " / " + force);
        if ((!isGatewayStatusRequesting && !new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(PrefsHelper.getString(context, "OtherConfig.KEY_GET_GATEWAY_TIME", ""))) || force) {
            Observable<GatewayBean> ob = ConfigGatewayModel.getGatewayList(getaway);
            Log.e(TAG, "网关服务器获取新网关 : getGatewayList");
            if (ob == null) {
                Log.e(TAG, "网关服务器获取新网管失败");
                return;
            }

            // A final copy is needed because getaway is reassigned above and the lambda can only
            // capture effectively final locals.
            String ap = getaway;
            isGatewayStatusRequesting = true;
            ob.subscribe(gatewayBeanBaseBean -> {
                isGatewayStatusRequesting = false;
                saveData(gatewayBeanBaseBean, ap);
            }, throwable -> {
                ACLogUtil.e2f(TAG, "网关服务器获取新网关: " + throwable.toString());
                Log.e(TAG, "网关服务器获取新网关异常" + throwable.toString());
                isGatewayStatusRequesting = false;
            });
        }


    }

    /**
     * A null bean changes nothing. Otherwise it stores today's date, which stops unforced
     * getGateway calls for the rest of the day, and the host that answered, which later lookups
     * try first. Then each of the three address groups is replaced, but only when its list is
     * non-empty; an empty or missing group keeps the current addresses.
     */
    private void saveData(GatewayBean gatewayBean, String getaway) {
        if (gatewayBean != null) {
            Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
            PrefsHelper.putString(context, "OtherConfig.KEY_GET_GATEWAY_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));

            //记录当前网关状态的请求成功地址
            PrefsHelper.putString(context, "OtherConfig.KEY_GET_GATEWAY_API", getaway);
            List<String> messageIpList = gatewayBean.normalIpGroup;
            if (messageIpList != null && messageIpList.size() > 0) {
                List<SocketAddress> list = HandshakeModel.getAddress(gatewayBean.normalIpGroup);
                ACLogUtil.e2f(TAG, "网关服务器获取新网关 普通网关: " + JSON.toJSONString(list));
                Log.e(TAG, "网关服务器获取新网关 普通网关: " + list.size());
                SocketAddressManager.getInstance(context).updateAddressList(list, 1);
            }

            List<String> antiDosAttackIpGroup = gatewayBean.antiDosAttackIpGroup;
            if (antiDosAttackIpGroup != null && antiDosAttackIpGroup.size() > 0) {
                List<SocketAddress> list = HandshakeModel.getAddress(gatewayBean.antiDosAttackIpGroup);
                ACLogUtil.e2f(TAG, "网关服务器获取新网关 高防网关: " + JSON.toJSONString(list));
                Log.e(TAG, "网关服务器获取新网关 高防网关: " + list.size());
                SocketAddressManager.getInstance(context).updateAntiDosAttackIpList(list);
            }

            List<String> foreignIpGroup = gatewayBean.foreignIpGroup;
            if (foreignIpGroup != null && foreignIpGroup.size() > 0) {
                List<SocketAddress> list = HandshakeModel.getAddress(gatewayBean.foreignIpGroup);
                ACLogUtil.e2f(TAG, "网关服务器获取新网关 海外网关: " + JSON.toJSONString(list));
                Log.e(TAG, "网关服务器获取新网关 海外网关: " + list.size());
                SocketAddressManager.getInstance(context).updateForeignIpList(list);
            }
        }
    }

    public void startConnectServer() {
        // Clearing the flag before posting lets MonitorTask reconnect again after a deliberate
        // stop.
        disconnectServerFlag = false;
        dispatcher.post(DispatcherId.SocketStartConnectServer);
    }

    public void stopConnectServer() {
        // Setting the flag stops MonitorTask from reconnecting a socket that was closed on
        // purpose.
        disconnectServerFlag = true;
        dispatcher.post(DispatcherId.SocketStopConnectServer);
    }

    public boolean sendRequest(GeneratedMessageLite request, ResponseCallback callback) {
        return sendRequest(MsgHelper.wrap(request), callback);
    }

    /**
     * Returns false without sending when the message has no known command (cmd -1), when init has
     * not created the app layer yet, or when the app layer refuses to queue it. true only means
     * the message was queued; the outcome arrives later through callback. Every request is marked
     * for encryption and stamped with the current user's uin.
     */
    public boolean sendRequest(MsgHelper.ReqMsg reqMsg, ResponseCallback callback) {
        if (reqMsg.cmd == -1) {
            String logMsg = ACLogUtil.e2f(reqMsg.logTag, "不支持的消息类型！！！！！！\n req: " + reqMsg.req.toString());
            MonitorManager.getInstance().addMonitorLog(TAG, logMsg);
            return false;
        }
        NetMessage netMessage = new NetMessage(reqMsg);
        netMessage.cmdId = reqMsg.cmd;
        netMessage.callback = callback;
        netMessage.isReqEncrypt = true;
        netMessage.uin = ACUserConfigurationCenter.getInstance().getClientUserUin();

        if (appLayer == null) {
            ACLogUtil.e2f(reqMsg.logTag, "[sendRequest] appLayer is null, ACNettyEndpoint not initialized");
            return false;
        }

        if (!appLayer.pushMsg(netMessage)) {
            ACLogUtil.e2f(reqMsg.logTag, "[sendRequest] ready sending insert sendQueue failed !!! " + ACMPClassStore.Instance().getCmdInfo(reqMsg.cmd) + " req=" + netMessage);
            return false;
        }

        return true;
    }

    /**
     * Sets beforeLoginFlag on the wrapped message and then takes the same path as sendRequest.
     */
    public boolean sendRequestBeforeLogin(GeneratedMessageLite request, ResponseCallback callback) {
        MsgHelper.ReqMsg reqMsg = MsgHelper.wrap(request);
        reqMsg.beforeLoginFlag = true;
        return sendRequest(reqMsg, callback);
    }

    /**
     * On errorCode 0 it stores both the raw server time and the offset from the local clock at the
     * moment of arrival. For example, 1000500 from the server at local 1000000 gives an offset of
     * 500. Any other error code reports code 301 to callBack, if one was given.
     */
    public void getServerTime(final ACCallBack callBack) {
        ACBaseRpc.SystemCurrentTimeMillisReq req = ACBaseRpc.SystemCurrentTimeMillisReq.newBuilder().build();
        MsgHelper.ReqMsg msg = MsgHelper.wrap(req);

        ACNettyEndpoint.getInstance().sendRequest(msg, new ResponseCallback() {
            @Override
            public void callback(Response response) {

                if (response.errorCode == 0) {
                    ACBaseRpc.SystemCurrentTimeMillisResp tempResp = (ACBaseRpc.SystemCurrentTimeMillisResp) response.getResp();
                    curServerTimeMillisDV = tempResp.getCurrentTimeMillis() - System.currentTimeMillis();
                    ACLogUtil.e2f(" 获取服务器时间: " + tempResp.getCurrentTimeMillis() + " 成功 与本地时间差值: " + curServerTimeMillisDV);
                    currentServerTime = tempResp.getCurrentTimeMillis();
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } else if (callBack != null) {
                    callBack.onError(301, "request time out");
                }
            }
        });
    }

    /**
     * Does nothing while the connection is down; unlike AppStartupRunnable, it does not defer the
     * task until the next connection.
     */
    public void updateTimeDifference() {
        if (isConnectionOk()) {
            onSetupTask();
        }
    }

    private void initSocketAddress() {
        SocketAddressManager socketAddressManager = SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context);
        if (this.address != null && this.address.size() > 0) {
            socketAddressManager.updateAddressList(HandshakeModel.getAddress(address), 1);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------

    public class AppStartupRunnable implements Runnable {
        private AppStartupRunnable() {
        }

        @Override
        public void run() {
            NetworkUtil.checkLocalIp(NativeLibChecker.InstanceHolder.INSTANCE.context);
            if (isConnectionOk()) {
                onSetupTask();
            } else {
                isAppSetup.compareAndSet(false, true);
            }
        }
    }

    /**
     * Takes the login state from a Boolean first argument, or asks ACUserConfigurationCenter when
     * no argument is given; a non-Boolean first argument throws ClassCastException.
     */
    public class LoginListenerRunnable implements ArgsRunnable {
        private LoginListenerRunnable() {
        }

        @Override
        public void run(Object... args) {
            if (args == null || args.length == 0) {
                isLogin = ACUserConfigurationCenter.isLogin();
            } else {
                isLogin = (Boolean) args[0];
            }
            ACLogUtil.e2f(" LoginListenerRunnable  isLogin: " + isLogin);
        }
    }

    public class CheckCompressMsgRunnable implements Runnable {
        private CheckCompressMsgRunnable() {
        }

        @Override
        public void run() {
            if (isConnectionOk()) {
                checkMessageCompress();
            }
        }
    }

    /**
     * Recalibrates the server time offset only while the connection is usable; otherwise the event
     * is dropped.
     */
    public class CalibrateServerTimeRunnable implements Runnable {
        private CalibrateServerTimeRunnable() {
        }

        @Override
        public void run() {
            if (isConnectionOk()) {
                getServerTime(null);
            }
        }
    }
    /**
     * Sends up to five heartbeats, numbered 1 to 5, on a single background thread; the first comes
     * after 1 s and the rest follow every 2 s. Each ping is marked as before-login with a
     * disconnect delay of 60. The first successful reply cancels the subscription, so no further
     * pings are sent, although replies to pings already sent may still arrive.
     */
    public void testNetwork() {
        Flowable.intervalRange(1, 5,
                1, 2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.single()).
                subscribe(new FlowableSubscriber<Long>() {

                    Subscription subscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // One item is requested up front and one more after each send, so pings go
                        // out on schedule without waiting for earlier replies.
                        subscription.request(1);
                        ACLogUtil.e2f(TAG, " ------------------- start testNetwork ----------------");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        ACLogUtil.e2f(TAG, " -------------------  testNetwork : " + aLong);
                        ACBaseRpc.HeartbeatReq.Builder ping = ACBaseRpc.HeartbeatReq.newBuilder();
                        ping.setPingId(aLong);
                        ping.setDisconnectDelay(60L);
                        sendRequestBeforeLogin(ping.build(), new ResponseCallback() {
                            @Override
                            public void callback(Response response) {
                                if (response != null && response.errorCode == 0) {
                                    ACLogUtil.e2f(TAG, " -------------------  testNetwork : test ok");
                                    subscription.cancel();
                                }
                            }
                        });
                        subscription.request(1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ACLogUtil.e2f(TAG, " -------------------  testNetwork error: " + Log.getStackTraceString(t));

                    }

                    @Override
                    public void onComplete() {
                        ACLogUtil.e2f(TAG, " -------------------  testNetwork finish");
                    }
                });
    }

    /**
     * Each run works through these steps in order: reconnect a dropped socket unless the stop flag
     * is set, re-handshake a connected socket whose handshake is not done, send a ping when the
     * connection is usable and the ping has timed out with none in flight, and flush collected
     * monitor logs. For a logged-in user it also saves message monitor data and may schedule a
     * message lifetime clear. Every exception is caught, because an exception escaping a
     * scheduleWithFixedDelay task would cancel all later runs.
     */
    public class MonitorTask implements Runnable {
        private MonitorTask() {
        }

        @Override
        public void run() {
            try {
                ACLogUtil.d(TAG, "MonitorTask===start");
                SocketLayer socketLayer = ACNettyEndpoint.this.socketLayer;
                if (socketLayer != null) {
                    if ((!socketLayer.isConnected()) && !disconnectServerFlag) {
                        ACLogUtil.d(TAG, "MonitorTask===网络重连");
                        // The delay comes from the socket layer's own backoff,
                        // getNextConnectInterval(false).
                        DispatcherCommand.postDispatcherReconnect(dispatcher, ACNettyEndpoint.this.socketLayer.getNextConnectInterval(false), false, TaskId.Socket, "MonitorTask");
                    }
                }

                socketLayer = ACNettyEndpoint.this.socketLayer;
                if (socketLayer != null) {
                    if (socketLayer.isConnected() && (!isConnectionOk())) {
                        ACLogUtil.d(TAG, "MonitorTask===重新握手");
                        DispatcherCommand.postDispatcherReHandshake(dispatcher, 2, false, "MonitorTask");
                    }
                }

                if (isConnectionOk() && !HandshakeModel.getInstance().isPinging() && HandshakeModel.getInstance().isPingTimeout()) {
                    try {
                        HandshakeModel.getInstance().sendPing();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String monitorLog = MonitorManager.getInstance().getAllMonitorLogAndClean();
                if (!TextUtils.isEmpty(monitorLog)) {
                    ACLogUtil.d(monitorLog);
                }

                if (ACUserConfigurationCenter.isLogin()) {
                    ACLogUtil.d(TAG, "MonitorTask===登陆成功操作");
                    GetNewMsgMonitor.getInstance().saveToDB(NativeLibChecker.InstanceHolder.INSTANCE.context);
                    if (needClearMsgLifetime()) {
                        ACNettyEndpoint.this.submit(new ClearMsgLifetimeRunnable(), 3, TimeUnit.SECONDS);
                        // The clear time is recorded in server time as soon as the task is
                        // submitted, before it runs 3 s later, so the next check counts from now
                        // even if the clear fails.
                        PrefsHelper.putLong(NativeLibChecker.InstanceHolder.INSTANCE.context, "lastClearMsgLifeTime", ACNettyEndpoint.this.getCurServerTimeMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when at least one hour has passed since the last clear, or when the yyyyMMdd
     * day of the last clear differs from that of the current server time. For example, a clear at
     * 23:30 followed by a check at 00:10 is only 40 minutes apart but falls on another day, so it
     * returns true. With no stored time the value is 0, whose day differs from today's, so the
     * first check returns true. A failed format leaves its date at 0.
     */
    private boolean needClearMsgLifetime() {
        long lastClearTime = PrefsHelper.getLong(NativeLibChecker.InstanceHolder.INSTANCE.context, "lastClearMsgLifeTime", 0L);
        long lastClearDate = 0;
        try {
            lastClearDate = Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(lastClearTime)));
        } catch (Exception e) {

        }
        long currentDate = 0;
        try {
            currentDate = Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(getCurServerTimeMillis())));
        } catch (Exception e) {

        }
        boolean hourBool = (getCurServerTimeMillis() - lastClearTime) >= 60 * 60 * 1000;
        boolean dateBool = lastClearDate != currentDate;
        return hourBool || dateBool;
    }
}
