/*
 * Turns SDK events into listener callbacks, each on a new thread. A caller hands raw data to a
 * deal method, which wraps it in a Task subclass and starts a thread; that thread's run casts the
 * data, drops null or empty input and notifies the listener. Connection, push and received-message
 * events go to single listeners set through the init methods. Message updates, conversation
 * updates and read receipts go to listeners held by ACClient and ACConversationManager, and
 * recalls go to ListenerRegistry. Connection changes also update the status held by
 * ACNettyEndpoint.
 */
package com.teldetix.aclib.trans.listener;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.client.ACConversationManager;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.trans.Task;
import com.teldetix.aclib.trans.listener.SDKListener.ConnectionStatusListener;
import com.teldetix.aclib.trans.listener.SDKListener.OnReceiveMessageWrapperListener;
import com.teldetix.aclib.trans.listener.SDKListener.ReceivePushListener;

import java.util.List;

public class SDKListenerEventSub {
    private static final String TAG = "SDKListenerEventSub";

    //连接状态监听器
    private ConnectionStatusListener connectionStatusListener;

    //推送消息的监听器
    private ReceivePushListener receivePushListener;

    //接收消息的监听器（只能接收一个）
    private OnReceiveMessageWrapperListener onReceiveMessageWrapperListener;


    private SDKListenerEventSub() {//单例模式，私有化构造器
    }

    /**
     * Returns the holder's instance, which the JVM creates once, without races, when
     * SingletonHolder is first initialized.
     */
    public static SDKListenerEventSub getInstance() {
        return SDKListenerEventSub.SingletonHolder.instance;
    }


    /**
     * Each deal method starts a fresh thread per event, so two quick calls may reach listeners in
     * either order and never on the caller's thread.
     */
    public void dealConnectionStatus(Object data) {
        Thread thread = new Thread(new ConnectionStatusTask(data));
        thread.start();
    }

    public void dealConversation(Object data) {
        Thread thread = new Thread(new ConversationUpdateTask(data));
        thread.start();
    }


    public void dealMessage(Object data, boolean isSync) {
        Thread thread = new Thread(new ReceivedMessageTask(data));
        thread.start();
    }

    /**
     * A true isReceipt routes the ids to messageReceive and a false one to messageRead.
     */
    public void dealMessageRead(Long conversationId, List<Long> messageIds, boolean isReceipt) {
        Thread thread = new Thread(new ReadOrReceiptTask(conversationId, messageIds, isReceipt));
        thread.start();
    }



    public void dealMessageUpdate(Object data) {
        Thread thread = new Thread(new MessageUpdateTask(data));
        thread.start();
    }


    //离线消息同步开始
    public void dealOffLineMessageStart(Object data){
        Thread thread = new Thread(new OfflineSyncStartTask(data));
        thread.start();
    }

    //离线消息同步完成
    public void dealOffLineMessageSuccess(Object data){
        Thread thread = new Thread(new OfflineSyncFinishTask(data));
        thread.start();
    }

    public void dealRecallMessage(Object data) {
        Thread thread = new Thread(new RecallMessageTask(data));
        thread.start();
    }


    public void dealReceivePush(Object data) {
        Thread thread = new Thread(new ReceivePushTask(data));
        thread.start();
    }

    /**
     * These init methods replace the single listener of each kind rather than adding to it; tasks
     * read the field only when they run, so a task started before a change calls the new listener.
     */
    public void initConnectionStatusListener(ConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }

