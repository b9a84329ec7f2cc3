/*
 * Gives the app one lazily created entry point to the messaging SDK and forwards nearly every call
 * to ACCoreClient, adding only a few null checks of its own. init first initialises the core
 * client and then installs two event bridges. The connection-status forwarder and the
 * receive-message wrapper pass core events to the connection listeners in ListenerRegistry and to
 * the message listeners held by the chat manager. Connection listeners go into the shared
 * ListenerRegistry list and the recall listener into its single slot. Conversation, message,
 * read/receive and system listeners go to the chat manager captured at construction.
 */
package com.teldetix.aclib.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teldetix.aclib.base.core.ACCoreClient;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.exceptions.ACException;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.option.ACIMOptions;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.listener.ListenerRegistry;
import com.teldetix.aclib.trans.listener.ACConnectionListener;
import com.teldetix.aclib.trans.listener.ACConversationListener;
import com.teldetix.aclib.trans.listener.ACMessageListener;
import com.teldetix.aclib.trans.listener.ACMessageReadOrReceiverListener;
import com.teldetix.aclib.trans.listener.ACRecallMessageListener;
import com.teldetix.aclib.trans.listener.ACSysReceiverListener;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ACClient {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * client.
     */
    private static volatile ACClient instance;
    private ACChatManager chatManager;
    private static final String TAG = "ACClient";



    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so getInstance is the only way to create a client. The chat manager reference is
     * taken once here and never reassigned, so chatManager() always returns this same object.
     */
    private ACClient() {
        if (chatManager == null) {
            chatManager = ACChatManager.getInstance();
        }
    }

    /**
     * The unsynchronised first check keeps later calls free of locking. The second check inside
     * the lock stops two threads that both saw null from each creating a client.
     */
    public static ACClient getInstance() {
        if (instance == null) {
            synchronized (ACClient.class) {
                if (instance == null) {
                    instance = new ACClient();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param userId   用户ID
     * @param token    登录令牌
     * @param callBack
     */
    public void loginWithToken(Long userId, String token, ACCallBack callBack) {
        // Arguments go to the core connect unchanged; nothing is checked or cached here.
        ACCoreClient.getInstance().connect(userId, token, callBack);
    }

    /**
     * 断开连接
     *
     * @param clear
     */
    public void disconnect(Boolean clear) {
        // A null Boolean counts as false, and the core receives the inverse. clear=true becomes
        // disconnect(false); false or null becomes disconnect(true).
        boolean isClear = (clear != null && clear);
        ACCoreClient.getInstance().disconnect(!isClear);
    }

    /**
     * Sends a request whose reply arrives on acCallBack, whereas the two getters below return core
     * values directly without a request.
     */
    public void requestCurrentServerTime(ACCallBack acCallBack) {
        ACCoreClient.getInstance().requestCurrentServerTime(acCallBack);
    }

    public long getCurrentServerTime() {
        return ACCoreClient.getInstance().getCurrentServerTime();
    }

    public long getCurServerTimeMillis() {
        return ACCoreClient.getInstance().getCurServerTimeMillis();
    }

    /**
     * Reads the core state at the moment of the call; later changes reach the app through the
     * connection listeners wired in registerEventListener.
     */
    public boolean isConnectionOk() {
        return ACCoreClient.getInstance().isConnectOK();
    }

    /**
     * Returns the manager captured at construction. onReceivedMessage walks the listener list from
     * its getMessageListeners.
     */
    public ACChatManager chatManager() {
        return chatManager;
    }

    private boolean isInitialized = false;

    /**
     * synchronized, so concurrent init calls run one after another. If core init throws
     * ACException, the method exits before registering listeners and no events are forwarded. A
     * repeated call passes new bridge objects to the core setters again.
     */
    public synchronized void init(Context context, ACIMOptions options) throws ACException {
        ACCoreClient.getInstance().init(context, options);
        registerEventListener();
    }

    /**
     * The receive wrapper looks up chatManager() and the registry each time an event fires, not at
     * registration. Listeners added after init therefore still receive events.
     */
    private void registerEventListener() {
        // 注册连接状态监听器，将SDK连接状态变化转发到应用层监听器
        ACCoreClient.getInstance().setConnectionStatusListener(new ConnectionStatusForwarder());

        // 注册消息接收监听器
        ACCoreClient.getInstance().setOnReceiveMessageListener(new SDKListener.OnReceiveMessageWrapperListener() {
            @Override
            public  void onOfflineMessageSyncFinish() {
                // The null-list check guards the loop, and null entries are skipped so one empty
                // slot does not stop delivery to the rest.
                if (ListenerRegistry.getInstance().listeners != null) {
                    for (ACConnectionListener listener : ListenerRegistry.getInstance().listeners) {
                        if (listener != null)
                            listener.onOfflineMessageSyncFinish();
                    }
                }
            }

            // Same fan-out as the sync-finish callback, walking the registry list in its stored
            // order.
            @Override
            public  void onOfflineMessageSyncStart() {
                if (ListenerRegistry.getInstance().listeners != null) {
                    for (ACConnectionListener listener : ListenerRegistry.getInstance().listeners) {
                        if (listener != null)
                            listener.onOfflineMessageSyncStart();
                    }
                }
            }

            /**
             * 当接收到消息时被动调用, 将消息分发给所有消息监听器
             * @param message
             * @return 监听器列表为null时返回false, 否则返回true
             */
            @Override
            public boolean onReceivedMessage(List<LMessage> message) {
                if (chatManager().getMessageListeners() == null) {
                    return false;
                }
                // getMessageListeners is called a second time here rather than reused from the
                // check above. Each listener receives the whole batch list in one call, not one
                // message at a time.
                for (ACMessageListener listener : chatManager().getMessageListeners()) {
                    if (listener != null) {
                        listener.onMessageReceived(message);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 登记通知类型对应的类
     * @param actionName 监听的类型
     * @param notification 监听的类，必须继承ACXLNotificationObject
     */
    public void addXLNotification(int actionName, Class<? extends ACXLNotificationObject> notification){
        // Writes straight into the shared store's notificationStore under the action number, with
        // no null check on the class.
        ACXLNotificationStore.Instance().notificationStore.put(actionName, notification);
    }
    /**
     * 添加媒体存储管理器
     *
     * @param mediaType  媒体类型（如图片、音频等）
     * @param mediaClass 媒体类，为null时不做处理
     */
    public void addMediaStore(Integer mediaType, Class<? extends ACMediaObject> mediaClass) {

        // A null class is dropped before it reaches core; a null mediaType is not checked and
        // passes through.
        if (mediaClass == null) {
            return;
        }
        // 将媒体类通知给核心客户端
        ACCoreClient.getInstance().addMediaStore(mediaType, mediaClass);
    }

    /**
     * 更新chat token
     *
     * @param token 新的token
     */
    public void updateChatToken(String token) {
        ACCoreClient.getInstance().updateChatToken(token);
    }

    /**
     * 获取图片信息
     *
     * @param dialogId 会话ID
     * @param start    开始索引
     * @param count    消息数量
     * @param isforward 是否正向排序
     * @return 图片信息列表
     */
    public ArrayList<ImageInfo> getImageInfo(long dialogId, long start, int count, boolean isforward) {
        // Paging parameters pass through unchanged; how start, count and direction are applied is
        // decided by the core query.
        return ACCoreClient.getInstance().getImageInfo(dialogId, start, count, isforward);
    }

    /**
     * 创建临时会话
     *
     * @param dialogId
     * @return
     */
    public LDialog getOrCreateTempDialog(Long dialogId) {
        return ACCoreClient.getInstance().getOrCreateTempDialog(dialogId);
    }

    public LDialog getOrCreateDialog(Long dialogId) {
        return ACCoreClient.getInstance().getOrCreateDialog(dialogId);
    }

    public LDialog getDialogFromCache(Long dialogId) {
        return ACCoreClient.getInstance().getDialogFromCache(dialogId);
    }

    /**
     * 添加连接监听器
     * @param listener
     */
    public void addConnectionListener(ACConnectionListener listener) {
        // Null listeners, a missing registry list and listeners already present are all ignored.
        // Adding the same listener twice therefore still gives one callback per event.
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (listener != null) {
            if (registry.listeners != null && !registry.listeners.contains(listener)) {
                registry.listeners.add(listener);
            }
        }
    }

    /**
     * 移除连接监听器
     * @param listener
     */
    public void removeConnectionListener(ACConnectionListener listener) {
        // Removing null, or a listener that was never added, does nothing.
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (listener != null) {
            if (registry.listeners != null && registry.listeners.contains(listener)) {
                registry.listeners.remove(listener);
            }
        }
    }

    /**
     * 设置消息撤回监听器
     * @param listener
     */
    public void setOnRecallMessageListener(ACRecallMessageListener listener) {
        // Single slot, unlike the connection listener list: a new listener replaces the previous
        // one, and null leaves the slot empty.
        ListenerRegistry.getInstance().recallMessageListener = listener;
    }

    /**
     * 添加会话监听器
     * @param listener
     */
    public void addConversationListener(ACConversationListener listener) {
        // These listeners are held by the chat manager, not by ListenerRegistry; this class adds
        // no checks of its own.
        chatManager.addConversationListener(listener);
    }

    /**
     * 设置消息已读或已收到的监听器
     * @param listener
     */
    public void setMessageReadOrReceiverListener(ACMessageReadOrReceiverListener listener) {
        chatManager.setMessageReadOrReceiverListener(listener);
    }

    /**
     * 设置系统消息接收监听器
     * @param listener
     */
    public void setSysMsgReceiverListener(ACSysReceiverListener listener) {
        chatManager.setSysMsgReceiverListener(listener);
    }

    /**
     * 移除会话监听器
     * @param listener
     */
    public void removeConversationListener(ACConversationListener listener) {
        chatManager.removeConversationListener(listener);
    }

    /**
     * Listeners added here are the ones that onReceivedMessage iterates for each incoming batch.
     */
    public void addMessageListener(ACMessageListener listener) {
        chatManager.addMessageListener(listener);
    }

    public void removeMessageListener(ACMessageListener listener) {
        chatManager.removeMessageListener(listener);
    }

    /**
     * 获取所有会话（已排序）
     *
     * @return 排序后的会话列表
     */
    public List<LDialog> getAllConversationsBySort() {
        return ACCoreClient.getInstance().getAllConversationsBySort();

    }

    /**
     * 根据本地消息ID获取消息
     *
     * @param localId 本地消息ID
     * @return 消息对象
     */
    public LMessage getMessageByLocalId(long localId) {
        return ACCoreClient.getInstance().getMessageByLocalId(localId);
    }

    /**
     * 异步根据本地消息ID获取消息
     *
     * @param localId 本地消息ID
     * @return 异步返回消息对象的流
     */
    public Flowable<LMessage> asyncGetMessageByLocalId(long localId) {
        // Returns the core Flowable as is; when and on which thread it emits follows the core
        // implementation.
        return ACCoreClient.getInstance().asyncGetMessageByLocalId(localId);
    }

    /**
     * 获取消息列表，根据本地消息ID列表
     *
     * @param localIds 本地消息ID列表
     * @return 消息列表
     */
    public List<LMessage> getMessageListByLocalId(ArrayList<Long> localIds) {
        return ACCoreClient.getInstance().getMessageListByLocalId(localIds);
    }

    /**
     * 将消息插入数据库
     *
     * @param message 消息对象
     */
    public void insertMessageToDB(LMessage message) {
        // The single-message and list overloads call separate core methods; the list version does
        // not loop over this one.
        ACCoreClient.getInstance().insertMessageToDB(message);
    }

    /**
     * 将消息列表插入数据库
     *
     * @param messages 消息列表
     */
    public void insertMessageToDB(List<LMessage> messages) {
        ACCoreClient.getInstance().insertMessageToDB(messages);
    }

    /**
     * 删除数据库中的消息
     *
     * @param dbId 消息数据库ID
     */
    public void deleteMessageFromDB(long dbId) {
        ACCoreClient.getInstance().deleteMessageFromDB(dbId);
    }

    /**
     * 清空回话历史消息
     */
    public void deleteMessageByDialogId(long dialogId) {
        ACCoreClient.getInstance().deleteMessageByDialogId(dialogId);
    }

    /**
     * 通过dialogId 获取所有的图片和视频文件
     */
    public List<LFile> getImageAndVideoFile(long dialogId) {
        return ACCoreClient.getInstance().getImageAndVideoFile(dialogId);
    }

    /**
     * 加载消息
     *
     * @param dialogId  会话ID
     * @param lastMsgId 最后一条消息ID
     * @return 消息的异步流
     */
    public Flowable<List<LMessage>> loadMsgFromId(long dialogId, int lastMsgId) {
        // lastMsgId is an int, while loadMsgFromMsgId takes a long msgId. Ids outside int range
        // cannot be passed through this method.
        return ACCoreClient.getInstance().loadMsgFromId(dialogId, lastMsgId);
    }

    /**
     * 根据本地对话ID和消息ID获取消息
     *
     * @param localDialogId 本地对话ID
     * @param msgId         消息ID
     * @return 消息的异步流
     */
    public Flowable<List<LMessage>> loadMsgFromMsgId(long localDialogId, long msgId) {
        return ACCoreClient.getInstance().loadMsgFromMsgId(localDialogId, msgId);
    }

    /**
     * 根据dialog id 获取所有的文件消息
     *
     * @param dialogId
     * @return
     */
    public List<LMessage> getAllFileMessage(long dialogId) {
        return ACCoreClient.getInstance().getAllFileMessage(dialogId);
    }

    /**
     * 在会话中搜索文本消息记录
     *
     * @return
     */
    public List<LMessage> searchRecordTxtMessages(long dialogId, CharSequence keyword) {
        // keyword is passed as a CharSequence without trimming or null checks.
        return ACCoreClient.getInstance().searchRecordTxtMessages(dialogId, keyword);
    }

    /**
     * 获取该用户的聊天记录
     *
     * @param chatDialogId
     * @param memberId
     * @return
     */
    public Flowable<List<LMessage>> searchMemberRecordMessages(long chatDialogId, long memberId) {
        return ACCoreClient.getInstance().searchMemberRecordMessages(chatDialogId, memberId);
    }

    public List<LMessage> loadFirstMessage(long dialogId, int limit) {
        return ACCoreClient.getInstance().loadFirstMessage(dialogId, limit);
    }

    public Flowable<List<LMessage>> loadMessagesInRange(long dialogId, long start, long end) {
        return ACCoreClient.getInstance().loadMessagesInRange(dialogId, start, end);
    }

    /**
     * 搜索包含链接的消息记录
     *
     * @param dialogId
     * @return
     */
    public List<LMessage> searchLinkMessages(long dialogId) {
        return ACCoreClient.getInstance().searchLinkMessages(dialogId);
    }

    /**
     * 获取某一个会话的最后一条消息
     *
     * @param dialogId 会话的本地ID
     * @return
     */
    public LMessage getLastMessageByDialogId(long dialogId) {
        return ACCoreClient.getInstance().getLastMessageByDialogId(dialogId);
    }

    /**
     * 更新消息 从接收到回调
     *
     * @param message
     */
    public void updateMessageServerCallback(LMessage message) {
        ACCoreClient.getInstance().updateMessageServerCallback(message);
    }

    /**
     * asyncUpdateOneMessageReadState
     *
     * @param localId
     */
    public void asyncUpdateOneMessageReadState(long localId, int type) {
        ACCoreClient.getInstance().asyncUpdateOneMessageReadState(localId, type);
    }
    /**
     * 根据dialog的ID删除所有的File
     *
     * @param dialogId
     */
    public void deleteFileByDialogId(long dialogId) {
        ACCoreClient.getInstance().deleteFileByDialogId(dialogId);
    }
    /**
     * 根据本地ID删除File
     *
     * @param localId
     */
    public void deleteFileByLocalId(long localId) {
        ACCoreClient.getInstance().deleteFileByLocalId(localId);
    }
    /**
     * 删除某一个会话
     *
     * @param dialog 会话
     */
    public void removeDialog(LDialog dialog) {
        ACCoreClient.getInstance().removeDialog(dialog);
    }
    /**
     * 通过消息ID获取消息
     *
     * @param msgId
     */
    public LMessage getMessageById(long msgId) {
        return ACCoreClient.getInstance().getMessageById(msgId);
    }

    /**
     * 设置是否打印日志
     *
     * @param debugEnable true is open, false is close
     */
    public void setLogEnable(boolean debugEnable) {
        ACCoreClient.getInstance().setLogEnable(debugEnable);
    }

    /**
     * 发送fcm
     *
     * @param token
     */
    public void sendFCMTokenToServer(String token) {
        ACCoreClient.getInstance().sendFCMTokenToServer(token);
    }

    public void setServerInfo(String path, Context context) {
        ACCoreClient.getInstance().setServerInfo(path,context);
    }

    /**
     * 更新用户状态
     *
     * @param isOnline true 在线 ，false 离线
     */
    public void updateUserStatus(boolean isOnline) {
        ACCoreClient.getInstance().updateUserStatus(isOnline);
    }

    /**
     * 修改消息的接收状态
     *
     * @param localId    msgId
     * @param readStatus 接收状态
     */
    public void updateMessageReceiveState(long localId, int readStatus) {
        ACCoreClient.getInstance().updateMessageReceiveState(localId, readStatus);
    }

    /**
     * 更新消息的媒体属性
     *
     * @param message 消息
     */
    public void updateMessageMediaAttribute(LMessage message) {
        ACCoreClient.getInstance().updateMessageMediaAttribute(message);
    }

    /**
     * asyncUpdateMessageReceiveState
     *
     * @param localId    msgId
     * @param readStatus 接收状态
     */
    public void asyncUpdateMessageReceiveState(long localId, int readStatus) {
        // Takes the same arguments as updateMessageReceiveState and differs only in which core
        // method runs.
        ACCoreClient.getInstance().asyncUpdateMessageReceiveState(localId, readStatus);
    }


    /**
     * 修改消息的读取状态
     *
     * @param localId
     * @param isReceive true 已读 , false : 未读
     */
    public void updateMessageReadState(long localId, boolean isReceive) {
        ACCoreClient.getInstance().updateMessageReadState(localId, isReceive);
    }

    /**
     * 根据dialog更新这个dialog
     *
     * @param dialog
     */
    public void updateDialog(LDialog dialog) {
        ACCoreClient.getInstance().updateDialog(dialog);
    }

    /**
     * 更新聊天对话中的截屏设置
     *
     * @param dialogId      会话ID
     * @param dialogType    会话类型
     * @param enable        是否启用截屏
     * @param acCallBack
     */
    public void updateChatDialogScreenshotConfig(long dialogId, int dialogType, boolean enable, ACCallBack acCallBack) {
        // No local state changes; acCallBack goes to core unchanged. The outcome reaches the app
        // only through it.
        ACCoreClient.getInstance().updateChatDialogScreenshotConfig(dialogId, dialogType, enable, acCallBack);
    }

    /**
     * 更新会话消息的生命周期设置
     *
     * @param dialogId      会话ID
     * @param dialogType    会话类型
     * @param messageLifetime 消息生命周期
     * @param acCallBack
     */
    public void updateChatDialogMsgLifetimeConfig(long dialogId, int dialogType, boolean messageLifetime, ACCallBack acCallBack) {
        // messageLifetime is only a boolean here, with no duration. The burn-after-reading call
        // below takes a ttl as well.
        ACCoreClient.getInstance().updateChatDialogMsgLifetimeConfig(dialogId, dialogType, messageLifetime, acCallBack);
    }

    /**
     * 更新会话的阅后即焚设置
     *
     * @param dialogId      会话ID
     * @param dialogType    会话类型
     * @param isBurnAfterReading 是否阅后即焚
     * @param ttl           消息生存时间
     * @param acCallBack
     */
    public void updateChatDialogBurnAfterReadingConfig(long dialogId, int dialogType, boolean isBurnAfterReading, long ttl, ACCallBack acCallBack) {
        ACCoreClient.getInstance().updateChatDialogBurnAfterReadingConfig(dialogId, dialogType, isBurnAfterReading, ttl, acCallBack);
    }

    /**
     * 设置oss服务器的属性，为null时不做处理
     *
     * @param config oss 的配置.
     */
    public void setOssConfig(Map<String, Object> config) {
        // A null config returns early so core never sees it; an empty map is still forwarded.
        if (config == null) {
            return;
        }
        ACCoreClient.getInstance().setOssConfig(config);
    }
}
