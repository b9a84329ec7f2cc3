/*
 * Caches dialogs in memory by dialog id in front of ACDBOperationCenter. A lookup tries the map,
 * then the database, and may create a new dialog. A write updates the map and then the database.
 * Server calls go through ACNettyEndpoint with resultTo(), which makes the local change only on a
 * zero error code and then reports to the ACCallBack. Changes that alter a list end with
 * dealConversation(dialog) so listeners redraw it, plus updateTotalUnReadNumber() where unread
 * counts can change.
 */
package com.teldetix.aclib.business.trade;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.ResponseCallback;

/**
 * The in-memory view of the conversations: dialogs by id, their last message cursors and the
 * total unread count, kept in step with the database (ACDBOperationCenter) and the server.
 */
public class ACDistributionCenter {
    private static final String TAG = "ACDistributionCenter";

    /** deleteDialog: delete the dialog on the server, then locally. */
    private static final int DELETE_DIALOG = 1;
    /** deleteDialog: delete the dialog's history on the server, then the local messages. */
    private static final int DELETE_HISTORY = 2;

    /**
     * Concurrent maps allow reads and writes from several threads; a get and the put after it are
     * not one atomic step.
     */
    private final Map<Long, LDialog> dialogs = new ConcurrentHashMap<>();
    /**
     * Each dialog's last message seq number, filled from the database on first request.
     */
    private final Map<Long, Long> lastMessageSeqNos = new ConcurrentHashMap<>();
    private volatile boolean loadedDialogList;
    /**
     * Volatile, so getTotalUnread() sees the latest sum on any thread; only
     * updateTotalUnReadNumber() and cleanUp() write it.
     */
    private volatile int totalUnread;

    /**
     * The instance is created on the first getInstance() call, and class initialization makes that
     * creation thread-safe.
     */
    private static final class Holder {
        static final ACDistributionCenter INSTANCE = new ACDistributionCenter();
    }

    public static ACDistributionCenter getInstance() {
        return Holder.INSTANCE;
    }

    private ACDistributionCenter() {
    }

    /**
     * Forgets everything cached, as after a change of user.
     */
    public void cleanUp() {
        dialogs.clear();
        lastMessageSeqNos.clear();
        loadedDialogList = false;
        totalUnread = 0;
    }

    public void setLoadedDialogList(boolean loaded) {
        loadedDialogList = loaded;
    }

    public LDialog getDialogFromCache(long dialogId) {
        return dialogs.get(dialogId);
    }

    public void putDialog(LDialog dialog) {
        // A null dialog is ignored; a dialog with the same id replaces the cached one.
        if (dialog != null) {
            dialogs.put(dialog.dialogId, dialog);
        }
    }

    public void putDialogAndDB(LDialog dialog) {
        if (dialog == null) {
            return;
        }
        putDialog(dialog);
        ACDBOperationCenter.getInstance().asyncReplaceDialogToDB(dialog);
    }

    /**
     * Same as putDialogAndDB except that the database write goes through syncReplaceDialogToDB.
     */
    public void syncPutDialogAndDB(LDialog dialog) {
        if (dialog == null) {
            return;
        }
        putDialog(dialog);
        ACDBOperationCenter.getInstance().syncReplaceDialogToDB(dialog);
    }

    public void removeDialog(LDialog dialog) {
        if (dialog != null) {
            dialogs.remove(dialog.dialogId);
            // Also drops the seq number, so a later getDialogLastMessageSeqNo() reloads it from
            // the database.
            lastMessageSeqNos.remove(dialog.dialogId);
        }
    }

    /**
     * The dialog from the cache, else from the database, else a new one; it is cached and, when
     * new, stored.
     */
    public LDialog getOrCreateDialog(long dialogId) {
        LDialog dialog = dialogs.get(dialogId);
        if (dialog != null) {
            return dialog;
        }
        // loadDialog logs a database error and returns null, so an error is handled like a missing
        // row and a new dialog is created and stored.
        dialog = loadDialog(dialogId);
        if (dialog == null) {
            dialog = newDialog(dialogId);
            putDialogAndDB(dialog);
        } else {
            putDialog(dialog);
        }
        return dialog;
    }