    public void initReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        this.onReceiveMessageWrapperListener = listener;
    }

    public void initReceivePushListener(ReceivePushListener listener) {
        this.receivePushListener = listener;
    }

    public final class ConnectionStatusTask extends Task {
        public ConnectionStatusTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {
            // With no listener registered the task returns before touching ACNettyEndpoint, so the
            // endpoint's status only changes while a listener is set.
            if (connectionStatusListener == null) {
                return;
            }
            // The data must be a ConnectionStatus, or the cast throws inside the worker thread.
            ConnectionStatusListener.ConnectionStatus connectionStatus = (ConnectionStatusListener.ConnectionStatus) this.getData();

            ACLogUtil.e(" --> connect status change -------> " + connectionStatus.getValue() +"  "+connectionStatus.getMessage());;

            // The endpoint already holds the new status by the time the listener runs.
            ACNettyEndpoint.getInstance().setConnectStatus(connectionStatus.getValue());
            connectionStatusListener.onChanged(connectionStatus);
        }
    }

    /**
     * Fans one updated LMessage out to every non-null listener from the chat manager; a null
     * message is dropped.
     */
    public final class MessageUpdateTask extends Task {
        public MessageUpdateTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {

            LMessage acMessage = (LMessage) this.getData();
            if (acMessage == null) {
                return;
            }
            List<ACMessageListener> messageListenerList = ACClient.getInstance().chatManager().getMessageListeners();
            for (ACMessageListener listener : messageListenerList) {
                if (listener != null) {
                    listener.onMessageUpdate(acMessage);
                }
            }

        }
    }
    
    /**
     * The conversation id doubles as the Task data, while the explicit fields carry everything run
     * needs.
     */
    public final class ReadOrReceiptTask extends Task {
        public final Long conversationId;
        public final List<Long> messageIds;
        public final boolean isReceipt;

        public ReadOrReceiptTask(Long conversationId, List<Long> messageIds, boolean isReceipt) {
            super(conversationId);
            this.conversationId = conversationId;
            this.messageIds = messageIds;
            this.isReceipt = isReceipt;
        }

        @Override
        public final void run() {

            try {
                ACMessageReadOrReceiverListener messageReadOrReceiverListener = ACConversationManager.getInstance().getAcMessageReadOrReceiverListener();
                if (messageReadOrReceiverListener == null) {
                    return;
                }
                // Non-positive ids and null or empty id lists are dropped silently; exceptions,
                // including any thrown by the listener, are printed rather than rethrown.
                if (conversationId <= 0 || messageIds == null || messageIds.isEmpty()) {
                    return;
                }

                if (isReceipt) {
                    messageReadOrReceiverListener.messageReceive(conversationId, messageIds);
                } else {
                    messageReadOrReceiverListener.messageRead(conversationId, messageIds);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Unlike the other tasks, it takes its listener from ListenerRegistry rather than from a field
     * of this class.
     */
    public final class RecallMessageTask extends Task {

        public RecallMessageTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {

            List<LMessage> acMessageList = (List) this.getData();
            // Null or empty lists never reach the listener.
            if (acMessageList == null || acMessageList.size() <= 0) {
                return;
            }
            ACRecallMessageListener recallMessageWrapperListener = ListenerRegistry.getInstance().recallMessageListener;
            if (recallMessageWrapperListener != null) {
                recallMessageWrapperListener.onMessageRecalled(acMessageList);
            }

        }
    }



    public final class ConversationUpdateTask extends Task {
        public ConversationUpdateTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {

            try {

                // forEach stops at the first listener that throws; the catch below prints the
                // exception, and later listeners are not called for this event.
                ACConversationManager.getInstance().getConversationListeners().forEach(conversationListener -> {
                    conversationListener.onConversationUpdate();
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public final class ReceivedMessageTask extends Task {
        public ReceivedMessageTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {
            // Uses the same raw cast and empty check as the recall task, but the list goes to the
            // one wrapper listener set through initReceiveMessageListener.
            List<LMessage> acMessageList = (List) this.getData();
            if (acMessageList == null || acMessageList.size() <= 0) {
                return;
            }
            if (onReceiveMessageWrapperListener != null) {
                onReceiveMessageWrapperListener.onReceivedMessage(acMessageList);
            }
        }
    }


    public final class ReceivePushTask extends Task {
        public ReceivePushTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {
            // The payload is passed on unchecked, including when it is null.
            if (receivePushListener != null) {
                receivePushListener.onReceived(this.getData());
            }
        }
    }


    /**
     * Both offline sync tasks ignore their data and only signal the wrapper listener.
     */
    public final class OfflineSyncStartTask extends Task {
        public OfflineSyncStartTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {
            if (onReceiveMessageWrapperListener != null) {
                onReceiveMessageWrapperListener.onOfflineMessageSyncStart();
            }

        }
    }

    public final class OfflineSyncFinishTask extends Task {
        public OfflineSyncFinishTask(Object data) {
            super(data);
        }

        @Override
        public final void run() {
            if (onReceiveMessageWrapperListener != null) {
                onReceiveMessageWrapperListener.onOfflineMessageSyncFinish();
            }

        }
    }

    /**
     * Holder idiom: the instance is built when this class is first touched, which gives lazy,
     * once-only creation without explicit locking.
     */
    public static final class SingletonHolder {
        public static final SDKListenerEventSub instance = new SDKListenerEventSub();
    }

}
