/*
 * Singleton facade through which the app starts the chat SDK, connects and disconnects the
 * long-lived socket, and reaches local message and dialog storage. init must run first: it stores
 * the application context in the NativeLibChecker holder, loads the native libraries, installs
 * xlog or an android.util.Log fallback, registers the BouncyCastle provider and then sets isInit.
 * connect, disconnect and getCurrentConnectionStatus check isInit. connect opens the per-user
 * database, gives the user id and token to ACNettyEndpoint, starts the connection, and one second
 * later posts app setup through DispatcherCommand. Most other methods pass their arguments
 * unchanged to the ACDBOperationCenter, ConversationHandler, ACDistributionCenter, MessageHandler
 * or SDKListenerEventSub singletons.
 */
package com.teldetix.aclib.base.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.business.receivemsg.UploadAppLogRunnable;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.exceptions.ACException;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.net.http.ACHttpFactory;
import com.teldetix.aclib.foundation.net.http.base.BaseInterceptor;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.option.ACIMOptions;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.push.ACPushType;
import com.teldetix.aclib.trans.TransExecutor;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.conversation.ConversationHandler;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.teldetix.aclib.trans.message.MessageHandler;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.tencent.mars.xlog.Xlog;
import com.alibaba.fastjson.JSON;

import app.chat.DbErrorCallbackHolder;
import app.chat.EcdsaVerifier;
import app.chat.LogoutHelper;
import app.callback.MessageCallback;
import app.chat.NativeLibChecker;
import app.chat.PrefsHelper;

import io.reactivex.Flowable;

import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Created on first use by the nested Holder; the private constructor is the only writer of the
 * static mainHandler.
 */
public class ACCoreClient { // 内核包装类
    private static final String TAG = ACCoreClient.class.getSimpleName();
    /**
     * Becomes true only inside initClient, and nothing in this class sets it back to false, so it
     * stays true after disconnect.
     */
    private boolean isInit = false; // 是否初始化过
    /**
     * Static, yet assigned only in the constructor, so getMainHandler returns null until the
     * singleton has been created.
     */
    @SuppressLint("StaticFieldLeak")
    public static Handler mainHandler;

    /**
     * Defaults to true; each init recomputes it from the push config.
     */
    private boolean isEnablePush = true;


