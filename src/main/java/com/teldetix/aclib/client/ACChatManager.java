/*
 * Gives apps one entry point for chat by handing each call to a shared MessageHandler,
 * ConversationHandler or ACCoreClient instance, or to the ACConversationManager captured when this
 * singleton is built. Message actions such as sending, deleting, recalling and marking read go to
 * MessageHandler. Conversation actions such as pinning, deleting and notification status go to
 * ConversationHandler, and listener registration goes to the conversation manager. Apart from the
 * null-callback check on history fetches, no method adds logic of its own, so behaviour and
 * threading are those of the handlers called.
 */
package com.teldetix.aclib.client;

import com.teldetix.aclib.base.core.ACCoreClient;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.option.ACFetchMessageOption;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.callback.ACCursorResult;
import com.teldetix.aclib.trans.callback.ACValueCallBack;
import com.teldetix.aclib.trans.conversation.ConversationHandler;
import com.teldetix.aclib.trans.listener.ACConversationListener;
import com.teldetix.aclib.trans.listener.ACMessageListener;
import com.teldetix.aclib.trans.listener.ACMessageReadOrReceiverListener;
import com.teldetix.aclib.trans.listener.ACSysReceiverListener;
import com.teldetix.aclib.trans.message.MessageHandler;

import java.util.List;

public class ACChatManager {

    private static final String TAG = "ACChatManager";

    /**
     * volatile so that a thread reading a non-null reference outside the lock in getInstance sees
     * a fully built object.
     */
    private static volatile ACChatManager instance;

    /**
     * Captured once at construction; every listener method uses this reference instead of calling
     * ACConversationManager.getInstance again.
     */
    private ACConversationManager conversationManager;

    private ACChatManager() {
        conversationManager = ACConversationManager.getInstance();
    }

