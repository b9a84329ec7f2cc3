/*
 * Connects the local dialog and message store with the chat server for dialog loading, delivery
 * and read receipts, and typing indicators. The Observable methods run database work on the io
 * scheduler. All but the startup dialog loader deliver their results on the Android main thread.
 * The startup loader also fills the distribution center and marks the dialog list as loaded. The
 * notify methods build protobuf acknowledgement or typing requests and send them through the
 * shared Netty endpoint. The read-receipt variants write read flags to the database only after the
 * server answers with no error.
 */
package com.teldetix.aclib.dao.dialogs.model;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;

import app.chat.ResponseCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static helpers and a log tag, so all shared state lives in the objects reached
 * through getInstance().
 */
public class ACDialogsModel {

    private static final String TAG = "ACDialogsModel";

    /**
     * Nothing runs until subscription. Then, on an io thread, it clears the temporary directory,
     * updates send and receive states, loads every dialog and registers each one with the
     * distribution center. It emits the list once and completes. No observeOn is applied, so
     * subscribers receive the list on the io thread.
     */
    public static Observable<List<LDialog>> getDiaLogsList() {
        return Observable.create(new ObservableOnSubscribe<List<LDialog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LDialog>> e) throws Exception {
                //清空临时目录
                FileLoader.getInstance().deleteDir(new File
                        (FileLoader.getInstance().getTemporaryDir(10)));
                ACDBOperationCenter.getInstance().updateSendStateAndReceiveState();
                List<LDialog> dialogs = ACDBOperationCenter.getInstance().getAllDialogList();
                ACLogUtil.d(TAG, "db开启获取全量数据大小:" + dialogs.size());
                // Both branches mark the dialog list as loaded, so an empty database still counts
                // as a finished load. The else branch emits a fresh ArrayList in place of the
                // empty query result.
                if (dialogs.size() > 0) {
                    for (LDialog dialog : dialogs) {
                        ACDistributionCenter.getInstance().putDialog(dialog);
                    }
                    ACDistributionCenter.getInstance().setLoadedDialogList(true);
                } else {
                    ACDistributionCenter.getInstance().setLoadedDialogList(true);
                    dialogs = new ArrayList<>();
                }
                e.onNext(dialogs);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits a single map on the main thread, keyed by sender, holding the ids of unread messages
     * for uId. No onComplete follows the value.
     */
    public static Observable<HashMap<Long, ArrayList<Long>>> getUnReadMsgId(final long uId, final int length) {
        return Observable.create(new ObservableOnSubscribe<HashMap<Long, ArrayList<Long>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<Long, ArrayList<Long>>> e) throws Exception {
                // Caps the query size at 2000 rows. For example, a length of 3500 queries 2000
                // messages, while a length of 150 queries 150.
                int tempLength = length;
                if (length > 2000) {
                    tempLength = 2000;
                }
                List<LMessage> lMessagesList = ACDBOperationCenter.getInstance().getUnReadMsgList(uId, tempLength);
                HashMap<Long, ArrayList<Long>> map = new HashMap<>();
                // Groups message ids by source uin in query order. For example, messages 1 and 2
                // from sender 7 and message 3 from sender 9 give {7:[1,2], 9:[3]}.
                for (LMessage lMessage : lMessagesList) {
                    long srcId = lMessage.getSrcUin();
                    if (map.containsKey(srcId)) {
                        map.get(srcId).add(lMessage.msgId);
                    } else {
                        ArrayList<Long> list = new ArrayList<>();
                        list.add(lMessage.msgId);
                        map.put(srcId, list);
                    }
                }
                e.onNext(map);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each map entry becomes one GroupChatMessage with the same group id, the key as user id and
     * that key's message ids. All entries go out in a single arrival-ack request. The caller's
     * callback receives the response, and nothing is written locally here. An empty map sends a
     * request with no entries.
     */
    public static void notifyGroupChatArrival(long dialogId, HashMap<Long, ArrayList<Long>> unarrivedMsgIdMap, ResponseCallback callback) {
        ArrayList<ACGroupChatRpc.GroupChatMessage> groupChatMessageList = new ArrayList<>();
        for (Long userId : unarrivedMsgIdMap.keySet()) {
            ACGroupChatRpc.GroupChatMessage.Builder groupChatMessageBuilder = ACGroupChatRpc.GroupChatMessage.newBuilder();
            groupChatMessageBuilder.setGroupId(dialogId);
            groupChatMessageBuilder.setUserId(userId);
            ArrayList<Long> msgIdList = unarrivedMsgIdMap.get(userId);
            groupChatMessageBuilder.addAllMsgId(msgIdList);
            groupChatMessageList.add(groupChatMessageBuilder.build());
        }

        ACGroupChatRpc.SendGroupChatArrivalAckReq.Builder builder = ACGroupChatRpc.SendGroupChatArrivalAckReq.newBuilder();
        builder.addAllGroupChatMessage(groupChatMessageList);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), callback);
    }

    /**
     * Builds the same per-user entries as the arrival ack, but sends a read ack. It updates local
     * read flags itself once the server accepts the request.
     */
    public static void notifyGroupMessagesBeenRead(long dialogId, final HashMap<Long, ArrayList<Long>> unreadMsgIdMap) {
        ArrayList<ACGroupChatRpc.GroupChatMessage> groupChatMessageList = new ArrayList<>();
        for (Long userId : unreadMsgIdMap.keySet()) {
            ACGroupChatRpc.GroupChatMessage.Builder groupChatMessageBuilder = ACGroupChatRpc.GroupChatMessage.newBuilder();
            groupChatMessageBuilder.setGroupId(dialogId);
            groupChatMessageBuilder.setUserId(userId);
            ArrayList<Long> msgIdList = unreadMsgIdMap.get(userId);
            groupChatMessageBuilder.addAllMsgId(msgIdList);
            groupChatMessageList.add(groupChatMessageBuilder.build());
        }

        ACGroupChatRpc.SendGroupChatReadAckReq.Builder builder = ACGroupChatRpc.SendGroupChatReadAckReq.newBuilder();
        builder.addAllGroupChatMessage(groupChatMessageList);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
                // On any error code the local messages stay unread. Inside the callback, dialogId
                // takes the map's user-id keys, not the group id, and each key's list of message
                // ids is marked read.
                if (ACErrorCode.EM_NO_ERROR.getErrorCode() == response.errorCode) {
                    for (Long dialogId : unreadMsgIdMap.keySet()) {
                        ACDBOperationCenter.getInstance().updateReadFlag(unreadMsgIdMap.get(dialogId));
                    }
                }
            }
        });
    }

    /**
     * Sends the group start-typing notice only while the connection is up; when it is down, the
     * notice is dropped after a warning. The server response is ignored.
     */
    public static void notifyGroupServerIsInput(long destId) {
        if (!ACNettyEndpoint.getInstance().isConnectionOk()) {
            ACLogUtil.w(TAG, "Network not connected, skip notifyGroupServerIsInput");
            return;
        }

        ACGroupChatRpc.StartTypingGroupChatReq.Builder builder =  ACGroupChatRpc.StartTypingGroupChatReq.newBuilder();
        builder.setGroupId(destId);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
            }
        });
    }

    /**
     * Counterpart of notifyGroupServerIsInput: it uses the same connection check, and its response
     * is also ignored.
     */
    public static void notifyGroupServerNotInput(long destId) {
        if (!ACNettyEndpoint.getInstance().isConnectionOk()) {
            ACLogUtil.w(TAG, "Network not connected, skip notifyGroupServerNotInput");
            return;
        }

        ACGroupChatRpc.EndTypingGroupChatReq.Builder builder = ACGroupChatRpc.EndTypingGroupChatReq.newBuilder();
        builder.setGroupId(destId);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
            }
        });
    }

    /**
     * Wraps the message ids for one private dialog in a single ChatMessage. The list holds that
     * one entry because the request accepts a repeated field. The caller's callback handles the
     * response.
     */
    public static void notifyPrivateChatArrival(long dialogId, List<Long> unarrivedMsgIdset, ResponseCallback responseCallback) {
        ACPrivateChatRpc.ChatMessage.Builder builder = ACPrivateChatRpc.ChatMessage.newBuilder();
        builder.setDestId(dialogId);
        builder.addAllMsgId(unarrivedMsgIdset);

        ArrayList<ACPrivateChatRpc.ChatMessage> chatMessageArrayList = new ArrayList<>();
        chatMessageArrayList.add(builder.build());
        ACPrivateChatRpc.SendPrivateChatArrivalAckReq.Builder req = ACPrivateChatRpc.SendPrivateChatArrivalAckReq.newBuilder();
        req.addAllChatMessage(chatMessageArrayList);
        ACNettyEndpoint.getInstance().sendRequest(req.build(), responseCallback);
    }

    /**
     * userIdset supplies the message ids of the request, and the same list is marked read in the
     * database after a no-error response.
     */
    public static void notifyPrivateMessagesBeenRead(final long userId, final List<Long> userIdset) {
        ACPrivateChatRpc.ChatMessage.Builder builder = ACPrivateChatRpc.ChatMessage.newBuilder();
        builder.setDestId(userId);
        builder.addAllMsgId(userIdset);

        ACPrivateChatRpc.SendPrivateChatReadAckReq.Builder req = ACPrivateChatRpc.SendPrivateChatReadAckReq.newBuilder();
        req.addChatMessage(builder.build());
        ACNettyEndpoint.getInstance().sendRequest(req.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
                if (ACErrorCode.EM_NO_ERROR.getErrorCode() == response.errorCode) {
                    //将已读标志写入db
                    ACDBOperationCenter.getInstance().updateReadFlag(userIdset);
                }
            }
        });
    }

    /**
     * Unlike the group variant, this sends without a connection check. The destination id travels
     * as its decimal string, so 42 becomes "42".
     */
    public static void notifyPrivateServerIsInput(long destId) {
        ACPrivateChatRpc.StartTypingPrivateChatReq.Builder builder = ACPrivateChatRpc.StartTypingPrivateChatReq.newBuilder();
        builder.setDestId("" + destId);
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
            }
        });
    }

    /**
     * Mirrors notifyPrivateServerIsInput with the end-typing request and ignores the response.
     */
    public static void notifyPrivateServerNotInput(long destId) {
        ACPrivateChatRpc.EndTypingPrivateChatReq.Builder builder = ACPrivateChatRpc.EndTypingPrivateChatReq.newBuilder();
        builder.setDestId("" + destId);

        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
            }
        });
    }

    /**
     * Returns null for null input and an empty list for an empty one. Otherwise it copies each
     * server dialog field by field into a new LDialog, in input order.
     */
    public static ArrayList<LDialog> transformFromFullDialog(ArrayList<ACRpcStructure.FullDialog> fullDialogList) {
        if (fullDialogList == null) {
            return null;
        }

        ArrayList<LDialog> ldialogList = new ArrayList<>();
        for (ACRpcStructure.FullDialog fullDialog : fullDialogList) {
            LDialog dialog = new LDialog();
            dialog.dialogId = fullDialog.getDestId();
            dialog.dialogTitle = fullDialog.getDialogTitle();
            dialog.smallAvatarUrl = fullDialog.getSmallAvatarUrl();
            dialog.backgroundImage = fullDialog.getBackgroundImage();
            dialog.stickyFlag = fullDialog.getStickyFlag();
            dialog.muteFlag = fullDialog.getMuteFlag();
            dialog.blockFlag = fullDialog.getBlockFlag();
            dialog.burnAfterReadingFlag = fullDialog.getBurnAfterReadingFlag();
            dialog.takeScreenshotFlag = fullDialog.getTakeScreenshotFlag();

            // The boolean group flag selects the conversation type code: true gives the GroupChat
            // code, false gives the Chat code.
            if (fullDialog.getGroupFlag()) {
                dialog.conversationType = ACConversation.ACConversationType.GroupChat.getCode();
            } else {
                dialog.conversationType = ACConversation.ACConversationType.Chat.getCode();
            }

            dialog.totalMemberNumber = fullDialog.getTotalMemberNumber();
            dialog.groupMemberSmallAvatarUrlList = fullDialog.getGroupMemberSmallAvatarUrlList();
            ldialogList.add(dialog);
        }

        return ldialogList;
    }

    /**
     * Writes the read flag for the given ids on an io thread, then emits true on the main thread
     * without completing.
     */
    public static Observable<Boolean> updateMessageBeenRead(final List<Long> msgIds) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                ACDBOperationCenter.getInstance().updateReadFlag(msgIds);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as updateMessageBeenRead, but sets the receive flag instead.
     */
    public static Observable<Boolean> updateMessageBeenReceive(final List<Long> msgIds) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                ACDBOperationCenter.getInstance().updateReceiveFlag(msgIds);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    //只有群聊
    public static Observable<Boolean> updateMessageStatusDetail(final ACXLNotificationObject.GroupChatAckNotification ack) {
        // Loads the message named by the group ack and merges the ack's counters into it. It saves
        // the message and then passes it to dealMessageUpdate.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                LMessage lMessage = ACDBOperationCenter.getInstance().getMessageById(ack.msgId);
                // When no stored message matches the ack id, the subscriber gets no value.
                if (lMessage == null) {
                    return;
                }

                //如果未投递者数量为0,则置为已投递
                if (ack.notArrivalNum == 0) {
                    // Flags are only ever set to true here, so a later ack with a non-zero count
                    // does not clear an earlier delivered or read state.
                    lMessage.otherReceiveFlag = true;
                }

                //如果未读者为0，则置为已读
                if (ack.notReadNum == 0) {
                    lMessage.otherReadFlag = true;
                }

                // The status JSON is replaced by the whole ack on every call, whatever the counts
                // are. The save happens before dealMessageUpdate, so listeners are handed the
                // already persisted object.
                lMessage.statusDetailJson = ack.toJSONString();
                ACDBOperationCenter.getInstance().updateMessageToDB(lMessage);
                SDKListenerEventSub.getInstance().dealMessageUpdate(lMessage);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
