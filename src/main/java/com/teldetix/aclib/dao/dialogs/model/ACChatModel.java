/*
 * Static helpers for chat screens and dialog housekeeping, with state held in class-level maps
 * keyed by dialog id. Chat screens register foreground listeners per dialog under a caller-chosen
 * code, and setFront later notifies every listener registered for that dialog on an IO thread.
 * Other helpers delete the local media files behind message file records and clear burn-after-read
 * messages with their files. Further helpers send group or private read receipts, updating local
 * read flags only after the server reports no error. getUnReadMsgId builds the
 * sender-to-message-ids map that the group read receipt takes.
 */
package com.teldetix.aclib.dao.dialogs.model;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;

import app.chat.FileOps;
import org.mp.foundation.utils.ConsumerSubscriber;
import app.chat.ResponseCallback;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ACChatModel {
    private static final String TAG = "ChatModel";
    /**
     * Two-level map from dialog id to a map of listener code to listener; it is created on first
     * registration, so setFront does nothing before any registration.
     */
    private static LongSparseArray<LongSparseArray<ForegroundListener>> chatForegroundDetectorListeners;
    /**
     * Dialog id to its FrontChatState, filled by setFront through getFrontChat.
     */
    private static LongSparseArray<FrontChatState> frontChatMap;

    /**
     * setFront calls onBecameForeground; nothing in this class calls onBecameBackground.
     */
    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Fires onBecameForeground on each listener registered for the dialog; the callbacks run on an
     * RxJava IO thread, and the caller returns before they finish.
     */
    public static void setFront(long dialogId) {
        // Called only for its side effect of creating the dialog's FrontChatState entry; the
        // returned object is discarded.
        getFrontChat(dialogId);
        ACLogUtil.i(TAG, " 进入前台对话i: " + dialogId);

        if (chatForegroundDetectorListeners != null) {
            final LongSparseArray<ForegroundListener> listeners = chatForegroundDetectorListeners.get(dialogId);
            if (listeners == null) return;

            Flowable.create(new FlowableOnSubscribe<Object>() {
                public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                    final LongSparseArray<ForegroundListener> snapshot;
                    // Copy the listeners under the same lock that register and unregister use,
                    // then iterate the copy unlocked, so a listener that registers or unregisters
                    // during its callback cannot change the array being walked.
                    synchronized (listeners) {
                        snapshot = listeners.clone();
                    }
                    int count = snapshot.size();
                    for (int i = 0; i < count; i++) {
                        ForegroundListener lsr = snapshot.valueAt(i);
                        // A listener registered as null is skipped instead of throwing.
                        if (lsr != null) {
                            lsr.onBecameForeground();
                        }
                    }
                    emitter.onComplete();
                }
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ConsumerSubscriber());
        }
    }

    public static final class FrontChatState {
    }


    /**
     * Lazily creates the map with initial capacity 2 and returns the dialog's state, storing an
     * empty one on first request, so repeated calls for one dialog return the same instance.
     */
    private static FrontChatState getFrontChat(long dialogId) {
        if (frontChatMap == null) frontChatMap = new LongSparseArray<>(2);
        FrontChatState res = frontChatMap.get(dialogId);
        if (res == null) {
            res = new FrontChatState();
            frontChatMap.put(dialogId, res);
        }
        return res;
    }

    public static LMessage getFrontFirstMessage(long dialogId) {
        return null;
    }

    /**
     * 注册对话界面前后台监听, 仅限对话界面使用
     *
     * @param listenerCode 监听代码 仅限当前映射自定义
     * @param listener     前后台监听器
     */
    public static void registerChatForegroundDetectorListener(final long dialogId, final long listenerCode, ForegroundListener listener) {
        // The outer map is created lazily here; the per-dialog inner map is created below when the
        // first listener for that dialog arrives.
        if (chatForegroundDetectorListeners == null) {
            chatForegroundDetectorListeners = new LongSparseArray<>(4);
        }
        // 一个界面可能存在多个监听
        LongSparseArray<ForegroundListener> listeners = chatForegroundDetectorListeners.get(dialogId);
        if (listeners == null) {
            listeners = new LongSparseArray<>(4);
            chatForegroundDetectorListeners.put(dialogId, listeners);
        }
        // Locking the inner map keeps this put from interleaving with setFront's clone or an
        // unregister; registering again with an existing listenerCode replaces the earlier
        // listener.
        synchronized (listeners) {
            listeners.put(listenerCode, listener);
        }
    }

    /**
     * 取消注册对话界面前后台监听
     *
     * @param listenerCode 监听代码
     */
    public static void unregisterChatForegroundDetectorListener(final long dialogId, final long listenerCode) {
        // Does nothing when no listener was ever registered for the dialog or the code is absent;
        // the inner map stays in place even when emptied.
        if (chatForegroundDetectorListeners != null) {
            LongSparseArray<ForegroundListener> listeners = chatForegroundDetectorListeners.get(dialogId);
            if (listeners != null) {
                synchronized (listeners) {
                    listeners.remove(listenerCode);
                }
            }
        }
    }

    /**
     * 是否注册对话界面前后台监听
     *
     * @param listenerCode 监听代码
     */
    public static boolean isRegisterChatForegroundDetectorListener(long dialogId, final long listenerCode) {
        if (chatForegroundDetectorListeners == null)
            return false;
        LongSparseArray<ForegroundListener> listeners = chatForegroundDetectorListeners.get(dialogId);
        // True only when the dialog has an inner map and the code maps to a non-null listener.
        return listeners != null && listeners.get(listenerCode) != null;
    }


    public static Observable<Response> getUserOnlineTime(long userId) {

        return Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除消息文件关联的本地文件
     */
    public static void deleteLFileAssociatedFiles(final LFile file) {

        // Each category removes a different set of cached files, with the second argument to
        // getMediaFilePath choosing the path for each key: categories 1 and 9 remove both keys'
        // files, 2 and 8 only the original key's, 4 both with other path arguments, and any other
        // category removes nothing.
        switch (file.category) {
            case 1:
            case 9:
                String k1 = "", k2 = "";
                // Each key is checked separately, so a record missing one key still has the other
                // key's file deleted.
                if (!TextUtils.isEmpty(file.getOriginalKey())) {
                    k1 = FileLoader.getInstance().getMediaFilePath(file.dialogId, 0, file.originalKey);
                    FileOps.deleteFile(k1);
                }

                if (!TextUtils.isEmpty(file.getSmallKey())) {
                    k2 = FileLoader.getInstance().getMediaFilePath(file.dialogId, 1, file.smallKey);
                    FileOps.deleteFile(k2);
                }
                break;
            case 2:
                FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(file.dialogId, 2, file.originalKey));
                break;
            case 4:
                String k3 = "", k4 = "";
                if (!TextUtils.isEmpty(file.getSmallKey())) {
                    k3 = FileLoader.getInstance().getMediaFilePath(file.dialogId, 1, file.smallKey);
                    FileOps.deleteFile(k3);
                }
                if (!TextUtils.isEmpty(file.originalKey)) {
                    k4 = FileLoader.getInstance().getMediaFilePath(file.dialogId, 3, file.originalKey);
                    FileOps.deleteFile(k4);
                }

                break;
            case 8:
                if (!TextUtils.isEmpty(file.originalKey)) {
                    FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(file.dialogId, 4, file.originalKey));
                }
                break;

            default:
        }
    }


    /**
     * 删除阅后即焚的消息及其关联文件。
     */
    public static void deleteBurnAfterReadMsgAndFile(long dialogId) {
        // When the dialog has no burn-after-read messages, nothing is deleted.
        if (ACDBOperationCenter.getInstance().haveBurnAfterReadMsg(dialogId)) {
            List<LFile> files = ACDBOperationCenter.getInstance().getBurnAfterReadFile(dialogId);

            if (files != null && files.size() > 0) {
                // Files are deleted from disk before their records are removed, because the keys
                // used to build the paths come from those records.
                for (LFile file : files) {

                    switch (file.category) {
                        case 1:
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey));
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 0, file.originalKey));
                            break;
                        case 2:
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 2, file.smallKey));
                            break;
                        case 4:
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 3, file.originalKey));
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 1, file.smallKey));
                            break;
                        case 9:
                            FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(dialogId, 0, file.originalKey));
                            break;
                        default:
                            break;
                    }
                }
                // File records are removed only when at least one was returned; the messages
                // themselves are removed below whenever the dialog had any.
                ACDBOperationCenter.getInstance().deleteBurnAfterReadFile(dialogId);
            }
            // 别忘了删除专属的阅后即焚信息
            ACDBOperationCenter.getInstance().deleteBurnAfterReadMsg(dialogId);
        }
    }

    public static ACMediaObject.ChatRecord handleForwardChatRecord(long sessionId, long dstId, ACMediaObject.ChatRecord proChatRecord, List<ACMediaObject.ChatMsgItem> msgItems) {
        return new ACMediaObject.ChatRecord();
    }

    /**
     * 群阅读回执
     */
    public static void notifyGroupMessagesBeenRead(final long groupId, final HashMap<Long, ArrayList<Long>> msgIds, final Runnable runnable) {

        // One GroupChatMessage per sender key carries that sender's message ids, e.g. {7: [100,
        // 101], 9: [200]} yields two entries in a single request.
        List<ACGroupChatRpc.GroupChatMessage> list = new ArrayList<>();
        for (Long userId : msgIds.keySet()) {

            ACGroupChatRpc.GroupChatMessage.Builder builder = ACGroupChatRpc.GroupChatMessage.newBuilder();
            builder.setGroupId(groupId);
            builder.setUserId(userId);
            builder.addAllMsgId(msgIds.get(userId));
            list.add(builder.build());
        }

        ACGroupChatRpc.SendGroupChatReadAckReq.Builder builder = ACGroupChatRpc.SendGroupChatReadAckReq.newBuilder();
        builder.addAllGroupChatMessage(list);
        ACGroupChatRpc.SendGroupChatReadAckReq req = builder.build();
        ACNettyEndpoint.getInstance().sendRequest(req, new ResponseCallback() {
            @Override
            public void callback(Response response) {
                // On any other error code neither the read flags nor runnable are touched, so
                // callers learn of success only through runnable.
                if (ACErrorCode.EM_NO_ERROR.getErrorCode() == response.errorCode) {

                    // One updateReadFlag call per sender list in msgIds.
                    for (Long userId : msgIds.keySet()) {
                        ACDBOperationCenter.getInstance().updateReadFlag(msgIds.get(userId));
                    }
                    runnable.run();
                }
            }
        });
    }

    /**
     * 私聊阅读回执
     */
    public static void notifyPrivateMessagesBeenRead(final long destId, final List<Long> msgIds, final Runnable runnable) {
        // All message ids go into one ChatMessage for destId, sent as the only entry of the
        // read-ack request.
        ACPrivateChatRpc.ChatMessage.Builder builder = ACPrivateChatRpc.ChatMessage.newBuilder();
        builder.setDestId(destId);
        builder.addAllMsgId(msgIds);

        ACPrivateChatRpc.SendPrivateChatReadAckReq.Builder readReq = ACPrivateChatRpc.SendPrivateChatReadAckReq
                .newBuilder();
        readReq.addChatMessage(builder.build());
        ACNettyEndpoint.getInstance().sendRequest(readReq.build(), new ResponseCallback() {
            @Override
            public void callback(Response response) {
                // As with the group receipt, local read flags and runnable are applied only when
                // the response reports no error.
                if (ACErrorCode.EM_NO_ERROR.getErrorCode() == response.errorCode) {
                    ACDBOperationCenter.getInstance().updateReadFlag(msgIds);
                    runnable.run();
                }
            }
        });
    }

    /**
     * 获取每个用户的未读消息id。
     * 返回map数据：发送者id -> 该发送者的未读消息id列表。
     */
    public static Observable<HashMap<Long, ArrayList<Long>>> getUnReadMsgId(final long groupId) {
        // Runs the database query on an IO thread and delivers the single map on the main thread,
        // then completes.
        return Observable.create(new ObservableOnSubscribe<HashMap<Long, ArrayList<Long>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<Long, ArrayList<Long>>> e) throws Exception {
                // Unread messages of the group, fetched with the argument 2000, are grouped by
                // sender below.
                List<LMessage> messageList = ACDBOperationCenter.getInstance().getUnReadMsgList(groupId, 2000);
                HashMap<Long, ArrayList<Long>> hashMap = new HashMap<>();

                for (LMessage message : messageList) {
                    long goupUserId = message.getSrcUin();
                    // Ids keep the query order within each sender, e.g. messages (sender 7, id
                    // 100), (9, 200), (7, 101) give {7: [100, 101], 9: [200]}, the shape
                    // notifyGroupMessagesBeenRead accepts.
                    if (hashMap.containsKey(goupUserId)) {
                        hashMap.get(goupUserId).add(message.msgId);
                    } else {
                        ArrayList<Long> array1 = new ArrayList<>();
                        array1.add(message.msgId);

                        hashMap.put(goupUserId, array1);
                    }
                }

                // An empty query result still emits an empty map before completing.
                e.onNext(hashMap);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
