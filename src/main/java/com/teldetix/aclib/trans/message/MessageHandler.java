/*
 * Entry point for chat-message operations: a lazily created singleton that turns SDK calls into
 * local cache, database and network work. Local reads and writes go through ACDistributionCenter
 * and ACDBOperationCenter, and server requests go through ACNettyEndpoint. Changes are announced
 * via SDKListenerEventSub or the conversation listeners. Blocking work is moved onto the io
 * scheduler, and some results meant for callers or listeners are switched back to the Android main
 * thread. Enter, leave, push-token and server-time requests are wrapped in the small
 * ObservableOnSubscribe classes of this package.
 */
package com.teldetix.aclib.trans.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.teldetix.aclib.base.core.ACCoreClient;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.sendmsg.ACSendMsgFactory;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.client.ACConversationManager;
import com.teldetix.aclib.dao.dialogs.model.ACChatModel;
import com.teldetix.aclib.dao.dialogs.model.ACDialogsModel;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.option.ACFetchMessageOption;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.push.ACPushHelper;
import com.teldetix.aclib.push.ACPushType;
import com.teldetix.aclib.trans.TransHandler;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.callback.ACCursorResult;
import com.teldetix.aclib.trans.callback.ACValueCallBack;
import com.teldetix.aclib.trans.listener.ACConversationListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.MediaFileUtils;
import org.mp.foundation.utils.ConsumerObserver;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class MessageHandler extends TransHandler {

    private static final String TAG = "MessageHandler";

    /**
     * Holder idiom: the JVM initializes this class on first access, so the instance is created
     * lazily and once, without locking.
     */
    public static final class InstanceHolder {
        public static final MessageHandler instance = new MessageHandler();
    }

    public static MessageHandler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the handler.
     */
    private MessageHandler() {
    }

    /**
     * Reports a dialog's unread messages as read to the server, then tells conversation listeners
     * on the main thread. getUnReadMsgId yields a map from an id to message ids, and a null or
     * empty map does nothing. For a private chat the loop leaves list holding the ids of the last
     * key iterated. For a group chat the ids of all keys are merged. The returned Disposable is
     * not kept, so the caller cannot cancel the work.
     */
    @SuppressLint("CheckResult")
    public void ackConversationRead(long dialogId) {

        // The temp dialog is read only for its conversation type, which picks the branch below.
        final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);

        ACChatModel.getUnReadMsgId(dialogId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Consumer<HashMap<Long, ArrayList<Long>>>() {
                            @Override
                            public final void accept(HashMap<Long, ArrayList<Long>> map) throws Exception {
                                if (map != null && map.size() > 0) {
                                    final Set<Long> set = map.keySet();

                                    if (dialog.conversationType != ACConversation.ACConversationType.GroupChat.getCode()) {
                                        ArrayList list = new ArrayList(1);
                                        for (Long userId : set) {
                                            list = map.get(userId);
                                        }

                                        // Sorting puts the smallest id first, so
                                        // notifyConversationListeners can take the first and last
                                        // ids as the read range.
                                        Collections.sort(list);
                                        final ArrayList sortedList = list;
                                        ACChatModel.notifyPrivateMessagesBeenRead(dialogId, list, () -> {
                                            deliverConversationReadOnMain(sortedList);
                                        });
                                    } else if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                                        ArrayList list = new ArrayList(1);
                                        for (Long userChatId : set) {
                                            final ArrayList<Long> valueList = map.get(userChatId);
                                            list.addAll(valueList);
                                        }
                                        Collections.sort(list);
                                        final ArrayList sortedList = list;
                                        // The group notice takes the full per-key map, while the
                                        // private notice takes the flat sorted list.
                                        ACChatModel.notifyGroupMessagesBeenRead(dialogId, map, () -> {
                                            deliverGroupReadOnMain(sortedList);
                                        });
                                    }
                                }
                            }

                            // The enclosing consumer runs on an io thread, so the ids are moved to
                            // the main thread before the listeners are called.
                            private void deliverGroupReadOnMain(ArrayList ids) {
                                Observable.just(ids).observeOn(AndroidSchedulers.mainThread()).subscribe(a -> deliverGroupRead(a));
                            }

                            private void deliverGroupRead(ArrayList ids) throws Exception {
                                notifyConversationListeners(ids);
                            }

                            private void deliverConversationReadOnMain(ArrayList ids) {
                                Observable.just(ids).observeOn(AndroidSchedulers.mainThread()).subscribe(a -> deliverConversationRead(a));
                            }

                            private void deliverConversationRead(ArrayList ids) throws Exception {
                                notifyConversationListeners(ids);
                            }
                        },
                        throwable -> ACLogUtil.e2f(TAG, "ackConversationRead error: " + throwable.getMessage())
                );
    }

    /**
     * Pages through a dialog's local message history by seqNo cursor and returns each page on the
     * main thread. Cursor 0 asks for the first page, -1 means nothing is left, and any other value
     * continues from that seqNo. A null option or the UP direction loads in DESC order, and any
     * other direction loads in ASC order. A failed query reports onError with code 1.
     */
    @SuppressLint("CheckResult")
    public void asyncFetchHistoryMessages(long dialogId, int type, int pageSize, long cursor, ACFetchMessageOption option, ACValueCallBack<ACCursorResult<LMessage>> callback) {
        String sortFields;
        if (option != null && option.getAcSearchDirection() != ACConversation.ACSearchDirection.UP) {
            sortFields = "ASC";
        } else {
            sortFields = "DESC";
        }

        // Only exactly 0 is replaced; a negative size is passed on as it is.
        if (pageSize == 0) {
            pageSize = 50;
        }
        final int finalPageSize = pageSize;
        final String finalSortFields = sortFields;

        final ACCursorResult<LMessage> dataResult = new ACCursorResult<>();

        // A cursor of -1 marks the end of the history
        if (cursor == -1L) {
            dataResult.setData(new ArrayList<>());
            dataResult.setCursor(-1L);
            callback.onSuccess(dataResult);
            return;
        }

        Single.fromCallable(() -> {
            List<LMessage> messages;
            // The first page runs the burn-after-read deletion for the dialog on the io thread
            // before querying.
            if (cursor == 0L) {
                deleteBurnAfterReadMsgAndFile(dialogId);
                messages = ACDBOperationCenter.getInstance().loadFirstMessage(dialogId, finalPageSize, finalSortFields);
            } else {
                messages = ACDBOperationCenter.getInstance().loadMessage(dialogId, cursor, finalPageSize, finalSortFields);
            }
            return messages;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(messages -> {
            long nextCursor = -1L;
            // A page shorter than the page size ends the history with cursor -1. Example: page
            // size 50 and 30 rows gives -1. With 50 rows the cursor is the seqNo of the first row
            // in DESC order, or of the last row in ASC order. A page of exactly 50 rows that
            // happens to be the last is followed by a call that returns fewer.
            if (finalPageSize > messages.size()) {
                nextCursor = -1L;

                dataResult.setCursor(nextCursor);
            } else {
                if (!messages.isEmpty()) {
                    if (finalSortFields.equals("DESC")) {
                        nextCursor = messages.get(0).getSeqNo();
                    } else {
                        nextCursor = messages.get(messages.size() - 1).getSeqNo();
                    }

                    dataResult.setCursor(nextCursor);
                }
            }

            dataResult.setData(messages);
            callback.onSuccess(dataResult);
        }, throwable -> callback.onError(1, "Query message data error"));
    }

    @Override
    public void deal(Object object) {
    }

    /**
     * Asks the server to delete every chat message by setting delAll. The null callback means the
     * result is not reported.
     */
    public void deleteAllRemoteMessage() {
        final ACPrivateChatRpc.DeleteChatMessageReq.Builder builder = ACPrivateChatRpc.DeleteChatMessageReq.newBuilder();
        builder.setDelAll(true);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), null);
    }


    public void deleteBurnAfterReadMsgAndFile(long dialogId) {
        ACChatModel.deleteBurnAfterReadMsgAndFile(dialogId);
    }

    /**
     * Only local deletion
     */
    public void deleteMessageInternal(LMessage message) {
        ACDistributionCenter.getInstance().deleteMessageInternal(message);
    }

    /**
     * Delete messages on server
     */
    public void deleteRemoteMessage(List<Long> dialogIds, List<LMessage> messages) {
        // Ids are sent as strings. A null message list, or messages whose msgId is null, add no
        // message ids. An empty id list is not set at all, so the request then carries only the
        // dialog ids.
        List<String> destIds = dialogIds.stream().map(String::valueOf).collect(Collectors.toList());
        List<String> msgIds;
        if (messages == null) {
            msgIds = new ArrayList<>();
        } else {
            msgIds = messages.stream().map(LMessage::getMsgId).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.toList());
        }

        final ACPrivateChatRpc.DeleteChatMessageReq.Builder builder = ACPrivateChatRpc.DeleteChatMessageReq.newBuilder();
        builder.addAllDestIdList(destIds);
        if (!msgIds.isEmpty()) {
            builder.addAllMsgIdList(msgIds);
        }
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), null);
    }

    public void enterChat(Long chatId) {
        // Sends the enter-chat request on an io thread. The reply flows through
        // EnterChatResponseEmitter into EnterChatResultConsumer, which may update the dialog's
        // kick flag and message lifetime.
        final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(chatId);

        Observable
                .create(new EnterChatSubscribe(dialog, chatId))
                .subscribeOn(Schedulers.io())
                .subscribe(new ConsumerObserver(new EnterChatResultConsumer(chatId)));
    }

    /**
     * Creates the dialog message through ACSendMsgFactory, then fetches or creates its dialog and
     * hands it to SDKListenerEventSub so conversation listeners see the change.
     */
    public void insertMessage(LMessage message) {
        ACSendMsgFactory.getInstance().createDialogMessage(message);
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(message.dialogId);
        SDKListenerEventSub.getInstance().dealConversation(dialog);
    }

    /**
     * Sends the leave request on an io thread. subscribe() has no consumer, so the Boolean from
     * LeaveChatResultEmitter is dropped, and an error would go to RxJava's global error handler.
     */
    public void levelChat(Long chatId) {
        final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(chatId);

        Observable
                .create(new LeaveChatSubscribe(dialog, chatId))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void loadDialogBriefInfo(Long dialogId, ACCallBack callBack) {
        ACDistributionCenter.getInstance().loadDialogBriefInfo(dialogId, callBack);
    }

    /**
     * Sets unreadCount to 0 in the cached dialog, queues the database write, and then publishes
     * the dialog to listeners.
     */
    public void markAllMessagesAsRead(long dialogId) {
        final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);
        if (dialog == null) {
            return;
        }

        dialog.unreadCount = 0;
        ACDistributionCenter.getInstance().putDialog(dialog);
        ACDBOperationCenter.getInstance().asyncReplaceDialogToDB(dialog);
        SDKListenerEventSub.getInstance().dealConversation(dialog);
    }

    /**
     * Notify conversation listeners to refresh conversation
     */
    public void notifyConversationListeners(List<Long> ids) {
        // Turns the sorted ids into a range. One id gives start 0 and that id as end, and two or
        // more give the first and last ids. An empty list gives 0 and 0. Example: [5, 8, 12]
        // reports 5 to 12.
        long startId = 0;
        long endId = 0;
        if (ids.size() == 1) {
            endId = ids.get(0);
        } else if (ids.size() > 1) {
            startId = ids.get(0);
            endId = ids.get(ids.size() - 1);
        }

        List<ACConversationListener> conversationListeners = ACConversationManager.getInstance().getConversationListeners();
        for (int i = 0; i < conversationListeners.size(); i++) {
            // Notify to refresh the conversation
            conversationListeners.get(i).onConversationRead(startId, endId);
        }
    }


    /**
     * Tells the server whether the user is typing. Group chats use the group calls, and every
     * other conversation type uses the private calls.
     */
    public void notifyServerInputState(long dialogId, int conversationType, boolean isInput) {
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            if (isInput) {
                ACDialogsModel.notifyGroupServerIsInput(dialogId);
            } else {
                ACDialogsModel.notifyGroupServerNotInput(dialogId);
            }
        } else {
            if (isInput) {
                ACDialogsModel.notifyPrivateServerIsInput(dialogId);
            } else {
                ACDialogsModel.notifyPrivateServerNotInput(dialogId);
            }
        }
    }

    public void recallMessage(long dialogId, long messageId, int conversationType, ACCallBack callBack) {
        ACDistributionCenter.getInstance().recallMessage(dialogId, messageId, conversationType, callBack);
    }

    /**
     * 获取服务器时间
     */
    public void requestCurrentServerTime(ACCallBack callBack) {
        // Runs ServerTimeSubscribe on an io thread. The result reaches callBack directly, and the
        // Observable itself emits nothing.
        Observable
                .create(new ServerTimeSubscribe(callBack))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void sendDirectionalMessage(Map<String, Object> messageData) {

    }

    /**
     * Uploads the token only when it is non-empty, push is enabled and the connection is up. An
     * empty token or disabled push reports error 6 to the push listener. A connection that is down
     * skips the upload with no listener call.
     */
    public void sendFCMTokenToServer(String token) {
        boolean canUse = !TextUtils.isEmpty(token) && ACCoreClient.getInstance().isEnablePush();
        if (canUse) {
            if (ACNettyEndpoint.getInstance().isConnectionOk()) {
                try {
                    Observable
                            .create(new FcmTokenSubscribe(token))
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                } catch (Exception e) {
                    ACLogUtil.e2f(TAG, "更新fcm token 出错", e);
                }
            }
        } else {
            if (ACPushHelper.getInstance().getPushListener() != null) {
                ACPushHelper.getInstance().getPushListener().onError(ACPushType.GOOGLE_FCM, 6L);
            }
        }
    }

    /**
     * Sends one message, splitting long plain text first. Any exception is logged, and the message
     * is then failed through failCallback with code 500.
     */
    public void sendMessage(LMessage message) {
        try {
            if (message == null) {
                ACLogUtil.e(TAG, "send msg fail,message is null");
                return;
            }

            // message splitting
            if (message.mediaConstructor == 0) {
                if (!TextUtils.isEmpty(message.getMsgPostContent())) {
                    ArrayList<String> longText = MediaFileUtils.splitLongText(message.getMsgPostContent());
                    final int textSpiltNum = longText.size();
                    if (longText.size() > 1) {
                        message.setMsgPostContent(longText.get(0));
                        ACSendMsgFactory.getInstance().sendMessage(message);

                        Observable
                                .interval(100, 100, TimeUnit.MILLISECONDS)
                                .subscribe(
                                        new SplitSendSubscriber(textSpiltNum, message, longText)
                                );
                        // Returning here means a split message is sent through sendMessage and
                        // never reaches dealSendMessage.
                        return;
                    }
                }
            }

            // Non-text messages, empty text and text that fits in one piece all go through
            // dealSendMessage.
            ACSendMsgFactory.getInstance().dealSendMessage(message);
        } catch (Exception e) {
            ACLogUtil.e(TAG, "sendMessage error " + e.getMessage());
            ACSendMsgFactory.getInstance().failCallback(message, 500, "send fail");
        }
    }

    /**
     * Tells the server a screenshot of the chat was taken. The request type follows
     * conversationType as in enter and leave, and ScreenshotCallback maps the reply onto callBack.
     */
    public void sendTakeChatScreenshotMsg(long dialogId, int conversationType, ACCallBack callBack) {
        final GeneratedMessageLite.Builder builder;
        if (conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            builder = ACGroupChatRpc.TakeGroupChatScreenshotReq.newBuilder();
            ((ACGroupChatRpc.TakeGroupChatScreenshotReq.Builder) builder).setGroupId(dialogId);
        } else {
            builder = ACPrivateChatRpc.TakePrivateChatScreenshotReq.newBuilder();
            ((ACPrivateChatRpc.TakePrivateChatScreenshotReq.Builder) builder).setDestId(dialogId);
        }

        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ScreenshotCallback(callBack));
    }

    /**
     * Synchronously loads the dialog from the database.
     */
    public LDialog synchronizationGetDialogFormDB(long dialogId) {
        return ACDBOperationCenter.getInstance().getDialogFormDB(dialogId);
    }

    /**
     * 同步从数据库根据会话id和本地消息id查询消息
     */
    public LMessage synchronizationGetMessageByDialogIdAndLocalId(long dialogId, long localId) {
        return ACDBOperationCenter.getInstance().getMessageByDialogIdAndLocalId(dialogId, localId);
    }

    /**
     * Batch send
     */
    public void sendMessage(List<LMessage> messages) {
        // Unlike the single-message overload, there is no null check or long-text splitting here;
        // the list goes to the factory as it is.
        ACSendMsgFactory.getInstance().sendMessage(messages);
    }
}