    /**
     * Static, so it can run without creating the manager singleton.
     */
    public static void deleteAllRemoteMessage() {
        MessageHandler.getInstance().deleteAllRemoteMessage();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that waited on the lock from each building one.
     */
    public static ACChatManager getInstance() {
        if (instance == null) {
            synchronized (ACChatManager.class) {
                if (instance == null) {
                    instance = new ACChatManager();
                }
            }
        }
        return instance;
    }

    public void ackConversationRead(long dialogId) {
        MessageHandler.getInstance().ackConversationRead(dialogId);
    }

    public void addConversationListener(ACConversationListener conversationListener) {
        conversationManager.addConversationListener(conversationListener);
    }

    public void addMessageListener(ACMessageListener messageListener) {
        conversationManager.addMessageListener(messageListener);
    }

    /**
     * Requires a callback: with null, a warning is logged and no fetch starts, so the caller gets
     * neither a result nor an error.
     */
    public void asyncFetchHistoryMessages(long uid, int limit, int offset, long lastCursor, ACFetchMessageOption option, ACValueCallBack<ACCursorResult<LMessage>> callBack) {
        if (callBack ==  null) {
            ACLogUtil.w(TAG, "Callback is null, cannot proceed with message fetch");
        } else {
            MessageHandler.getInstance().asyncFetchHistoryMessages(uid, limit, offset, lastCursor, option, callBack);
        }
    }

    /**
     * Pinning, like the other conversation calls below, looks up ConversationHandler on every call
     * rather than holding a reference.
     */
    public void asyncPinConversation(final Long roomId, final boolean isPinned, ACCallBack callBack) {
        ConversationHandler.getInstance().asyncPinConversation(roomId, isPinned, callBack);
    }

    public void createDialog(LDialog dialog) {
        ConversationHandler.getInstance().createDialog(dialog);
    }

    public void deleteBurnAfterReadMsgAndFile(long roomId) {
        MessageHandler.getInstance().deleteBurnAfterReadMsgAndFile(roomId);
    }

    public void deleteConversationFromServer(final Long roomId, final boolean isDeleteRemote, ACCallBack callBack) {
        ConversationHandler.getInstance().deleteConversationFromServer(roomId, isDeleteRemote, callBack);
    }

    public void deleteMessageInternal(LMessage message) {
        MessageHandler.getInstance().deleteMessageInternal(message);
    }

    public void deleteRemoteMessage(List<Long> ids, List<LMessage> localMessages) {
        MessageHandler.getInstance().deleteRemoteMessage(ids, localMessages);
    }

    public void enterChat(Long roomId) {
        MessageHandler.getInstance().enterChat(roomId);
    }

    /**
     * Short form that always asks for history; see the three-argument overload at the end.
     */
    public LDialog getConversation(Long dialogId, ACConversation.ACConversationType type) {
        return getConversation(dialogId, type, true);
    }

    public ACConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * Returns whatever list the conversation manager returns; no copy is made here.
     */
    public List<ACMessageListener> getMessageListeners() {
        return conversationManager.getMessageListeners();
    }

    /**
     * The count comes straight from ConversationHandler; no filtering or caching happens in this
     * class.
     */
    public int getUnreadMessageCount() {
        return ConversationHandler.getInstance().getUnreadMessageCount();
    }

    public void insertMessage(LMessage message) {
        MessageHandler.getInstance().insertMessage(message);
    }

    public void levelChat(Long roomId) {
        MessageHandler.getInstance().levelChat(roomId);
    }

    public void loadDialogBriefInfo(Long dialogId, ACCallBack callBack) {
        MessageHandler.getInstance().loadDialogBriefInfo(dialogId, callBack);
    }

    public void markAllMessagesAsRead(long roomId) {
        MessageHandler.getInstance().markAllMessagesAsRead(roomId);
    }

    public void notifyServerInputState(long uid, int msgType, boolean isStart) {
        MessageHandler.getInstance().notifyServerInputState(uid, msgType, isStart);
    }

    public void recallMessage(long roomId, long msgId, int messageType, ACCallBack back) {
        MessageHandler.getInstance().recallMessage(roomId, msgId, messageType, back);
    }

    public void removeConversationListener(ACConversationListener conversationListener) {
        conversationManager.removeConversationListener(conversationListener);
    }

    public void removeMessageListener(ACMessageListener messageListener) {
        conversationManager.removeMessageListener(messageListener);
    }

    public void removeMessagesFromServer(final Long dialogId, ACCallBack callBack) {
        ConversationHandler.getInstance().removeMessagesFromServer(dialogId, callBack);
    }

    public void sendMessage(LMessage message) {
        MessageHandler.getInstance().sendMessage(message);
    }

    /**
     * The list overload passes the whole list in one call instead of looping over single sends
     * here.
     */
    public void sendMessage(List<LMessage> messages) {
        MessageHandler.getInstance().sendMessage(messages);
    }

    public void sendTakeChatScreenshotMsg(long roomId, int uid, ACCallBack callBack) {
        MessageHandler.getInstance().sendTakeChatScreenshotMsg(roomId, uid, callBack);
    }

    /**
     * notifyServer is passed through unchanged; this class does not decide whether the server is
     * told.
     */
    public void setConversationNotificationStatus(Long dialogId, int status, boolean notifyServer) {
        ConversationHandler.getInstance().setConversationNotificationStatus(dialogId, status, notifyServer);
    }

    public void setMessageReadOrReceiverListener(ACMessageReadOrReceiverListener messageReadOrReceiverListener) {
        conversationManager.setMessageReadOrReceiverListener(messageReadOrReceiverListener);
    }

    public void setSysMsgReceiverListener(ACSysReceiverListener sysMsgReceiverListener) {
        conversationManager.setSysMsgReceiverListener(sysMsgReceiverListener);
    }

    /**
     * Returns the handler's result directly on the calling thread, with no callback involved.
     */
    public LMessage synchronizationGetMessageByDialogIdAndLocalId(long dialogId, long id) {
        return MessageHandler.getInstance().synchronizationGetMessageByDialogIdAndLocalId(dialogId, id);
    }

    public void updateConversationDeleteFlag(Long roomId, int deleteFlag) {
        ConversationHandler.getInstance().updateConversationDeleteFlag(roomId, deleteFlag);
    }

    /**
     * Reads the conversation through ACCoreClient rather than ConversationHandler, passing
     * fetchHistory unchanged.
     */
    public LDialog getConversation(Long dialogId, ACConversation.ACConversationType type, boolean fetchHistory) {
        return ACCoreClient.getInstance().getConversation(dialogId, type, fetchHistory);
    }
}