    /**
     * As getOrCreateDialog(long); a new dialog takes the given conversation type, and with
     * isRefresh the conversation listeners are told, so that the lists redraw it.
     */
    public LDialog getOrCreateDialog(long dialogId, int conversationType, boolean isRefresh) {
        LDialog dialog = dialogs.get(dialogId);
        if (dialog == null) {
            dialog = loadDialog(dialogId);
            if (dialog == null) {
                dialog = newDialog(dialogId);
                // The type is set only on a newly created dialog; a cached or stored one keeps its
                // own.
                dialog.conversationType = conversationType;
                putDialogAndDB(dialog);
            } else {
                putDialog(dialog);
            }
        }
        // Listeners are told even when the dialog was already cached.
        if (isRefresh) {
            SDKListenerEventSub.getInstance().dealConversation(dialog);
        }
        return dialog;
    }

    /**
     * The dialog from the cache or the database; a new one that is neither cached nor stored
     * when there is none.
     */
    public LDialog getOrCreateTempDialog(long dialogId) {
        LDialog dialog = dialogs.get(dialogId);
        if (dialog != null) {
            return dialog;
        }
        dialog = loadDialog(dialogId);
        // deleteDialog uses this, so deleting an unknown id does not first add it to the cache or
        // the database.
        return dialog != null ? dialog : newDialog(dialogId);
    }

    private LDialog loadDialog(long dialogId) {
        try {
            return ACDBOperationCenter.getInstance().getDialogFormDB(dialogId);
        } catch (Exception e) {
            ACLogUtil.e(TAG, "getDialogFormDB " + dialogId + ": " + e);
            return null;
        }
    }

    private static LDialog newDialog(long dialogId) {
        LDialog dialog = new LDialog();
        dialog.dialogId = dialogId;
        // The key is the id as decimal text; for example, 1024 gives "1024".
        dialog.dialogKey = String.valueOf(dialogId);
        return dialog;
    }

    /**
     * The user's private dialog, whose title is the user's name; null when it is not cached.
     */
    public LDialog getUser(long uin) {
        return dialogs.get(uin);
    }

    /**
     * The shown dialogs, sticky ones first, then the latest message first.
     */
    public List<LDialog> getSgDialogs() {
        List<LDialog> list = new ArrayList<>();
        for (LDialog dialog : dialogs.values()) {
            if (dialog.isShow) {
                list.add(dialog);
            }
        }
        // Sticky dialogs sort before the rest, and within each group the larger topMessageSendTime
        // comes first. For example, sticky at 10, other at 30, other at 20 sorts as 10, 30, 20.
        Collections.sort(list, (a, b) -> {
            if (a.stickyFlag != b.stickyFlag) {
                return a.stickyFlag ? -1 : 1;
            }
            return Long.compare(b.topMessageSendTime, a.topMessageSendTime);
        });
        return list;
    }

    public long getDialogLastMessageSeqNo(long dialogId) {
        Long seqNo = lastMessageSeqNos.get(dialogId);
        if (seqNo == null) {
            // The database value is cached, so the database is not asked again until
            // removeDialog() or cleanUp().
            seqNo = ACDBOperationCenter.getInstance().getDialogLastMessageSeqNo(dialogId);
            lastMessageSeqNos.put(dialogId, seqNo);
        }
        return seqNo;
    }

    public void putDialogLastMessageSeqNo(long dialogId, long seqNo) {
        // Updates the cache and the database together.
        lastMessageSeqNos.put(dialogId, seqNo);
        ACDBOperationCenter.getInstance().replaceDialogLastMessageSeqNoToDB(dialogId, seqNo);
    }

    public int getTotalUnread() {
        return totalUnread;
    }

    /**
     * Sums the unread counts of the shown dialogs that are not muted.
     */
    public void updateTotalUnReadNumber() {
        int total = 0;
        for (LDialog dialog : dialogs.values()) {
            // Hidden or muted dialogs and counts of 0 or less add nothing. For example, shown
            // unmuted 3, shown muted 5 and hidden 2 give 3.
            if (dialog.isShow && !dialog.muteFlag && dialog.unreadCount > 0) {
                total += dialog.unreadCount;
            }
        }
        totalUnread = total;
    }

    /**
     * Deletes a message and its files locally; when it was the dialog's last message, the dialog
     * shows the one before it.
     */
    public void deleteMessageInternal(LMessage message) {
        if (message == null) {
            return;
        }
        ACDBOperationCenter.getInstance().deleteMessageFromDB(message.localId);
        ACDBOperationCenter.getInstance().deleteFileByLocalId(message.localId);
        LDialog dialog = dialogs.get(message.dialogId);
        // Only deleting the message the dialog shows requires a new top message; deleting an older
        // one leaves the dialog unchanged.
        if (dialog != null && dialog.topMsgLocalId == message.localId) {
            // Read after the delete, so it returns the message before the deleted one, or null if
            // the dialog is now empty.
            LMessage last = ACDBOperationCenter.getInstance().getLastMessageByDialogId(message.dialogId);
            setTopMessage(dialog, last);
            putDialogAndDB(dialog);
            SDKListenerEventSub.getInstance().dealConversation(dialog);
        }
    }

