/*
 * Single process-wide wrapper around the ACClient chat SDK. init configures the client with FCM
 * push and registers seven listener objects; NetworkAdapter then adds the media and notification
 * type mappings, and connect logs in with a user id and token and, once login succeeds, sends the
 * FCM token to the server. Message sending attaches an ACCallBack to each LMessage that turns
 * client progress into MPChatEvent posts on the default EventBus, and for two error codes also
 * inserts a local failure message into the dialog. The initialized flag is the only state shared
 * across methods: it blocks a repeat init and makes isConnected answer false before init.
 */
package app.teldetix;

import android.content.Context;
import org.greenrobot.eventbus.EventBus;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.option.ACIMOptions;
import com.teldetix.aclib.push.ACPushConfig;
import com.teldetix.aclib.push.ACPushHelper;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.forward.MessageFactory;
import app.push.PushUtil;
import org.mp.business.event.MPChatEvent;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPMediaObject;
import org.lanvizo.xlnet.XLNotificationObject;

/**
 * ACIM 网络管理器
 */
public class ACIMNetworkManager {
    /**
     * Singleton. isConnected reports false until init has completed client setup.
     */
    private static volatile ACIMNetworkManager instance;

    /**
     * Application-wide context taken from the context given to init; it is the context handed to
     * ACClient.init.
     */
    private Context appContext;
    /**
     * Becomes true inside init right after the client is initialised and never goes back to false;
     * read by init and isConnected.
     */
    private boolean initialized = false;

    private ACIMNetworkManager() {
    }

    /**
     * 构建 ACIM 选项配置
     */
    private ACIMOptions buildOptions() {
        // Only the push configuration is set, with FCM enabled; every other ACIMOptions setting is
        // left at its default.
        ACIMOptions opts = new ACIMOptions();

        ACPushConfig.Builder pushConfig = new ACPushConfig.Builder();//推送配置
        pushConfig.enableFCM(true);
        ACPushConfig transform = pushConfig.build();

        opts.setPushConfig(transform);

        return opts;
    }