    public boolean isEnablePush() {
        return isEnablePush;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The JVM initializes Holder once, on first access to INSTANCE, so only one ACCoreClient is
     * ever constructed, even when the first calls to getInstance come from several threads.
     */
    public static class Holder {
        static final ACCoreClient INSTANCE = new ACCoreClient();
    }

    public static ACCoreClient getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Bound to the main looper, so runnables posted through mainHandler run on the UI thread
     * whichever thread created the singleton.
     */
    private ACCoreClient() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 是否引擎初始化过
     *
     * @return true：已初始化
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 初始化
     *
     * @param context    上下文
     * @param acImOptions IMOptions
     * @throws ACException ACException
     */
    public void init(Context context, ACIMOptions acImOptions) throws ACException {
        initClient(context, acImOptions);
    }

    /**
     * 初始化客户端：预加载native库、xLog、BouncyCastle、网络拦截器和文件日志
     *
     * @param context    上下文
     * @param acImOptions IMOptions
     * @throws ACException 参数为空时抛出
     */
    private void initClient(Context context, ACIMOptions acImOptions) throws ACException {
        // Same code 110 that connect reports when init has not run.
        if (context == null || acImOptions == null) {
            throw new ACException(110, "Parameter error");
        }
        // Push counts as enabled only when a push config exists and its enabled types include
        // GOOGLE_FCM; a null config, or one listing only other types, gives false.
        isEnablePush = acImOptions.getPushConfig() != null
                && acImOptions.getPushConfig().getEnabledPushTypes().contains(ACPushType.GOOGLE_FCM);
        // 确保事务执行器单例已创建
        TransExecutor transExecutor = TransExecutor.Holder.INSTANCE;
        // The no-argument Handler constructor throws if the calling thread has no Looper, so init
        // must be called from a Looper thread such as the main thread.
        new Handler();
        // Keeps the application context rather than the context passed in; connect and
        // setOssConfig later read it from this holder.
        NativeLibChecker.InstanceHolder.INSTANCE.context = context.getApplicationContext();
        try {
            Log.d("ApplicationHolder", "Starting to preload native libraries...");
            // The libraries load in this order, and verification runs only if both loads succeed.
            System.loadLibrary("stlport_shared");
            Log.d("ApplicationHolder", "Successfully loaded stlport_shared library");
            System.loadLibrary("marsxlog");
            Log.d("ApplicationHolder", "Successfully loaded marsxlog library");
            NativeLibChecker.verifyNativeLibraries();
            Log.d("ApplicationHolder", "All native libraries loaded successfully");
        } catch (UnsatisfiedLinkError e) {
            Log.e("ApplicationHolder", "Failed to preload native libraries: " + e.getMessage());
            Log.e("ApplicationHolder", "Stack trace: ", e);
        } catch (Exception e) {
            Log.e("ApplicationHolder", "Unexpected error loading native libraries: " + e.getMessage());
            Log.e("ApplicationHolder", "Stack trace: ", e);
        }
        initXLog(context);
        setupBouncyCastle();
        // Set even when native loading or xlog setup failed, because those errors were caught
        // above.
        isInit = true;
        ACHttpFactory.addOkhttpInterceptor(BaseInterceptor.UserAgentInterceptor(context));
        // The second argument is the list of class tags joined by '&' that initLogToFile receives.
        ACLogUtil.initLogToFile(context,
                "ForegroundDetector&NetworkUtil&SysMsgHandler&AbstractAddressManager&ReleaseAddressManager&GetNewMsgRunnable&SocketLayerImpl&ACNettyClient&SocketLayerImpl&SecureLayer&ReconnectHandler&SecureLayer&MsgDispatcherImpl");
    }

    /**
     * 设置日志可用
     *
     * @param isLoggable
     */
    public void setLogEnable(boolean isLoggable) {
        // Global switch in ACLogUtil that affects every logger using it, not only this class.
        ACLogUtil.setLoggable(isLoggable);
    }

    /**
     * 重新连接设置相关数据（用户连接服务器）
     */
    public void connect(final Long userId, String token, ACCallBack acCallBack) {
        // Checks run in this order, and the first failure is reported once through the callback
        // before returning: 110 not initialized, 104 empty or null token, 101 user id of zero.
        if (!isInit) {
            acCallBack.onError(110, "Not initialized");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            acCallBack.onError(104, "Token error");
            return;
        }
        // Long is unboxed for the comparison, so a userId of 0 is rejected here.
        if (userId == 0L) {
            acCallBack.onError(101, "userId not found");
            return;
        }
        // The per-user database is opened with the context stored by init before any socket work
        // begins.
        ACDBOperationCenter.getInstance().init(NativeLibChecker.InstanceHolder.INSTANCE.context, userId);
        Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
        // Replaces any callback left by an earlier connect call.
        DbErrorCallbackHolder.Holder.INSTANCE.callback = acCallBack;
        ACNettyEndpoint nettyEndpoint = ACNettyEndpoint.getInstance();
        nettyEndpoint.setUserId(userId); // 设置用户ID
        nettyEndpoint.setNewToken(token); // 重置用户登录Token
        nettyEndpoint.setDisconnectServerFlag(false); // 标志位设置可连接
        // The endpoint receives user id, token and the cleared disconnect flag before init and
        // startConnectServer run.
        nettyEndpoint.init(context);
        nettyEndpoint.startConnectServer();
        // This Handler uses the caller's Looper, so connect also needs a Looper thread. App setup
        // is posted 1000 ms after the connection attempt starts, whether or not the connection has
        // succeeded by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatcherCommand.postDispatcherAppSetup();
            }
        }, 1000);
    }


    /**
     * Only replaces the endpoint's token. Unlike connect, it does not check isInit and does not
     * start a new connection.
     */
    public void updateChatToken(String token) {
        ACNettyEndpoint nettyEndpoint = ACNettyEndpoint.getInstance();
        nettyEndpoint.setToken(token);
    }

    /**
     * 断开长连接
     *
     * @param isReceivePush 是否需要接收PUSH
     */
    public void disconnect(Boolean isReceivePush) {
        // Does nothing before init. Any exception from the logout is written to the file log and
        // not rethrown, so callers never see a failure.
        try {
            ACCoreClient instance = ACCoreClient.getInstance();
            if (instance.isInit) {
                // isReceivePush is passed on unchanged with TaskId.ClientLogout as the reason.
                LogoutHelper.forceLogout(isReceivePush, TaskId.ClientLogout);
            }
        } catch (Exception e) {
            ACLogUtil.e2f(TAG, "断开链接出错", e);
        }
    }

    /**
     * 将消息插入本地数据库
     *
     * @param message LMessage
     */
    public void insertMessageToDB(LMessage message) {
        ACDBOperationCenter.getInstance().insertMessageToDB(message);
    }


    /**
     * 将消息插入本地数据库
     *
     * @param message LMessage
     */
    public void insertMessageToDB(List<LMessage> message) {
        ACDBOperationCenter.getInstance().insertMessageToDB(message);
    }

    /**
     * @description 删除本地数据库消息
     */
    public void deleteMessageFromDB(long localId) {
        ACDBOperationCenter.getInstance().deleteMessageFromDB(localId);
    }


    /**
     * 设置服务器连接的API地址
     *
     * @param apiUrl  服务器连接地址
     * @param context Context
     */
    public void setServerInfo(String apiUrl, Context context) {
        // A null context makes the call a silent no-op. apiUrl is stored unchecked under the
        // gateway-API preference key.
        if (context != null) {
            PrefsHelper.putString(context, "OtherConfig.KEY_GET_GATEWAY_API", apiUrl);
            ACLogUtil.d(TAG, "更新服务器地址" + apiUrl);
        }
    }

    /**
     * 删除本地消息
     *
     * @param dialogId 会话ID
     */
    public void deleteMessageByDialogId(long dialogId) {
        ACDBOperationCenter.getInstance().deleteMessageByDialogId(dialogId);
    }

    /**
     * 获取消息（文件类）
     *
     * @param dialogId 会话ID
     */
    public List<LMessage> getAllFileMessage(long dialogId) {
        return ACDBOperationCenter.getInstance().getAllFileMessage(dialogId);
    }

    /**
     * 获取会话
     *
     * @param dialogId         会话ID
     * @param ACConversationType 会话类型
     * @param createIfAbsent   如果会话不存在，是否创建
     * @return LDialog
     */
    public LDialog getConversation(long dialogId, ACConversation.ACConversationType ACConversationType, boolean createIfAbsent) {
        return ConversationHandler.getInstance().getConversation(dialogId, ACConversationType, createIfAbsent);
    }


    /**
     * 获取进入会话已经存储的数据（本地数据库）
     *
     * @param dialogId 会话ID
     * @param count    数量
     * @return List<LMessage>
     */
    public List<LMessage> loadFirstMessage(long dialogId, int count) {
        // Passes "DESC" as the sort order for the first page of messages.
        return ACDBOperationCenter.getInstance().loadFirstMessage(dialogId, count, "DESC");
    }


    /**
     * 下拉获取更多历史记录（本地数据库）
     *
     * @param dialogId 会话ID
     * @param count    数量
     * @return List<LMessage>
     */
    public Flowable<List<LMessage>> loadMsgFromId(long dialogId, int count) {
        // Returns a Flowable, so the query runs only when the caller subscribes.
        return ACDBOperationCenter.getInstance().loadMsgFromId(dialogId, count);
    }

    /**
     * 根据会话ID和消息ID获取消息数据
     *
     * @param dirtyId  会话ID
     * @param localId 消息ID
     * @return
     */
    public Flowable<List<LMessage>> loadMsgFromMsgId(long dirtyId, long localId) {
        return ACDBOperationCenter.getInstance().loadMsgFromMsgId(dirtyId, localId);
    }

    /**
     * 根据localId异步获取消息
     *
     * @param localId 消息本地ID
     * @return Flowable<LMessage>
     */
    public Flowable<LMessage> asyncGetMessageByLocalId(long localId) {
        // Asynchronous counterpart of getMessageByLocalId.
        return ACDBOperationCenter.getInstance().asyncGetMessageByLocalId(localId);
    }

    /**
     * 根据开始结束时间获取消息内容
     *
     * @param dirtyId  会话ID（服务器）
     * @param beginTime  开始时间
     * @param endTime    结束时间
     * @return List<LMessage>
     */
    public Flowable<List<LMessage>> loadMessagesInRange(long dirtyId, long beginTime, long endTime) {
        return ACDBOperationCenter.getInstance().loadMessagesInRange(dirtyId, beginTime, endTime);
    }

    /**
     * 获取最后一条消息（本地数据库）
     *
     * @param dialogId 会话ID
     * @return
     */
    public LMessage getLastMessageByDialogId(long dialogId) {
        return ACDBOperationCenter.getInstance().getLastMessageByDialogId(dialogId);
    }

    /**
     * 获取连接状态（长连接），未初始化时返回未连接状态
     *
     * @return getValue()
     */
    public int getCurrentConnectionStatus() {
        // Before init the UNCONNECTED value is used, without touching ACNettyEndpoint. Afterwards
        // the endpoint's int status goes through ConnectionStatus.valueOf and is turned back into
        // its int with getValue.
        return SDKListener.ConnectionStatusListener.ConnectionStatus.valueOf(isInit ? ACNettyEndpoint.getInstance().getConnectStatus() : SDKListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED.getValue()).getValue();
    }

    /**
     * 是否长连接成功
     *
     * @return 是否长连接成功
     */
    public boolean isConnectOK() { // 是否长连接成功
        // Unlike getCurrentConnectionStatus, it does not check isInit and asks the endpoint
        // directly.
        ACNettyEndpoint nettyEndpoint = ACNettyEndpoint.getInstance();
        return nettyEndpoint.isConnectionOk();
    }

    /**
     * 更新消息接收状态【接收成功，发送失败，接收失败】
     */
    public void updateMessageReceiveState(long localId, int receiveState) {
        ACDBOperationCenter.getInstance().updateMessageReceiveState(localId, receiveState);
    }