    /**
     * Deletes the file records that belong to a message (a merged chat record keeps its media
     * under its own local id).
     */
    public void deleteChatRecordAssociateFile(LMessage message) {
        if (message != null) {
            ACDBOperationCenter.getInstance().deleteFileByLocalId(message.localId);
        }
    }

    private static void setTopMessage(LDialog dialog, LMessage last) {
        // On null the shown fields are blanked but topMessageSendTime is left as it was, so the
        // dialog keeps its place in getSgDialogs().
        if (last == null) {
            dialog.topMsgLocalId = 0;
            dialog.topMsgStatus = 0;
            dialog.topMessageSrcUin = 0;
            dialog.topMessageIsOut = false;
            dialog.topMessagePreContent = "";
            dialog.topMessagePostContent = "";
            dialog.topMessageMediaFlag = false;
            dialog.topMessageMediaConstructor = 0;
            return;
        }
        dialog.topMsgLocalId = last.localId;
        // An outgoing message shows its send state; an incoming one always shows 1.
        dialog.topMsgStatus = last.isOut ? last.sendState : 1;
        dialog.topMessageSrcUin = last.srcUin;
        dialog.topMessageIsOut = last.isOut;
        dialog.topMessagePreContent = last.msgPreContent;
        dialog.topMessagePostContent = last.msgPostContent;
        dialog.topMessageMediaFlag = last.mediaFlag;
        dialog.topMessageMediaConstructor = last.mediaConstructor;
        dialog.topMessageSendTime = last.msgSendTime;
    }

    private static boolean isGroup(int conversationType) {
        return conversationType == ACConversation.ACConversationType.GroupChat.getCode();
    }

    /**
     * Asks the server to recall a sent message; the recall itself reaches the dialog as the
     * server's notification.
     */
    public void recallMessage(long dialogId, long messageId, int conversationType, ACCallBack callBack) {
        // Both request kinds are protobuf lite messages, so one variable holds either.
        com.google.protobuf.GeneratedMessageLite req;
        if (isGroup(conversationType)) {
            req = ACGroupChatRpc.RecallGroupChatMessageReq.newBuilder().setGroupId(dialogId).setMsgId(messageId).build();
        } else {
            req = ACPrivateChatRpc.RecallPrivateChatMessageReq.newBuilder().setDestId(dialogId).setMsgId(messageId).build();
        }
        // onOk is null here, so success only reports to the callback.
        ACNettyEndpoint.getInstance().sendRequest(req, resultTo(callBack, null));
    }

    /**
     * type 1: delete the dialog on the server and then here; 2: delete its history on the server
     * and then the local messages; any other: delete the dialog here only.
     */
    public void deleteDialog(long dialogId, int type, ACCallBack callBack) {
        final LDialog dialog = getOrCreateTempDialog(dialogId);
        // The dialog's conversationType decides between group and private requests; for both,
        // dialogId is the id sent.
        final boolean group = isGroup(dialog.conversationType);
        com.google.protobuf.GeneratedMessageLite req;
        if (type == DELETE_DIALOG) {
            req = group ? ACGroupChatRpc.DeleteGroupChatDialogReq.newBuilder().setGroupId(dialogId).build()
                    : ACPrivateChatRpc.DeletePrivateChatDialogReq.newBuilder().setDestId(dialogId).build();
            // The local deletion runs only on a zero error code; on an error the dialog and its
            // messages stay.
            ACNettyEndpoint.getInstance().sendRequest(req, resultTo(callBack, () -> deleteDialogLocal(dialog)));
        } else if (type == DELETE_HISTORY) {
            req = group ? ACGroupChatRpc.DeleteGroupChatHistoryReq.newBuilder().setGroupId(dialogId).build()
                    : ACPrivateChatRpc.DeletePrivateChatHistoryReq.newBuilder().setDestId(dialogId).build();
            ACNettyEndpoint.getInstance().sendRequest(req, resultTo(callBack, () -> deleteHistoryLocal(dialog)));
        } else {
            // The local-only path reports success at once, without any server call.
            deleteDialogLocal(dialog);
            if (callBack != null) {
                callBack.onSuccess();
            }
        }
    }