    /**
     * Builds a fresh map from notification constructor id to the class ACClient should instantiate
     * for it. Some keys come from ACXLNotificationObject subclasses while the value is always an
     * XLNotificationObject class, so the id and the instantiated class can belong to different
     * types.
     */
    private Map buildNotificationMap() {
        // HashMap keeps one entry per key, so if two constructor ids were equal the later put
        // would silently replace the earlier one, and the count logged by registerXLNotifications
        // would count distinct ids only.
        Map<Integer, Class<?>> map = new HashMap<>();

// === 更新 ===
        map.put(XLNotificationObject.UserUpdateAvatarNotification.constructor,
                XLNotificationObject.UserUpdateAvatarNotification.class);
        map.put(XLNotificationObject.UserUpdateNickNameNotification.constructor,
                XLNotificationObject.UserUpdateNickNameNotification.class);

// === 联系人 ===
        map.put(XLNotificationObject.ContactChangedNotification.constructor,
                XLNotificationObject.ContactChangedNotification.class);

// === 私聊阅后即焚 ===
        map.put(ACXLNotificationObject.ACTurnOnPrivateChatBurnAfterReadingNotification.constructor,
                XLNotificationObject.TurnOnPrivateChatBurnAfterReadingNotification.class);
        map.put(ACXLNotificationObject.ACTurnOffPrivateChatBurnAfterReadingNotification.constructor,
                XLNotificationObject.TurnOffPrivateChatBurnAfterReadingNotification.class);

// === 私聊截屏 ===
        map.put(XLNotificationObject.TakePrivateChatScreenshotNotification.constructor,
                XLNotificationObject.TakePrivateChatScreenshotNotification.class);
        map.put(ACXLNotificationObject.ACTurnOnPrivateChatTakeScreenshotNotification.constructor,
                XLNotificationObject.TurnOnPrivateChatTakeScreenshotNotification.class);
        map.put(ACXLNotificationObject.ACTurnOffPrivateChatTakeScreenshotNotification.constructor,
                XLNotificationObject.TurnOffPrivateChatTakeScreenshotNotification.class);

// === 语音通话 ===
        map.put(XLNotificationObject.StartPrivateAudioCallNotification.constructor,
                XLNotificationObject.StartPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.AnswerPrivateAudioCallNotification.constructor,
                XLNotificationObject.AnswerPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.RejectPrivateAudioCallNotification.constructor,
                XLNotificationObject.RejectPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.CancelPrivateAudioCallNotification.constructor,
                XLNotificationObject.CancelPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.EndPrivateAudioCallNotification.constructor,
                XLNotificationObject.EndPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.TimeOutPrivateAudioCallNotification.constructor,
                XLNotificationObject.TimeOutPrivateAudioCallNotification.class);
        map.put(XLNotificationObject.CloseAudioCallMuteNotification.constructor,
                XLNotificationObject.CloseAudioCallMuteNotification.class);

// === 撤回消息 ===
        map.put(ACXLNotificationObject.ACRecallPrivateChatMessageNotification.constructor,
                XLNotificationObject.RecallPrivateChatMessageNotification.class);
        map.put(ACXLNotificationObject.ACRecallGroupChatMessageNotification.constructor,
                XLNotificationObject.RecallGroupChatMessageNotification.class);

// === 群聊 ===
        map.put(XLNotificationObject.UpdateGroupChatTitleNotification.constructor,
                XLNotificationObject.UpdateGroupChatTitleNotification.class);
        map.put(XLNotificationObject.AddGroupChatUserNotification.constructor,
                XLNotificationObject.AddGroupChatUserNotification.class);
        map.put(XLNotificationObject.DeleteGroupChatUserAsOperatorNotification.constructor,
                XLNotificationObject.DeleteGroupChatUserAsOperatorNotification.class);
        map.put(XLNotificationObject.DeleteGroupChatUserAsTargetMemberNotification.constructor,
                XLNotificationObject.DeleteGroupChatUserAsTargetMemberNotification.class);
        map.put(XLNotificationObject.DeleteGroupChatUserAsOtherObserverNotification.constructor,
                XLNotificationObject.DeleteGroupChatUserAsOtherObserverNotification.class);
        map.put(XLNotificationObject.DeleteAndLeaveGroupChatNotification.constructor,
                XLNotificationObject.DeleteAndLeaveGroupChatNotification.class);

// === 群聊截屏 ===
        map.put(XLNotificationObject.TakeGroupChatScreenshotNotification.constructor,
                XLNotificationObject.TakeGroupChatScreenshotNotification.class);
        map.put(ACXLNotificationObject.ACTurnOnGroupChatTakeScreenshotNotification.constructor,
                XLNotificationObject.TurnOnGroupChatTakeScreenshotNotification.class);
        map.put(ACXLNotificationObject.ACTurnOffGroupChatTakeScreenshotNotification.constructor,
                XLNotificationObject.TurnOffGroupChatTakeScreenshotNotification.class);

// === 群聊阅后即焚 ===
        map.put(ACXLNotificationObject.ACTurnOnGroupChatBurnAfterReadingNotification.constructor,
                XLNotificationObject.TurnOnGroupChatBurnAfterReadingNotification.class);
        map.put(ACXLNotificationObject.ACTurnOffGroupChatBurnAfterReadingNotification.constructor,
                XLNotificationObject.TurnOffGroupChatBurnAfterReadingNotification.class);

// === 群管理 ===
        map.put(XLNotificationObject.UpdateGroupLogoNotification.constructor,
                XLNotificationObject.UpdateGroupLogoNotification.class);
        map.put(XLNotificationObject.UpdateGroupNoticeNotification.constructor,
                XLNotificationObject.UpdateGroupNoticeNotification.class);
        map.put(XLNotificationObject.NewUserApplyAddGroupNotification.constructor,
                XLNotificationObject.NewUserApplyAddGroupNotification.class);

// === 群权限 ===
        map.put(XLNotificationObject.TurnOnGroupAuthNotification.constructor,
                XLNotificationObject.TurnOnGroupAuthNotification.class);
        map.put(XLNotificationObject.TurnOffGroupAuthNotification.constructor,
                XLNotificationObject.TurnOffGroupAuthNotification.class);
        map.put(XLNotificationObject.AddGroupChatAdminNotification.constructor,
                XLNotificationObject.AddGroupChatAdminNotification.class);
        map.put(XLNotificationObject.DeleteGroupChatAdminNotification.constructor,
                XLNotificationObject.DeleteGroupChatAdminNotification.class);

// === 群禁言 ===
        map.put(XLNotificationObject.AddGroupChatUserNoticeNotification.constructor,
                XLNotificationObject.AddGroupChatUserNoticeNotification.class);
        map.put(XLNotificationObject.GroupChatMemberBanTalkNotification.constructor,
                XLNotificationObject.GroupChatMemberBanTalkNotification.class);

// === 好友 ===
        map.put(XLNotificationObject.InviterNotification.constructor,
                XLNotificationObject.InviterNotification.class);
        map.put(XLNotificationObject.AddFriendNotification.constructor,
                XLNotificationObject.AddFriendNotification.class);
        map.put(XLNotificationObject.AddFriendV2Notification.constructor,
                XLNotificationObject.AddFriendV2Notification.class);
        map.put(XLNotificationObject.AddFriendTipNotification.constructor,
                XLNotificationObject.AddFriendTipNotification.class);

// === 系统通知 ===
        map.put(XLNotificationObject.SystemTemplateOneNotification.constructor,
                XLNotificationObject.SystemTemplateOneNotification.class);
        map.put(XLNotificationObject.SystemTemplateTwoNotification.constructor,
                XLNotificationObject.SystemTemplateTwoNotification.class);
        map.put(XLNotificationObject.SystemTemplateThreeNotification.constructor,
                XLNotificationObject.SystemTemplateThreeNotification.class);
        map.put(XLNotificationObject.WelcomeNotification.constructor,
                XLNotificationObject.WelcomeNotification.class);
        map.put(XLNotificationObject.InstructionNotification.constructor,
                XLNotificationObject.InstructionNotification.class);
        map.put(XLNotificationObject.ThoseUserWithUnregisteredMobileNotification.constructor,
                XLNotificationObject.ThoseUserWithUnregisteredMobileNotification.class);

// === 账号和群 ===
        map.put(XLNotificationObject.ChangeDeviceLoginNotification.constructor,
                XLNotificationObject.ChangeDeviceLoginNotification.class);
        map.put(XLNotificationObject.DeleteDialogWhenGroupFrozenNotification.constructor,
                XLNotificationObject.DeleteDialogWhenGroupFrozenNotification.class);
        map.put(XLNotificationObject.GroupFrozenNotification.constructor,
                XLNotificationObject.GroupFrozenNotification.class);

// === 消息保存时间 ===
        map.put(ACXLNotificationObject.ACTurnOnGroupMessageLifetimeNotification.constructor,
                XLNotificationObject.TurnOnGroupMessageLifetimeNotification.class);
        map.put(ACXLNotificationObject.ACTurnOffGroupMessageLifetimeNotification.constructor,
                XLNotificationObject.TurnOffGroupMessageLifetimeNotification.class);

// === 红包 ===
        map.put(ACXLNotificationObject.ACRedPacketNotifation.constructor,
                XLNotificationObject.RedPacketNotifation.class);

// === 钱包 ===
        map.put(XLNotificationObject.WalletNotification.constructor,
                XLNotificationObject.WalletNotification.class);
        // Returned as a raw Map; registerXLNotifications reassigns it to Map<Integer, Class<?>>
        // without a cast.
        return map;
    }