/**
 * 更新消息接收状态【接收成功，发送失败，接收失败】
 */
    public void asyncUpdateMessageReceiveState(long localId, int receiveState) {
        // Same update as updateMessageReceiveState, but through the center's asynchronous method.
        ACDBOperationCenter.getInstance().asyncUpdateMessageReceiveState(localId, receiveState);
    }

    /**
     * 更新消息已读/未读状态
     */
    public void updateMessageReadState(long sessionId, boolean isRead) {
        ACDBOperationCenter.getInstance().updateMessageReadState(sessionId, isRead);
    }


    /**
     * 更新消息已读/未读状态
     */
    public void asyncUpdateOneMessageReadState(long sessionId, int isRead) {
        // Takes an int read state for one message, while updateMessageReadState takes a boolean
        // keyed by session.
        ACDBOperationCenter.getInstance().asyncUpdateOneMessageReadState(sessionId, isRead);
    }

    /**
     * 【多媒体消息】接口返回后更新消息，例如：图片消息有服务器返回的原图CDN地址
     *
     * @param message LMessage
     */
    public void updateMessageMediaAttribute(LMessage message) {
        ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
    }

    /**
     * 获取图文视频的文件数据
     */
    public List<LFile> getImageAndVideoFile(long sessionId) {
        return ACDBOperationCenter.getInstance().getImageAndVideoFile(sessionId);
    }


    /**
     * 删除会话的所有图文视频文件
     */
    public void deleteFileByDialogId(long sessionId) {
        ACDBOperationCenter.getInstance().deleteFileByDialogId(sessionId);
    }

    /**
     * 根据localId删除文件
     */
    public void deleteFileByLocalId(long localId) {
        ACDBOperationCenter.getInstance().deleteFileByLocalId(localId);
    }

    /**
     * 获取服务器时间
     */
    public long getCurrentServerTime() {
        // getCurCServerTimeMillis is the millisecond variant; both read the time the endpoint
        // tracks.
        return ACNettyEndpoint.getInstance().getCurrentServerTime();
    }

    /**
     * 获取当前服务器时间（毫秒）
     */
    public long getCurServerTimeMillis() {
        return ACNettyEndpoint.getInstance().getCurServerTimeMillis();
    }


    /**
     * 获取服务器时间
     *
     * @param acCallBack 获取服务器时间
     */
    public void requestCurrentServerTime(final ACCallBack acCallBack) {
        // Asynchronous: the result comes back through acCallBack.
        MessageHandler.getInstance().requestCurrentServerTime(acCallBack);
    }


    public void updateMessageServerCallback(LMessage message) {
        ACDBOperationCenter.getInstance().updateMessageServerCallback(message);
    }

    /**
     * 获取会话缓存里的会话数据
     *
     * @return 会话缓存信息
     */
    public List<LDialog> getAllConversationsBySort() {
        return ConversationHandler.getInstance().getAllConversationsBySort();
    }


    /**
     * 获取或创建会话数据
     *
     * @param dialogId 会话ID
     * @return LDialog
     */
    public LDialog getOrCreateDialog(Long dialogId) {
        // The boxed id is unboxed, so a null dialogId throws NullPointerException.
        return ACDistributionCenter.getInstance().getOrCreateDialog(dialogId.longValue());
    }

    /**
     * 获取或创建会话数据
     *
     * @param dialogId 会话ID
     * @return LDialog
     */
    public LDialog getOrCreateTempDialog(Long dialogId) {
        // Unlike getOrCreateDialog, it passes the boxed Long straight to the center.
        return ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);
    }

    /**
     * 获取会话基本信息
     *
     * @param dialogId  会话ID
     * @return LDialog
     */
    public LDialog getDialogFromCache(Long dialogId) {
        return ACDistributionCenter.getInstance().getDialogFromCache(dialogId);
    }

    /**
     * 移除会话数据
     *
     * @param dialog  会话
     */
    public void removeDialog(LDialog dialog) {
        ACDistributionCenter.getInstance().removeDialog(dialog);
    }

    /**
     * 更新用户状态
     */
    public void updateUserStatus(boolean isReaded) {
        ACUserConfigurationCenter.getInstance().updateUserStatus(isReaded);
    }

    /**
     * 更新会话阅后即焚配置
     */
    public void updateChatDialogBurnAfterReadingConfig(long dialogId, int visibilityLimit, boolean isSnapshot, long receiverId, ACCallBack acCallBack) {
        ConversationHandler.getInstance().updateChatDialogBurnAfterReadingConfig(dialogId, visibilityLimit, isSnapshot, receiverId, acCallBack);
    }

    /**
     * 更新会话消息有效期配置
     */
    public void updateChatDialogMsgLifetimeConfig(long dialogId, int msgLifetime, boolean isCascadeUpdate, ACCallBack acCallBack) {
        ConversationHandler.getInstance().updateChatDialogMsgLifetimeConfig(dialogId, msgLifetime, isCascadeUpdate, acCallBack);
    }

    /**
     * 更新会话截屏通知配置
     */
    public void updateChatDialogScreenshotConfig(long dialogId, int screenshotAlert, boolean isCascadeUpdate, ACCallBack acCallBack) {
        ConversationHandler.getInstance().updateChatDialogScreenshotConfig(dialogId, screenshotAlert, isCascadeUpdate, acCallBack);
    }
    /**
     * limit and sortAsc go unchanged to the database query, which pages around the given localId.
     */
    public ArrayList<ImageInfo> getImageInfo(long localId, long sessionId, int limit, boolean sortAsc) {
        return ACDBOperationCenter.getInstance().getImageInfo(localId, sessionId, limit, sortAsc);
    }

    /**
     * 更新会话信息
     */
    public void updateDialog(LDialog dialog) {
        // Writes the dialog both to the distribution center's cache and to the database through
        // putDialogAndDB.
        ACDistributionCenter.getInstance().putDialogAndDB(dialog);
    }

    /**
     * 【多媒体图片】根据localId获取当前消息
     * 此方法慎用，同步查询，如果处于一个循环里面，建议用下面的方法
     * @see #getMessageListByLocalId(ArrayList localIds)
     */
    @Nullable
    public LMessage getMessageByLocalId(long localId) {
        return ACDBOperationCenter.getInstance().getMessageByLocalId(localId);
    }

    /**
     * Runs the same query as getMessageByLocalId and can return null too.
     */
    @Nullable
    public LMessage getMessageById(long localId) {
        return ACDBOperationCenter.getInstance().getMessageByLocalId(localId);
    }

    /**
     * 通过传入localIds到数据库拿到消息列表
     *
     * @param localIds localIds
     * @return List<LMessage>
     */
    public List<LMessage> getMessageListByLocalId(ArrayList<Long> localIds) {
        // One query for many ids, which avoids the per-id synchronous lookups of
        // getMessageByLocalId.
        return ACDBOperationCenter.getInstance().getMessageListByLocalId(localIds);
    }


    /**
     * 设置连接状态监听器，用于获取连接状态
     *
     * @param connectStatusListener ConnectionStatusListener
     */
    public void setConnectionStatusListener(SDKListener.ConnectionStatusListener connectStatusListener) {
        SDKListenerEventSub.getInstance().initConnectionStatusListener(connectStatusListener);
    }


    /**
     * 设置消息监听器，收到消息时，回调此方法
     *
     * @param messageListener OnReceiveMessageListener
     */
    public void setOnReceiveMessageListener(SDKListener.OnReceiveMessageWrapperListener messageListener) {
        SDKListenerEventSub.getInstance().initReceiveMessageListener(messageListener);
    }



    /**
     * 发送消息
     *
     * @param message LMessage
     */
    public void sendMessage(LMessage message) {
        MessageHandler.getInstance().sendMessage(message);
    }

    /**
     * 发送消息 批量
     *
     * @param messageList List<LMessage>
     */
    public void sendMessage(List<LMessage> messageList) {
        // Batch form that hands the whole list to MessageHandler in one call.
        MessageHandler.getInstance().sendMessage(messageList);
    }

    /**
     * 获取消息
     *
     * @param id                消息唯一ID
     * @param getMessageCallback 异步返回查询结果
     */
    public void getMessage(long id, MessageCallback getMessageCallback) {
        // Packs id, callback and the method name "getMessage" into a map. MessageHandler.task
        // turns the map into a task, which runs on the TransExecutor executor and not on the
        // calling thread; the result comes back only through getMessageCallback.
        TransExecutor transExecutor = TransExecutor.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("callback", getMessageCallback);
        params.put("method", "getMessage");
        transExecutor.executor.submit(MessageHandler.getInstance().task(params));
    }


    /**
     * 搜索群消息（条件 - 链接）
     */
    public List<LMessage> searchLinkMessages(long sessionId) {
        return ACDBOperationCenter.getInstance().searchLinkMessages(sessionId);
    }

    /**
     * 搜索群消息（条件 - 用户ID）
     */
    public Flowable<List<LMessage>> searchMemberRecordMessages(long sessionId, long userId) {
        return ACDBOperationCenter.getInstance().searchMemberRecordMessages(sessionId, userId);
    }

    /**
     * 搜索群消息（条件 - 消息内容）
     */
    public List<LMessage> searchRecordTxtMessages(long sessionId, CharSequence msgContent) {
        return ACDBOperationCenter.getInstance().searchRecordTxtMessages(sessionId, msgContent);
    }
    /**
     * 设置Push监听器
     *
     * @param listener ReceivePushListener
     */
    public void setReceivePushListener(SDKListener.ReceivePushListener listener) {
        SDKListenerEventSub.getInstance().initReceivePushListener(listener);
    }

    /**
     * 添加媒体消息类型
     *
     * @param msgType  消息类型
     * @param msgClass 实体类型
     */
    public void addMediaStore(Integer msgType, Class<? extends ACMediaObject> msgClass) {
        // Registers which ACMediaObject subclass handles a message type in the ACMediaStore
        // registry.
        ACMediaStore.Instance().putMediaStore(msgType, msgClass);
    }

    /**
     * 发送 FCM token 至服务器端
     */
    public void sendFCMTokenToServer(final String token) {
        // The token goes to the server through MessageHandler; isEnablePush is not checked here.
        MessageHandler.getInstance().sendFCMTokenToServer(token);
    }

    /**
     * 初始化OSS参数，传入为空时使用本地保存的配置
     *
     * @param mapConfig Map<String, Object>
     */
    public void setOssConfig(Map<String, Object> mapConfig) {
        // Case trace: with null, the config saved under "ac.oss.config" is read; if nothing is
        // saved it returns without initializing. Otherwise the saved JSON is parsed, saved again
        // if non-empty, and used for init. With a non-null map, config stays empty, the next block
        // is skipped, and the map is saved only if non-empty; init still runs even for an empty
        // map.
        String config = "";
        if (mapConfig == null) {
            config = PrefsHelper.getString(NativeLibChecker.InstanceHolder.INSTANCE.context, "ac.oss.config", "");
            if (TextUtils.isEmpty(config)) {
                return;
            }
        }
        if (!TextUtils.isEmpty(config)) {
            // Parsed with fastjson into a raw Map; if parsing yields null, init receives null.
            Map map = JSON.parseObject(config, Map.class);
            if (map != null && map.size() > 0) {
                PrefsHelper.putString(NativeLibChecker.InstanceHolder.INSTANCE.context, "ac.oss.config", JSON.toJSONString(map));
            }
            ACAliyunManager.getInstance().init(NativeLibChecker.InstanceHolder.INSTANCE.context, map); // 初始化OSS
            return;
        }
        if (mapConfig != null && mapConfig.size() > 0) {
            PrefsHelper.putString(NativeLibChecker.InstanceHolder.INSTANCE.context, "ac.oss.config", JSON.toJSONString(mapConfig));
        }
        ACAliyunManager.getInstance().init(NativeLibChecker.InstanceHolder.INSTANCE.context, mapConfig); // 初始化OSS
    }

    /**
     * 初始化xLog
     *
     * @param context Context
     */
    public void initXLog(Context context) {
        try {
            // 检查存储权限
            if (PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
                ACLogUtil.e(TAG, "No storage permission, skipping xlog initialization");
                return;
            }

            // The cache directory sits under the app's private files dir; log files go to
            // ACLogUtil.XLogPath with the "XL" name prefix.
            String cachePath = context.getFilesDir() + "/xlog";
            String pubKey = "53f48875e6f212a796863df353fad84bc876c98d4b085892475b9b09e8ed9130";

            Xlog.appenderOpen(2, 0, cachePath, ACLogUtil.XLogPath, "XL", pubKey);
            Xlog.setConsoleLogOpen(false); // 是否打印日志到控制台
            // Switched to Xlog only after appenderOpen returns, so a failure there leaves it to
            // the fallback branches.
            com.teldetix.tencent.mars.xlog.Log.logImp = new Xlog(); // 设置日志实现
            ACLogUtil.d(TAG, "Xlog initialized successfully");
        } catch (UnsatisfiedLinkError e) {
            ACLogUtil.e(TAG, "Failed to initialize xlog (native method not found): " + e.getMessage());
            // 如果xlog初始化失败，回退到Android日志
            initFallbackLogging();
        } catch (Exception e) {
            ACLogUtil.e(TAG, "Error initializing xlog: " + e.getMessage());
            // 如果xlog初始化失败，回退到Android日志
            initFallbackLogging();
        }
    }

    /**
     * 初始化回退日志（使用Android Log）
     */
    private void initFallbackLogging() {
        try {
            Log.w(TAG, "Using fallback logging (Android Log) - Xlog initialization failed");
            // 使用Android的Log类作为日志实现
            com.teldetix.tencent.mars.xlog.Log.logImp = new com.teldetix.tencent.mars.xlog.Log.LogImp() {
                @Override
                public void logD(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.d(tag, log);
                }

                @Override
                public void logE(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.e(tag, log);
                }

                @Override
                public void logI(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.i(tag, log);
                }

                public void logV(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.v(tag, log);
                }

                @Override
                public void logW(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.w(tag, log);
                }

                public void logF(String tag, String filename, String funcname, int type, int pid, long tid, long maintid, String log) {
                    Log.wtf(tag, log);
                }

                public int getLogLevel() {
                    return 0; // 默认日志级别
                }

                public void appenderClose() {
                    // Android Log不需要关闭操作
                }

                public void appenderFlush(boolean sync) {
                    // Android Log不需要刷新操作
                }
            };
            ACLogUtil.d(TAG, "Fallback logging initialized successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize fallback logging: " + e.getMessage());
        }
    }

    /**
     * 上传日志
     */
    public void reportLog() {
        // Builds an upload request of log type 101, stamped with the current wall-clock time, and
        // hands it to the endpoint to run after a 1 second delay.
        ACXLNotificationObject.UploadAppLogNotification uploadAppLogNotification = new ACXLNotificationObject.UploadAppLogNotification();
        uploadAppLogNotification.setLogType(101);
        uploadAppLogNotification.startTime = System.currentTimeMillis();
        ACNettyEndpoint.getInstance().submit(new UploadAppLogRunnable(uploadAppLogNotification), 1, TimeUnit.SECONDS);
    }

    public void setupBouncyCastle() {
        // 触发EcdsaVerifier类的初始化
        char[] hexChars = EcdsaVerifier.HEX_CHARS;
        // Security.addProvider appends at the lowest preference and returns -1 without change if a
        // provider of the same name is already installed, so repeated init calls do not register
        // it twice.
        BouncyCastleProvider provider = new BouncyCastleProvider();
        Security.addProvider(provider);
    }

}