    private void deleteHistoryLocal(LDialog dialog) {
        // Messages and files are deleted, while the dialog row stays with a blank top message and
        // zero unread.
        ACDBOperationCenter.getInstance().deleteMessageByDialogId(dialog.dialogId);
        ACDBOperationCenter.getInstance().deleteFileByDialogId(dialog.dialogId);
        setTopMessage(dialog, null);
        dialog.unreadCount = 0;
        putDialogAndDB(dialog);
        updateTotalUnReadNumber();
        SDKListenerEventSub.getInstance().dealConversation(dialog);
    }

    private void deleteDialogLocal(LDialog dialog) {
        ACDBOperationCenter.getInstance().deleteMessageByDialogId(dialog.dialogId);
        ACDBOperationCenter.getInstance().deleteFileByDialogId(dialog.dialogId);
        ACDBOperationCenter.getInstance().deleteDialogById(dialog.dialogId);
        // removeDialog also drops the cached seq number, and listeners still receive the removed
        // dialog object.
        removeDialog(dialog);
        updateTotalUnReadNumber();
        SDKListenerEventSub.getInstance().dealConversation(dialog);
    }

    /**
     * Fetches the dialog's title, avatar and settings from the server and stores them.
     */
    public void loadDialogBriefInfo(Long dialogId, ACCallBack callBack) {
        // Unboxing means a null dialogId throws here, before any request is sent.
        final long id = dialogId;
        ACPrivateChatRpc.GetBriefDialogListReq req = ACPrivateChatRpc.GetBriefDialogListReq.newBuilder().addDestId(id).build();
        ACNettyEndpoint.getInstance().sendRequest(req, new ResponseCallback() {
            @Override
            public void callback(Response response) {
                // A null response, a nonzero code or an empty body counts as an error; -1 and "no
                // response" report the null case.
                if (response == null || response.errorCode != 0 || response.resp == null) {
                    if (callBack != null) {
                        callBack.onError(response == null ? -1 : response.errorCode, response == null ? "no response" : response.msg);
                    }
                    return;
                }
                ACPrivateChatRpc.GetBriefDialogListResp resp = (ACPrivateChatRpc.GetBriefDialogListResp) response.resp;
                // The response map is keyed by the id as decimal text.
                ACRpcStructure.BriefDialog brief = resp.getBriefDialogMap().get(String.valueOf(id));
                // When the server has no entry for the id, nothing is stored, but success is still
                // reported.
                if (brief != null) {
                    // A new dialog is cached and stored here before its fields are filled, then
                    // stored again by putDialogAndDB below.
                    LDialog dialog = getOrCreateDialog(id);
                    dialog.dialogTitle = brief.getDialogTitle();
                    dialog.smallAvatarUrl = brief.getSmallAvatarUrl();
                    dialog.backgroundImage = brief.getBackgroundImage();
                    dialog.stickyFlag = brief.getStickyFlag();
                    dialog.muteFlag = brief.getMuteFlag();
                    dialog.blockFlag = brief.getBlockFlag();
                    dialog.burnAfterReadingFlag = brief.getBurnAfterReadingFlag();
                    dialog.takeScreenshotFlag = brief.getTakeScreenshotFlag();
                    dialog.conversationType = brief.getGroupFlag() ? ACConversation.ACConversationType.GroupChat.getCode()
                            : ACConversation.ACConversationType.Chat.getCode();
                    dialog.totalMemberNumber = brief.getTotalMemberNumber();
                    // Copied into an ArrayList, so the dialog holds its own list rather than the
                    // one in the response.
                    dialog.groupMemberSmallAvatarUrlList = new ArrayList<>(brief.getGroupMemberSmallAvatarUrlList());
                    putDialogAndDB(dialog);
                    SDKListenerEventSub.getInstance().dealConversation(dialog);
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * A response callback that runs onOk (if any) and reports success, or reports the error.
     */
    private static ResponseCallback resultTo(final ACCallBack callBack, final Runnable onOk) {
        return new ResponseCallback() {
            @Override
            public void callback(Response response) {
                // Only error code 0 counts as success, and the body is not checked. onOk runs
                // before onSuccess, so the callback sees the local change already made.
                if (response != null && response.errorCode == 0) {
                    if (onOk != null) {
                        onOk.run();
                    }
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } else if (callBack != null) {
                    callBack.onError(response == null ? -1 : response.errorCode, response == null ? "no response" : response.msg);
                }
            }
        };
    }
}