    /**
     * 获取单例实例
     */
    public static ACIMNetworkManager getInstance() {
        // Double-checked locking: the first null test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // an instance. The volatile field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (ACIMNetworkManager.class) {
                if (instance == null) {
                    instance = new ACIMNetworkManager();
                }
            }
        }
        return instance;
    }


    /**
     * 注册推送监听器
     */
    private void registerPushListener() {
        // A new DefaultPushListener is created on every call and passed to ACPushHelper's setter.
        ACPushHelper.getInstance().setPushListener(new DefaultPushListener());
    }

    /**
     * 注册系统消息接收监听器
     */
    private void registerSysMsgListener() {
        // Like the other set-style registrations, each call hands the client a newly created
        // listener object.
        ACClient.getInstance().setSysMsgReceiverListener(new SysMessageListener());
    }

    /**
     * 注册连接状态监听器
     */
    private void registerConnectionListener() {
        // Uses addConnectionListener, so calling registerAllListeners again after init adds a
        // further DefaultConnectionListener instead of reusing the old one.
        ACClient.getInstance().addConnectionListener(new DefaultConnectionListener());
        LogUtil.i("ACIMNetworkManager", "ACIM connection status listeners setup completed");
    }

    /**
     * 注册会话监听器
     */
    private void registerConversationListener() {
        // Add-style registration: a second call registers a second DefaultConversationListener.
        ACClient.getInstance().addConversationListener(new DefaultConversationListener());
        LogUtil.i("ACIMNetworkManager", "ACIM conversation listener setup completed");

    }

    /**
     * 注册聊天消息监听器
     */
    private void registerMessageListener() {
        // 注册新消息监听器
        ACClient.getInstance().addMessageListener(new DefaultMessageListener());
        LogUtil.i("ACIMNetworkManager", "ACIM message listener setup completed");

    }

    /**
     * 注册消息阅读/发送监听器
     */
    private void registerReadReceiptListener() {
        // One MessageReceiptListener object is created per call.
        ACClient.getInstance().setMessageReadOrReceiverListener(new MessageReceiptListener());
    }

    /**
     * 注册撤回消息监听器
     */
    private void registerRecallListener() {
        // One RecallMessageListener object is created per call.
        ACClient.getInstance().setOnRecallMessageListener(new RecallMessageListener());
        LogUtil.i("ACIMNetworkManager", "ACIM message listener setup completed");

    }

    /**
     * 注册媒体对象类型
     */
    public void registerMediaTypes() {
        // Maps each media constructor id to its class so the client can build Contact and
        // OpenCardShare objects; NetworkAdapter.init calls this after init.
        ACClient.getInstance().addMediaStore(MPMediaObject.Contact.constructor, MPMediaObject.Contact.class);
        ACClient.getInstance().addMediaStore(MPMediaObject.OpenCardShare.constructor, MPMediaObject.OpenCardShare.class);

    }

    /**
     * 注册XL通知对象类型
     */
    public void registerXLNotifications() {
        // A new map is built on every call, so calling this method twice registers every entry
        // again.
        Map<Integer, Class<?>> map = buildNotificationMap();

        for (Map.Entry<Integer, Class<?>> entry : map.entrySet()) {
            // asSubclass throws ClassCastException if a value is not a subclass of
            // ACXLNotificationObject, which would stop the loop partway with the earlier entries
            // already registered.
            ACClient.getInstance().addXLNotification(entry.getKey(), entry.getValue().asSubclass(ACXLNotificationObject.class));
        }
        // The count is map.size(), that is, the number of distinct constructor ids, not the number
        // of put calls.
        LogUtil.d("ACIMNetworkManager", "Added " + map.size() + " XL notifications");
    }


    /**
     * 进入聊天
     */
    public void enterChat(Long uId) {
        // Passes the id straight to the chat manager without checking for null.
        ACClient.getInstance().chatManager().enterChat(uId);
    }

    /**
     * 初始化ACIM网络管理器
     */
    public synchronized void init(Context context) {
        // The method is synchronized, so two threads cannot both pass this check and initialise
        // the client twice.
        if (initialized) {
            LogUtil.w("ACIMNetworkManager", "ACIMNetworkManager already initialized");
            return;
        }
        try {
            // 保存应用上下文
            this.appContext = context.getApplicationContext();

            // 构建并应用配置
            ACIMOptions options = buildOptions();

            // 初始化ACIM客户端
            ACClient.getInstance().init(appContext, options);

            // Set before the listeners are registered. If a registration throws, the exception
            // still reaches the caller, but later init calls return early without registering
            // again. Each successful call registers one new object per listener type.
            initialized = true;

            // 注册所有监听器
            getInstance().registerAllListeners();

            LogUtil.i("ACIMNetworkManager", "ACIMNetworkManager initialized successfully");

        } catch (Exception e) {
            // Any failure, including one from a listener registration after the flag was set, is
            // logged and rethrown wrapped in a RuntimeException so the caller sees it.
            LogUtil.e("ACIMNetworkManager", "Failed to initialize ACIMNetworkManager: " + e.getMessage(), e);
            throw new RuntimeException("ACIMNetworkManager initialization failed", e);
        }
    }

    /**
     * Reports the client's own connection state once init has set the flag.
     */
    public boolean isConnected() {
        // Keeps the client from being queried before init has run.
        if (!initialized) {
            return false;
        }

        return ACClient.getInstance().isConnectionOk();
    }

    /**
     * 退出聊天
     */
    public void levelChat(Long dialogId) {
        // Passes the dialog id straight to the chat manager's levelChat.
        ACClient.getInstance().chatManager().levelChat(dialogId);
    }

    /**
     * 提交谷歌fcmToken
     */
    public void sendFcmToken(String token) {
        // Sends nothing while the client is not connected, and nothing is queued for later;
        // connect calls this again from its login success callback.
        if (!ACClient.getInstance().isConnectionOk()) {
            return;
        }
        // A null or empty argument is replaced by PushUtil.getToken(); for example, connect passes
        // "" so after login the token always comes from PushUtil.
        if (token == null || token.isEmpty()) {
            token = PushUtil.getToken();
        }



        ACClient.getInstance().sendFCMTokenToServer(token);
    }

    /**
     * 发送消息 逐条
     */
    public void sendMessage(LMessage msg) {
        // The callback is attached before the message is handed to the chat manager, so every
        // callback event of this send reaches it.
        LogUtil.d("发送的原始消息", "" + msg.sendState);
        msg.setSendMessageCallback(new ACCallBack() {
            @Override
            public void onAttached(LMessage message) {
                LogUtil.d("ACIMNetworkManager", "插入db成功");
                //插入数据库成功 要去更新
                EventBus.getDefault().post(new MPChatEvent(message.dialogId, 1, message));

            }

            @Override
            public void onSuccess() {
                LogUtil.d("ACIMNetworkManager", "发送消息成功");
                //更新
                EventBus.getDefault().post(new MPChatEvent(msg.dialogId, 2, msg));
            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onError(int i, String s) {
                // Every error first posts the type 2 event for msg, whatever the code.
                LogUtil.d("ACIMNetworkManager", "发送异常" + "code: " + i + "msg: " + s + "sendstate" + msg.sendState);
                //更新
                EventBus.getDefault().post(new MPChatEvent(msg.dialogId, 2, msg));

                // Only codes 210 and 221 add a local message: 210 uses createSendFailMessage and
                // 221 uses createSendFailNoFriendMessage, each built for msg's dialog, inserted
                // through the chat manager and announced with a type 1 event. Any other code, for
                // example 500, posts only the type 2 update above.
                if (i == 210) {
                    LMessage createSendFailMessage = MessageFactory.createSendFailMessage(msg.dialogId);
                    ACClient.getInstance().chatManager().insertMessage(createSendFailMessage);
                    // 错误消息
                    EventBus.getDefault().post(new MPChatEvent(createSendFailMessage.dialogId, 1, createSendFailMessage));
                } else if (i == 221) {

                    LMessage createSendFailMessage = MessageFactory.createSendFailNoFriendMessage(msg.dialogId);
                    ACClient.getInstance().chatManager().insertMessage(createSendFailMessage);
                    // 错误消息
                    EventBus.getDefault().post(new MPChatEvent(createSendFailMessage.dialogId, 1, createSendFailMessage));
                }


            }

        });

        ACClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * 发送消息 批量
     */
    public void sendMessages(List messages) {
        // Each element gets its own callback; an element that is not an LMessage throws
        // ClassCastException before anything is sent.
        for (int i = 0; i < messages.size(); i++) {

            // Copied into an effectively final local so that each anonymous callback keeps its own
            // index.
            int finalI = i;
            ((LMessage)messages.get(i)).setSendMessageCallback(new ACCallBack() {
                @Override
                public void onAttached(LMessage message) {
                    LogUtil.d("ACIMNetworkManager", "插入db成功");
                    //插入数据库成功 要去更新
                    EventBus.getDefault().post(new MPChatEvent(message.dialogId, 1, message));

                }

                @Override
                public void onSuccess() {
                    LogUtil.d("ACIMNetworkManager", "发送消息成功");
                    //更新
                    EventBus.getDefault().post(new MPChatEvent(((LMessage)messages.get(finalI)).dialogId, 2, messages.get(finalI)));
                }

                @Override
                public void onProgress(int i, int i1) {

                }

                @Override
                public void onError(int i, String s) {
                    LogUtil.d("ACIMNetworkManager", "发送异常" + "code: " + i + "msg: " + s + "sendstate" + ((LMessage)messages.get(finalI)).sendState);
                    //更新
                    EventBus.getDefault().post(new MPChatEvent(((LMessage)messages.get(finalI)).dialogId, 2, messages.get(finalI)));


                    if (i == 210) {
                        // Same rule as in sendMessage: code 210 inserts createSendFailMessage and
                        // 221 inserts createSendFailNoFriendMessage for this element's dialog, and
                        // every other code only posts the type 2 update.
                        LMessage createSendFailMessage = MessageFactory.createSendFailMessage(((LMessage)messages.get(finalI)).dialogId);
                        ACClient.getInstance().chatManager().insertMessage(createSendFailMessage);
                        // 错误消息
                        EventBus.getDefault().post(new MPChatEvent(createSendFailMessage.dialogId, 1, createSendFailMessage));
                    } else if (i == 221) {

                        LMessage createSendFailMessage = MessageFactory.createSendFailNoFriendMessage(((LMessage)messages.get(finalI)).dialogId);
                        ACClient.getInstance().chatManager().insertMessage(createSendFailMessage);
                        // 错误消息
                        EventBus.getDefault().post(new MPChatEvent(createSendFailMessage.dialogId, 1, createSendFailMessage));
                    }


                }

            });


        }


        // The whole list goes to the chat manager in one call, after every element already has its
        // callback.
        ACClient.getInstance().chatManager().sendMessage(messages);
    }

    /**
     * 注册所有监听器
     */
    public void registerAllListeners() {
        // 注册连接状态监听
        registerConnectionListener();

        // 注册消息监听
        registerMessageListener();

        // 注册消息撤回监听
        registerRecallListener();

        // 注册会话监听
        registerConversationListener();

        //注册消息已读
        registerReadReceiptListener();

        //系统消息接收监听
        registerSysMsgListener();

        //推送
        registerPushListener();

    }

    /**
     * 设置日志开关
     */
    public void setLogEnabled(boolean enabled) {
        // Passes the flag straight to the client; NetworkAdapter.init turns logging on right after
        // init.
        ACClient.getInstance().setLogEnable(enabled);
    }

    public void setOssConfig(Map config) {
        // The raw map is handed to the client unchanged.
        ACClient.getInstance().setOssConfig(config);
    }

    /**
     * 启动服务器连接
     */
    public void connect(Long userId,String token) {
        // Exceptions thrown by the login call itself are logged and swallowed, so callers get no
        // signal from this method; the outcome arrives only in the callbacks below.
        try {
            LogUtil.i("ACIMNetworkManager", "Starting ACIM server connection...");

            // 启动连接
            ACClient.getInstance().loginWithToken(userId, token, new ACCallBack() {
                @Override
                public void onSuccess() {
                    // The FCM token is sent only after a successful login, because sendFcmToken
                    // returns early while the connection is not OK.
                    LogUtil.i("ACIMNetworkManager", "连接成功"+ String.valueOf(userId));

                    sendFcmToken("");
                }

                @Override
                public void onError(int i, String s) {
                                // A login error is only logged; there is no retry and nothing is
                                // posted to the UI.
                                LogUtil.i("ACIMNetworkManager", "onError code:"+ i + "== msg" + s);
                }


            });

        } catch (Exception e) {
            LogUtil.e("ACIMNetworkManager", "Failed to start server connection: " + e.getMessage(), e);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {

        try {
            // Exceptions are logged and not rethrown, so disconnect never fails for its caller.
            ACClient.getInstance().disconnect(false);
            LogUtil.i("ACIMNetworkManager", "ACIM server connection stopped");
        } catch (Exception e) {
            LogUtil.e("ACIMNetworkManager", "Failed to stop server connection: " + e.getMessage(), e);
        }
    }

    /**
     * 更新用户在线状态
     */
    public void updateUserStatus(boolean isActive) {
        // Passes the active flag straight to the client.
        ACClient.getInstance().updateUserStatus(isActive);
    }

}
