/*
 * Singleton entry point for conversation operations that dispatches string-named requests from a
 * parameter map and offers direct methods that read and change dialogs held by
 * ACDistributionCenter. Local changes go through ACDistributionCenter, which keeps the dialog
 * cache and database together, and SDKListenerEventSub is told when a conversation changes.
 * Pinning sends its request directly with a callback. Mute, burn-after-reading, screenshot and
 * message-lifetime settings run as RxJava chains that send on the io scheduler and handle the
 * reply in this package's mapper and consumer classes.
 */
package com.teldetix.aclib.trans.conversation;

import android.annotation.SuppressLint;
import java.util.Objects;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.trans.TransHandler;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationHandler extends TransHandler {
    private static final String TAG = ConversationHandler.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    private static final Map<String, LDialog> dialogMap = new ConcurrentHashMap<>();

    @Override
    public void deal(Object obj) {
        HashMap<String, Object> source = (HashMap<String, Object>) obj;
        Object method = source.get("method");

        switch ((String) method) {
            case "removeConversation":
                removeConversation(source);
                break;
            case "getTopConversationList":
                getTopConversationList(source);
                break;
            case "getTotalUnreadCount":
                getTotalUnreadCount(source);
                break;
            case "getPushContentShowStatus":
                getPushContentShowStatus(source);
                break;
            case "setConversationListNotificationLevel":
                setConversationListNotificationLevel(source);
                break;
            case "getConversationList":
                getConversationList(source);
                break;
            case "getConversationNotificationLevel":
                getConversationNotificationLevel(source);
                break;
            case "getConversationNotificationStatus":
                getConversationNotificationStatus(source);
                break;
            case "setPushContent":
                setPushContent(source);
                break;
            case "getUnreadCount":
                getUnreadCount(source);
                break;
            case "getBlockedConversationList":
                getBlockedConversationList(source);
                break;
            case "getTextMessageDraft":
                getTextMessageDraft(source);
                break;
            case "saveTextMessageDraft":
                saveTextMessageDraft(source);
                break;
            case "clearTextMessageDraft":
                clearTextMessageDraft(source);
                break;
            case "addToBlacklist":
                addToBlacklist(source);
                break;
            default:
                break;
        }
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE once, when the holder class is first
     * initialized through getInstance, even under concurrent calls.
     */
    public static final class InstanceHolder {
        public static final ConversationHandler INSTANCE = new ConversationHandler();
    }

    private ConversationHandler() {
    }

    public static ConversationHandler getInstance() {
        return ConversationHandler.InstanceHolder.INSTANCE;
    }

    /**
     * Stores the dialog in cache and database first and only then notifies listeners. A null
     * dialog is ignored and nobody is notified.
     */
    public void createDialog(LDialog info) {
        if (info == null) {
            return;
        }
        ACDistributionCenter.getInstance().putDialogAndDB(info);

        SDKListenerEventSub.getInstance().dealConversation(info);
    }

    /**
     * Returns the list held by ACDistributionCenter directly. Any exception, including a null list
     * failing at size(), is logged and yields a new empty list.
     */
    public List<LDialog> getAllConversationsBySort() {
        try {
            List<LDialog> cache = ACDistributionCenter.getInstance().getSgDialogs();
            ACLogUtil.i(TAG, "sdk会话数据加载完成,返回缓存数据" + cache.size());
            return cache;
        } catch (Exception e) {
            e.printStackTrace();
            ACLogUtil.e(TAG, "获取全部会话列表出错" + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Both delete methods pass a numeric mode to deleteDialog. This one always passes 2, while
     * deleteConversationFromServer passes 1 when isAddFromServer is true and 3 otherwise.
     */
    public void removeMessagesFromServer(Long dialogId, ACCallBack back) {
        ACDistributionCenter.getInstance().deleteDialog(dialogId, 2, back);
    }

    public void deleteConversationFromServer(Long dialogId, boolean isAddFromServer, ACCallBack back) {
        ACDistributionCenter.getInstance().deleteDialog(dialogId, isAddFromServer ? 1 : 3, back);
    }

    /**
     * Sets the pin flag on the cached dialog before the server answers, then sends a group or
     * private sticky request chosen by conversationType. PinConversationCallback finishes the
     * change when the reply arrives. Example: pinning a group dialog sends
     * UpdateGroupChatDialogStickyConfigReq with stickyFlag true and the dialog id as groupId.
     */
    public void asyncPinConversation(final Long dialogId, final boolean stickyFlag, final ACCallBack callBack) {
        // Declared outside the try so the catch block can restore the old flag if building or
        // sending throws after the flag was changed.
        LDialog pinned = null;
        Boolean previousFlag = null;
        try {
            final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId);
            pinned = dialog;
            previousFlag = dialog.stickyFlag;
            dialog.stickyFlag = stickyFlag;
            GeneratedMessageLite message;
            if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                ACGroupChatRpc.UpdateGroupChatDialogStickyConfigReq.Builder builder = ACGroupChatRpc.UpdateGroupChatDialogStickyConfigReq.newBuilder();
                builder.setStickyFlag(stickyFlag);
                builder.setGroupId(dialog.getDialogId());
                message = builder.build();
            } else {
                ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigReq.Builder builder = ACPrivateChatRpc.UpdatePrivateChatDialogStickyConfigReq.newBuilder();
                builder.setStickyFlag(stickyFlag);
                builder.setDestId(dialog.getDialogId());
                message = builder.build();
            }
            ACNettyEndpoint.getInstance().sendRequest(message, new PinConversationCallback(dialog, callBack));
        } catch (Exception e) {
            // pinned is null only when getOrCreateDialog threw or returned null; in that case no
            // flag was changed, but the callback still gets error 1.
            if (pinned != null) {
                pinned.stickyFlag = previousFlag;
            }
            ACLogUtil.e2f(TAG, "asyncPinConversation error " + e.getMessage());
            if (callBack != null) {
                callBack.onError(1, "Operation failed");
            }
        }
    }

    public void setConversationListNotificationLevel(Map<String, Object> params) {

    }

    /**
     * Sets the mute flag on the fetched or created dialog and returns at once. On the io
     * scheduler, DialogSaver stores the dialog, then MuteConfigSender sends the flag. The dropped
     * Disposable is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    public void setConversationNotificationStatus(Long dialogId, int conversationType, boolean isMute) {
        final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId, conversationType, true);
        dialog.muteFlag = isMute;
        // map before subscribe fixes the order: the dialog is saved locally before the request is
        // built from the same object.
        Observable.just(dialog).subscribeOn(Schedulers.io()).map(new DialogSaver()).observeOn(Schedulers.io()).subscribe(new MuteConfigSender());
    }

    /**
     * Writes the delete flag to the database first, then adjusts the cache. Flag 1 removes a
     * cached dialog if present, and any other value calls getOrCreateTempDialog for the id.
     * Listeners are then notified with an empty string, and any exception is printed and
     * swallowed.
     */
    public void updateConversationDeleteFlag(Long dialogId, int deleteFlag) {
        try {
            ACDBOperationCenter.getInstance().updateDialogDeleteFlag(deleteFlag, dialogId);
            if (deleteFlag == 1) {
                LDialog localDialog = ACDistributionCenter.getInstance().getDialogFromCache(dialogId);
                if (localDialog != null) {
                    ACDistributionCenter.getInstance().removeDialog(localDialog);
                }
            } else {
                ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);
            }
            SDKListenerEventSub.getInstance().dealConversation("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the GroupChat code selects the group request, and any other converType selects the
     * private one. The request goes out on io, the reply is mapped on the main thread, where the
     * mapper also updates the dialog, and the Boolean becomes onSuccess or onError(1, "update
     * fail").
     */
    @SuppressLint("CheckResult")
    public void updateChatDialogBurnAfterReadingConfig(final long dialogId, final int converType, final boolean burnFlag, final long burnTime, final ACCallBack back) {
        final boolean isGroup = converType == ACConversation.ACConversationType.GroupChat.getCode();

        Observable.create(new BurnAfterReadingRequestSource(dialogId, burnTime, isGroup, burnFlag)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                map(new BurnAfterReadingResultMapper(dialogId, burnTime, isGroup, burnFlag)).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                if (success) {
                    callBackSuccess(back);
                } else {
                    callBackError(back, 1, "update fail");
                }
            }
        });
    }

    /**
     * Same chain as the burn-after-reading update, using the take-screenshot source and mapper,
     * with isGroup derived the same way.
     */
    public void updateChatDialogScreenshotConfig(final long dialogId, final int converType, final boolean screenshotFlag, final ACCallBack back) {
        final boolean isGroup = converType == ACConversation.ACConversationType.GroupChat.getCode();
        Observable.create(new TakeScreenshotRequestSource(isGroup, dialogId, screenshotFlag)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                map(new TakeScreenshotResultMapper(isGroup, dialogId, screenshotFlag)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        if (success) {
                            callBackSuccess(back);
                        } else {
                            callBackError(back, 1, "update fail");
                        }
                    }
                });
    }

    /**
     * Always sends the group lifetime request. converType is used only by the mapper to look up
     * the dialog, and because the mapper calls the callback itself, the chain is subscribed
     * without a consumer.
     */
    public void updateChatDialogMsgLifetimeConfig(final long dialogId, final int converType, final boolean lifetimeFlag, final ACCallBack back) {
        Observable.create(new MessageLifetimeRequestSource(dialogId, lifetimeFlag)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                map(new MessageLifetimeResultMapper(dialogId, converType, back)).subscribe();
    }

    /**
     * Returns null without a lookup when conversationType is null or the id is 0. Otherwise it
     * fetches or creates the dialog, notifies listeners if one came back, and returns it; an
     * exception is logged and gives null.
     */
    public LDialog getConversation(long conversationId, ACConversation.ACConversationType conversationType, boolean isRefresh) {
        if (conversationType == null || conversationId == 0) {
            return null;
        }
        try {
            LDialog d = ACDistributionCenter.getInstance().getOrCreateDialog(conversationId, conversationType.getCode(), isRefresh);
            if (d != null) {
                SDKListenerEventSub.getInstance().dealConversation(d);
            }
            return d;
        } catch (Exception e) {
            ACLogUtil.e2f(TAG, "getConversation error " + e.getMessage());
        }
        return null;
    }

    public int getUnreadMessageCount() {
        return ACDistributionCenter.getInstance().getTotalUnread();
    }

    /**
     * Both helpers do nothing for a null callback, so callers may pass none.
     */
    private void callBackError(ACCallBack back, int error, String msg) {
        if (back != null) {
            back.onError(error, msg);
        }
    }

    private void callBackSuccess(ACCallBack back) {
        if (back != null) {
            back.onSuccess();
        }
    }

    private void setPushContent(Map<String, Object> params) {
    }

    private void addToBlacklist(Map<String, Object> params) {
        Object userId = params.get("userId");
        Object add = params.get("add");
        Object callback = params.get("callback");
    }

    private void getPushContentShowStatus(Map<String, Object> params) {

    }

    private void getConversationList(Map<String, Object> params) {

    }

    private void getUnreadCount(Map<String, Object> params) {

    }

    private void getTotalUnreadCount(Map<String, Object> params) {

    }

    private void getBlockedConversationList(Map<String, Object> params) {

    }

    private void getTopConversationList(Map<String, Object> params) {
        // The caller's original callback is null-checked before the entry is cleared.
        Objects.requireNonNull(params.get("callback"));

        // These puts overwrite entries in the caller's map in place, so the caller sees the new
        // timestamp, count, stickyFlag and null callback afterwards.
        params.put("timestamp", 0L);
        params.put("callback", null);
        params.put("count", 0);
        params.put("stickyFlag", new Boolean(true));

        getConversationList(params);
    }

    private void removeConversation(Map<String, Object> params) {

    }

    private void getConversationNotificationStatus(Map<String, Object> params) {

    }

    private void getConversationNotificationLevel(Map<String, Object> params) {

    }

    private void getTextMessageDraft(Map<String, Object> params) {
    }

    private void saveTextMessageDraft(Map<String, Object> params) {
    }

    private void clearTextMessageDraft(Map<String, Object> params) {
    }
}
