/*
 * Static helpers behind chat message actions: multi-select forward, merge-forward, copy and delete
 * flows, history and page loading, read-state updates, recall checks, group-invitation and
 * online-time requests, merged chat-record building and replay of screenshot notices. Each
 * selection flow scans the selected messages on the io thread into a ChatMessageSummary marked
 * SELECT_NULL, SELECT_ERR or left unmarked. A main-thread step then shows an alert, asks for
 * confirmation, or acts directly. Forwarding always ends in ForwardActivity with a mode and an
 * ArrayList of messages. Per-dialog foreground counts live in a static map of DialogTracker
 * objects, and screenshot notices that cannot be sent are appended to a shared-preferences list
 * for a later replay.
 */
package app.chat2;

import android.content.ClipData;
import org.greenrobot.eventbus.EventBus;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.widget.Toast;

import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACChatManager;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.bean.ACMoreMode;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.option.ACFetchMessageOption;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.callback.ACCursorResult;
import com.teldetix.aclib.trans.callback.ACValueCallBack;
import com.alibaba.fastjson.JSON;
import com.mindmatrix.mp.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

import app.chat3.ChatMessageSummary;
import app.chat3.MessageResult;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;
import app.forward.MediaFileUtils;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.MPChatEvent;
import org.mp.dao.common.ForwardActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.mp.foundation.utils.FileUtil;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;

/**
 * Abstract and made only of static members, so it is used purely through static calls. The two
 * static LongSparseArray maps are state shared by every caller in the process.
 */
public abstract class ChatMessageHelper {

    /**
     * Map from dialog id to DialogTracker. getDialogTracker creates it on first use.
     * exitForegroundDialog removes an entry once its count would fall from 1.
     */
    private static LongSparseArray dialogTrackers;

    /**
     * Keyed by dialog id. Each value is itself a LongSparseArray whose values are only read, one by
     * one, when the dialog enters the foreground or fully leaves it. Nothing fills this array, so it
     * stays null.
     */
    private static LongSparseArray pendingTasks;

    /**
     * Checks which messages in the list are SELECTED and forwards them as one merged record (mode
     * 7). The check runs on the io thread and the dialogs run on the main thread. Nothing is
     * forwarded until the user confirms or the selection is fully valid.
     */
    public static void mergeForwardSelected(final BaseActivity activity, final List messages) {
        Observable.create(new ObservableOnSubscribe() {
            public void subscribe(ObservableEmitter observableEmitter) {
                Iterator it = messages.iterator();
                ChatMessageSummary summary = new ChatMessageSummary();
                while (it.hasNext()) {
                    LMessage message = (LMessage) it.next();
                    if (message.moreModeState == ACMoreMode.SELECTED) {
                        int displayType = message.displayType;
                        // A selected message of display type Integer.MAX_VALUE, 1950 or 1500 is
                        // left out and marks the summary SELECT_ERR. The loop goes on, so the
                        // other selected messages are still collected. Example: three selected,
                        // one of type 1500, gives two messages and state SELECT_ERR.
                        if (displayType == Integer.MAX_VALUE || displayType == 1950 || displayType == 1500) {
                            summary.selectState = ChatMessageSummary.SelectState.SELECT_ERR;
                            summary.title = LocaleTimeFormatter.getStringRes(R.string.select_msg_resend_error_tips2);
                        } else {
                            summary.messages.add(message);
                        }
                    }
                }
                // SELECT_NULL is set only when nothing was collected and no message was rejected.
                // A rejection wins, so the user sees the rejection text rather than the
                // empty-selection text.
                if (summary.selectState != ChatMessageSummary.SelectState.SELECT_ERR && summary.messages.size() == 0) {
                    summary.selectState = ChatMessageSummary.SelectState.SELECT_NULL;
                    summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_tips);
                }
                // The summary is emitted once with onNext only. The Consumer below acts on that
                // single value.
                observableEmitter.onNext(summary);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // There are three outcomes. With no selection, a plain alert is shown. With a partly
            // or fully rejected selection, a confirm dialog is shown. A fully valid selection is
            // forwarded at once.
            public void handleResult(final ChatMessageSummary summary) {
                ChatMessageSummary.SelectState state = summary.selectState;
                if (state == ChatMessageSummary.SelectState.SELECT_NULL) {
                    activity.showAlertDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                        }
                    });
                } else if (state == ChatMessageSummary.SelectState.SELECT_ERR) {
                    // The Cancel listener is null, so only OK acts. OK closes the dialog and then
                    // either forwards what remains or leaves multi-select.
                    activity.showConfirmDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                            // When every selected message was rejected there is nothing to
                            // forward. Inside MPChatActivity the ChatFragment, found by its simple
                            // class name as tag, gets MessageResult(false).
                            if (summary.messages.size() == 0) {
                                if (activity instanceof MPChatActivity) {
                                    ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).onMsgMoreActionEvent(new MessageResult(false));
                                    return;
                                }
                                return;
                            }
                            // merge is true here, so startForwardMessages opens ForwardActivity
                            // with mode 7.
                            ChatMessageHelper.forwardMessages(activity, summary.messages, true);
                        }
                    });
                } else {
                    ChatMessageHelper.forwardMessages(activity, summary.messages, true);
                }
            }

            public void accept(Object obj) {
                handleResult((ChatMessageSummary) obj);
            }
        });
    }

    /**
     * Builds a cold Observable that fetches up to limit history messages older than earlierMsg, or
     * from seqNo 0 when earlierMsg is null. It emits one reversed list and then completes. The
     * fetch callback runs on the chat manager's thread, so callers choose their own observeOn.
     */
    public static Observable fetchHistoryMessages(final long dialogId, final LMessage earlierMsg, final int limit, final ChatFragment.FinishCallback callback) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter observableEmitter) {
                try {
                    long seqNo;
                    // The sequence number is taken only from a message that already has a database
                    // id. Without one, seqNo starts at 0.
                    if (earlierMsg != null && earlierMsg.getId() != null) {
                        seqNo = earlierMsg.getSeqNo();
                        earlierMsg.getMsgId();
                    } else {
                        seqNo = 0;
                    }
                    // no sequence number yet: look the message up again by its local id
                    if (earlierMsg != null && seqNo == 0) {
                        // This is a synchronous lookup by dialog id and local id. If a stored copy
                        // is found its seqNo replaces the 0. Otherwise the fetch goes ahead with
                        // 0.
                        LMessage localMessage = ACClient.getInstance().chatManager().synchronizationGetMessageByDialogIdAndLocalId(dialogId, earlierMsg.getLocalId());
                        if (localMessage != null) {
                            seqNo = localMessage.getSeqNo();
                            localMessage.getMsgId();
                        }
                    }
                    // The temporary dialog gives the conversation type that the fetch needs. It
                    // must be non-null for the call to proceed.
                    LDialog tempDialog = DialogCache.getInstance().loadTempDialog(dialogId);
                    ACClient.getInstance().chatManager().asyncFetchHistoryMessages(dialogId, tempDialog.getConversationType(), limit, seqNo, new ACFetchMessageOption(), new ACValueCallBack() {
                        public void handleResult(ACCursorResult result) {
                            // A cursor of -1 triggers the optional finish callback. The data of
                            // that same result is still reversed and emitted below.
                            if (result.getCursor() == -1) {
                                if (callback != null) {
                                    callback.finish();
                                }
                            }
                            // The list is reversed in place, so the emitted list is the same
                            // object the ACCursorResult holds.
                            Collections.reverse((List) result.getData());
                            observableEmitter.onNext((List) result.getData());
                            observableEmitter.onComplete();
                        }

                        public void onError(int code, String msg) {
                            // tryOnError sends the failure only while the observer is still
                            // subscribed, so a disposed caller gets no undeliverable error.
                            observableEmitter.tryOnError(new Exception(msg));
                        }

                        public void onSuccess(Object obj) {
                            handleResult((ACCursorResult) obj);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as mergeForwardSelected, but it forwards the messages separately (mode 1) and
     * rejects a different set of display types with a different error text.
     */
    public static void forwardSelectedOneByOne(final BaseActivity activity, final List list) {
        Observable.create(new ObservableOnSubscribe() {
            public void subscribe(ObservableEmitter observableEmitter) {
                Iterator it = list.iterator();
                ChatMessageSummary summary = new ChatMessageSummary();
                while (it.hasNext()) {
                    LMessage message = (LMessage) it.next();
                    if (message.moreModeState == ACMoreMode.SELECTED) {
                        int displayType = message.displayType;
                        // This path rejects display types 300, 900, 1500, 2000 and
                        // Integer.MAX_VALUE. Compared with the merged path, 1950 is allowed here
                        // and 300, 900 and 2000 are refused.
                        if (displayType == 300 || displayType == 900 || displayType == 1500 || displayType == 2000 || displayType == Integer.MAX_VALUE) {
                            summary.selectState = ChatMessageSummary.SelectState.SELECT_ERR;
                            summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_resend_error_tips);
                        } else {
                            summary.messages.add(message);
                        }
                    }
                }
                if (summary.selectState != ChatMessageSummary.SelectState.SELECT_ERR && summary.messages.size() == 0) {
                    summary.selectState = ChatMessageSummary.SelectState.SELECT_NULL;
                    summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_tips);
                }
                observableEmitter.onNext(summary);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResult(final ChatMessageSummary summary) {
                ChatMessageSummary.SelectState state = summary.selectState;
                if (state == ChatMessageSummary.SelectState.SELECT_NULL) {
                    activity.showAlertDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                        }
                    });
                } else if (state == ChatMessageSummary.SelectState.SELECT_ERR) {
                    activity.showConfirmDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                            if (summary.messages.size() == 0) {
                                if (activity instanceof MPChatActivity) {
                                    ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).onMsgMoreActionEvent(new MessageResult(false));
                                    return;
                                }
                                return;
                            }
                            // merge is false here, so ForwardActivity is opened with mode 1.
                            ChatMessageHelper.forwardMessages(activity, summary.messages, false);
                        }
                    });
                } else {
                    ChatMessageHelper.forwardMessages(activity, summary.messages, false);
                }
            }

            public void accept(Object obj) {
                handleResult((ChatMessageSummary) obj);
            }
        });
    }

    /**
     * Package-level entry point that the anonymous consumers call through the class name. It hands
     * straight to startForwardMessages.
     */
    static void forwardMessages(BaseActivity activity, List list, boolean merge) {
        startForwardMessages(activity, list, merge);
    }

    /**
     * Appends one "type,dialogId" string to the JSON string array stored under "ScreenshotIds".
     * Example: type 2 for dialog 123 adds "2,123". The same pair may be stored more than once.
     */
    private static void storeScreenshotId(long dialogId, int screenshotType) {
        String storedIds = SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", "");
        // An empty preference string starts a fresh list. A stored array is parsed back into
        // strings and appended to.
        List ids = !TextUtils.isEmpty(storedIds) ? JSON.parseArray(storedIds, String.class) : new ArrayList();
        ids.add(screenshotType + "," + dialogId);
        SharedpreferencesUtil.putString(MPApplication.appContext, "ScreenshotIds", JSON.toJSONString(ids));
    }

    /**
     * Replays stored screenshot notices one per second on the io thread, then removes the replayed
     * entries from the preference. Does nothing when no list is stored or the stored list is empty.
     */
    public static void sendPendingScreenshots() {
        String storedIds = SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", "");
        if (!TextUtils.isEmpty(storedIds)) {
            List<String> entries = JSON.parseArray(storedIds, String.class);
            if (entries != null && entries.size() != 0) {
                LogUtil.d("截屏了", "发送截屏=======");
                // one stored entry per second, then the replayed entries are removed
                Flowable.interval(1, 1, TimeUnit.SECONDS).observeOn(Schedulers.io()).subscribe(new FlowableSubscriber() {

                    // Kept from onSubscribe so each tick can ask for exactly one more value and
                    // the last tick can cancel.
                    Subscription subscription;
                    // Position in entries, the snapshot parsed before the timer began. Entries
                    // appended to the preference during the replay are not in it.
                    int index = 0;

                    // Re-reads the preference, because failed sends during the replay append new
                    // entries. Only the first entries.size() items, the replayed ones, are
                    // dropped. Example: 3 replayed and 1 re-queued gives 4 stored, and the sublist
                    // from 3 to 4 keeps only the new one.
                    public void onComplete() {
                        String current = SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", "");
                        List<String> stored = TextUtils.isEmpty(current) ? null : JSON.parseArray(current, String.class);
                        // When nothing beyond the snapshot was appended, the whole preference is
                        // cleared to an empty string.
                        if (stored == null || stored.size() <= entries.size()) {
                            SharedpreferencesUtil.putString(MPApplication.appContext, "ScreenshotIds", "");
                        } else {
                            SharedpreferencesUtil.putString(MPApplication.appContext, "ScreenshotIds", JSON.toJSONString(new ArrayList<String>(stored.subList(entries.size(), stored.size()))));
                        }
                    }

                    // An error skips onComplete, so the stored list is left as it was and every
                    // entry replays on the next call.
                    public void onError(Throwable th) {
                    }

                    // One value is asked for at a time. handleTick asks for the next only after it
                    // has handled the current one.
                    public void onSubscribe(Subscription subscription) {
                        this.subscription = subscription;
                        subscription.request(1);
                    }

                    public void onNext(Object obj) {
                        handleTick((Long) obj);
                    }

                    // Each tick sends at most one entry. After the last index the next tick ends
                    // the replay, so n entries take about n + 1 seconds. Example: two entries are
                    // sent at 1 s and 2 s, and cleanup runs at 3 s.
                    public void handleTick(Long tick) {
                        if (this.index < entries.size()) {
                            String entry = entries.get(this.index);
                            // An entry without a comma, or one that does not split into exactly
                            // two parts, is skipped. The index still advances past it.
                            if (entry.contains(",")) {
                                String[] parts = entry.split(",");
                                if (parts.length == 2) {
                                    int screenshotType = Integer.parseInt(parts[0]);
                                    ChatMessageHelper.sendScreenshotMsg(Long.parseLong(parts[1]), screenshotType);
                                }
                            }
                            this.index++;
                            this.subscription.request(1);
                            return;
                        }
                        // Flowable.interval never completes by itself. The subscription is
                        // cancelled and onComplete is called directly so the replayed entries are
                        // removed from the stored list.
                        this.subscription.cancel();
                        onComplete();
                    }
                });
            }
        }
    }

    /**
     * When the client reports no connection, the notice is stored straight away. Otherwise it is
     * sent, and a send error stores it instead. Stored notices wait for sendPendingScreenshots.
     */
    public static void sendScreenshotMsg(final long dialogId, final int messageType) {
        if (!ACClient.getInstance().isConnectionOk()) {
            storeScreenshotId(dialogId, messageType);
        } else {
            ACClient.getInstance().chatManager().sendTakeChatScreenshotMsg(dialogId, messageType, new ACCallBack() {
                public void onSuccess() {
                }

                public void onError(int code, String msg) {
                    ChatMessageHelper.queueScreenshot(dialogId, messageType);
                }
            });
        }
    }

    /**
     * Package-level entry point the send callback uses to store a failed notice.
     */
    static void queueScreenshot(long dialogId, int messageType) {
        storeScreenshotId(dialogId, messageType);
    }

    /**
     * Per-dialog record of how many times the dialog is in the foreground, and of the earliest
     * message reported for it. The static accessors let the outer class read and set the private
     * fields.
     */
    private static class DialogTracker {

        private long dialogId;

        private LMessage earliestMessage;

        /**
         * Raised by enterForegroundDialog and lowered by exitForegroundDialog. The tracker is
         * discarded when an exit finds the count at 1.
         */
        private int refCount;

        static long getDialogId(DialogTracker tracker) {
            return tracker.dialogId;
        }

        static int getRefCount(DialogTracker tracker) {
            return tracker.refCount;
        }

        static void setDialogId(DialogTracker tracker, long dialogId) {
            tracker.dialogId = dialogId;
        }

        static void setRefCount(DialogTracker tracker, int refCount) {
            tracker.refCount = refCount;
        }

        /**
         * Keeps the message with the smallest msgSendTime. Because the test is <=, a tie replaces
         * the stored message. Example: stored at 500 and new at 500 means the new one is kept,
         * while new at 600 leaves the stored one.
         */
        public void updateEarliestMessage(LMessage message) {
            LMessage earliest = this.earliestMessage;
            if (earliest == null) {
                this.earliestMessage = message;
            } else if (message.msgSendTime <= earliest.msgSendTime) {
                this.earliestMessage = message;
            }
        }
    }

    /**
     * Maps the merge flag to the forward mode and copies the messages into a new ArrayList.
     * startForwardActivity needs an ArrayList for putParcelableArrayList, and the copy leaves the
     * caller's list untouched.
     */
    private static void startForwardMessages(BaseActivity activity, List list, boolean merge) {
        // forward mode: 7 when merging, 1 otherwise
        int mode;
        if (merge) {
            mode = 7;
        } else {
            mode = 1;
        }
        ArrayList forwardList = new ArrayList();
        forwardList.addAll(list);
        startForwardActivity(activity, forwardList, mode);
    }

    /**
     * Undoes one enterForegroundDialog for the dialog. At a count of 1 the tracker is removed
     * rather than set to 0, so a later enter starts from a new tracker. Example: count 2 becomes 1
     * after one exit, and the next exit removes the tracker.
     */
    public static void exitForegroundDialog(long dialogId) {
        DialogTracker tracker = getDialogTracker(dialogId);
        if (DialogTracker.getRefCount(tracker) == 1) {
            dialogTrackers.remove(dialogId);
            LogUtil.i("ChatModel", " 完全退出前台对话: " + dialogId);
            // pendingTasks is read into a local before the null check, and that local is what the
            // io-thread task uses.
            final LongSparseArray tasks = pendingTasks;
            if (tasks != null) {
                final LongSparseArray queue = (LongSparseArray) tasks.get(dialogId);
                if (queue != null) {
                    Flowable.create(new FlowableOnSubscribe() {
                        public void subscribe(FlowableEmitter flowableEmitter) {
                            int size = queue.size();
                            for (int i = 0; i < size; i++) {
                                queue.valueAt(i);
                            }
                            flowableEmitter.onComplete();
                        }
                    }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).subscribe(new ConsumerSubscriber());
                }
            }
            return;
        }
        // Above 1 the count only goes down and the tracker stays in dialogTrackers.
        DialogTracker.setRefCount(tracker, DialogTracker.getRefCount(tracker) - 1);
        LogUtil.i("ChatModel", " 退出前台对话: " + dialogId + " 还有" + DialogTracker.getRefCount(tracker) + "个对话没有退出");
    }

    /**
     * Puts summary.toSummary() on the clipboard as plain text labelled "Label". It then closes the
     * dialog, ends multi-select in a chat activity, and shows a toast with the number of copied
     * messages.
     */
    private static void copySelectedText(BaseActivity activity, ChatMessageSummary summary) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", summary.toSummary()));
        activity.dismissDialog();
        if (activity instanceof MPChatActivity) {
            ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).onMsgMoreActionEvent(new MessageResult(false));
        }
        // The toast text is formatted with the count. Example: three copied messages pass 3 into
        // select_msg_copy_tips.
        Toast.makeText(activity, LocaleTimeFormatter.getStringFormatted("success", R.string.select_msg_copy_tips, Integer.valueOf(summary.messages.size())), Toast.LENGTH_SHORT).show();
    }

    /**
     * Raises the dialog's foreground count, creating its tracker if needed. Each call must be
     * matched by one exitForegroundDialog before the tracker is dropped.
     */
    public static void enterForegroundDialog(long dialogId) {
        DialogTracker tracker = getDialogTracker(dialogId);
        DialogTracker.setRefCount(tracker, DialogTracker.getRefCount(tracker) + 1);
        LogUtil.i("ChatModel", " 进入前台对话i: " + dialogId);
        final LongSparseArray tasks = pendingTasks;
        if (tasks != null) {
            final LongSparseArray queue = (LongSparseArray) tasks.get(dialogId);
            if (queue != null) {
                Flowable.create(new FlowableOnSubscribe() {
                    public void subscribe(FlowableEmitter flowableEmitter) {
                        int size = queue.size();
                        for (int i = 0; i < size; i++) {
                            queue.valueAt(i);
                        }
                        flowableEmitter.onComplete();
                    }
                }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).subscribe(new ConsumerSubscriber());
            }
        }
    }

    /**
     * A null message is ignored. Otherwise the message's dialog tracker is fetched or created and
     * offered the message as a candidate for earliest.
     */
    public static void trackEarliestMessage(LMessage message) {
        if (message != null) {
            getDialogTracker(message.dialogId).updateEarliestMessage(message);
        }
    }

    /**
     * Requests one page of invitations for the group. The request is sent on the io thread and the
     * NetResponse is delivered on the main thread.
     */
    public static Observable fetchGroupInvitations(long groupId, int pageNo) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.GetGroupInvitationListReq.Builder builder = MPGroupChatRpc.GetGroupInvitationListReq.newBuilder();
                builder.setGroupId(groupId);
                builder.setPageNo(pageNo);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.GetGroupInvitationListResp.class, new NetCallback() {
                    public void callback(NetResponse response) {
                        // Only onNext is called, so subscribers get the response but never a
                        // completion signal.
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the group's new auth flag. The NetResponse is emitted on the main thread with onNext
     * only.
     */
    public static Observable updateGroupAuthFlag(long groupId, boolean authFlag) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.UpdateGroupAuthFlagReq.Builder builder = MPGroupChatRpc.UpdateGroupAuthFlagReq.newBuilder();
                builder.setGroupId(groupId);
                builder.setGroupAuthFlag(authFlag);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.UpdateGroupAuthFlagResp.class, new NetCallback() {
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Accepts one invitation, using its invitation id together with the group id. The NetResponse
     * is emitted on the main thread with onNext only.
     */
    public static Observable agreeGroupInvitation(long groupId, MPGroupChatRpc.GetGroupInvitationListResp.GroupInvite invite) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter emitter) {
                MPGroupChatRpc.AgreeJoinGroupChatReq.Builder builder = MPGroupChatRpc.AgreeJoinGroupChatReq.newBuilder();
                builder.setInvitationId(invite.getInvitationId());
                builder.setGroupId(groupId);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.AgreeJoinGroupChatResp.class, new NetCallback() {
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears the unread count on the io thread. The subscribe with no arguments only starts the
     * work and ignores the result.
     */
    public static void clearDialogUnread(final long dialogId) {
        Observable.just(Long.valueOf(dialogId)).subscribeOn(Schedulers.io()).map(new Function() {
            public Long apply(Long id) {
                // The dialog must be in the cache. Its unreadCount and referenceFlag are zeroed
                // and saved before the repository's read state is updated and the unread total is
                // refreshed.
                LDialog dialog = DialogCache.getInstance().getCachedDialog(id);
                dialog.unreadCount = 0;
                dialog.referenceFlag = 0;
                DialogCache.getInstance().persistDialog(dialog);
                DataRepository.getInstance().updateReadState(id, true);
                DialogCache.getInstance().notifyUnreadCount();
                return id;
            }

            public Object apply(Object obj) {
                return apply((Long) obj);
            }
        }).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * Same selection flow as the forward methods, but the action copies text to the clipboard. A
     * message is accepted by the display type mapped from its mediaConstructor, not by its own
     * displayType field.
     */
    public static void copySelectedMessages(final BaseActivity activity, final List list) {
        Observable.create(new ObservableOnSubscribe() {
            public void subscribe(ObservableEmitter observableEmitter) {
                Iterator it = list.iterator();
                ChatMessageSummary summary = new ChatMessageSummary();
                while (it.hasNext()) {
                    LMessage message = (LMessage) it.next();
                    if (message.moreModeState == ACMoreMode.SELECTED) {
                        int mappedType = ChatHelper.mapMediaTypeToDisplay(message.mediaConstructor);
                        // Only mapped types 100, 1700 and 1702 are copied. Any other selected
                        // message is left out and marks the summary SELECT_ERR.
                        if (mappedType == 100 || mappedType == 1700 || mappedType == 1702) {
                            summary.messages.add(message);
                        } else {
                            summary.selectState = ChatMessageSummary.SelectState.SELECT_ERR;
                            summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_copy_error_tips);
                        }
                    }
                }
                if (summary.selectState != ChatMessageSummary.SelectState.SELECT_ERR && summary.messages.size() == 0) {
                    summary.selectState = ChatMessageSummary.SelectState.SELECT_NULL;
                    summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_tips);
                }
                observableEmitter.onNext(summary);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleResult(final ChatMessageSummary summary) {
                ChatMessageSummary.SelectState state = summary.selectState;
                if (state == ChatMessageSummary.SelectState.SELECT_NULL) {
                    activity.showAlertDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                        }
                    });
                } else if (state == ChatMessageSummary.SelectState.SELECT_ERR) {
                    activity.showConfirmDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                            if (summary.messages.size() == 0) {
                                if (activity instanceof MPChatActivity) {
                                    ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).onMsgMoreActionEvent(new MessageResult(false));
                                    return;
                                }
                                return;
                            }
                            // Copies only the accepted messages. toSummary builds the clipboard
                            // text from summary.messages.
                            ChatMessageHelper.copySelected(activity, summary);
                        }
                    });
                } else {
                    ChatMessageHelper.copySelected(activity, summary);
                }
            }

            public void accept(Object obj) {
                handleResult((ChatMessageSummary) obj);
            }
        });
    }

    /**
     * Package-level entry point the anonymous consumer calls through the class name.
     */
    static void copySelected(BaseActivity activity, ChatMessageSummary summary) {
        copySelectedText(activity, summary);
    }

    public static void deleteAllMessages() {
        ACClient.getInstance().chatManager();
        // The delete-all request is a static call on ACChatManager.
        ACChatManager.deleteAllRemoteMessage();
    }

    /**
     * Deletes the messages locally together with their media, then remotely, then posts an
     * MPChatEvent with code 8 carrying the list. A null or empty list does nothing.
     */
    public static void deleteMessages(List list) {
        if (list != null && !list.isEmpty()) {
            // Every message is treated as belonging to the first message's dialog. That single id
            // is what the remote delete and the event receive.
            long dialogId = ((LMessage) list.get(0)).dialogId;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DialogCache.getInstance().deleteMessageWithMedia((LMessage) list.get(i), false);
            }
            List dialogIds = new ArrayList();
            dialogIds.add(Long.valueOf(dialogId));
            deleteRemoteMessages(dialogIds, list);
            EventBus.getDefault().post(new MPChatEvent(dialogId, 8, list));
        }
    }

    /**
     * Hands the dialog id to the chat manager, which removes that dialog's burn-after-read
     * messages and their files.
     */
    public static void deleteBurnAfterReadMessages(long dialogId) {
        ACClient.getInstance().chatManager().deleteBurnAfterReadMsgAndFile(dialogId);
    }

    /**
     * Collects the selected messages and asks for confirmation before deleting. Any message type
     * can be deleted, so this flow never reaches SELECT_ERR.
     */
    public static void deleteSelectedMessages(final BaseActivity activity, final List list) {
        Observable.create(new ObservableOnSubscribe() {
            public void subscribe(ObservableEmitter observableEmitter) {
                Iterator it = list.iterator();
                ChatMessageSummary summary = new ChatMessageSummary();
                while (it.hasNext()) {
                    LMessage message = (LMessage) it.next();
                    if (message.moreModeState == ACMoreMode.SELECTED) {
                        summary.messages.add(message);
                    }
                }
                if (summary.messages.size() == 0) {
                    summary.selectState = ChatMessageSummary.SelectState.SELECT_NULL;
                    summary.title = LocaleTimeFormatter.getStringOrError("error", R.string.select_msg_tips);
                }
                observableEmitter.onNext(summary);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function() {
            // The dialogs are shown inside map on the main thread. The subscribe call with no
            // consumer only drives the chain so this side effect runs.
            public ChatMessageSummary apply(final ChatMessageSummary summary) {
                if (summary.selectState == ChatMessageSummary.SelectState.SELECT_NULL) {
                    activity.showAlertDialog(null, summary.title, LocaleTimeFormatter.getStringOrError("OK", R.string.OK), new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            activity.dismissDialog();
                        }
                    });
                } else {
                    // The confirm button is labelled with R.string.Delete. Deletion, the dialog
                    // refresh and the toast all happen only in its listener.
                    activity.showConfirmDialog(null, LocaleTimeFormatter.getStringOrError("Delete", R.string.select_msg_delete_tips), LocaleTimeFormatter.getStringOrError("OK", R.string.Delete), LocaleTimeFormatter.getStringOrError("Cancel", R.string.Cancel), null, new ConfirmDialog.ConfirmClickListener() {
                        public void doConfirm() {
                            ChatMessageHelper.deleteMessages(summary.messages);
                            // The dialog to refresh is taken from the first message of the whole
                            // list passed in, selected or not.
                            DialogCache.getInstance().refreshDialog(((LMessage) list.get(0)).dialogId);
                            activity.dismissDialog();
                            if (activity instanceof MPChatActivity) {
                                ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())).onMsgMoreActionEvent(new MessageResult(false));
                            }
                            Toast.makeText(activity, LocaleTimeFormatter.getStringOrError("success", R.string.select_msg_delete_success_tips), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return summary;
            }

            public Object apply(Object obj) {
                return apply((ChatMessageSummary) obj);
            }
        }).subscribe();
    }

    /**
     * An empty id list skips the remote call. The message list itself is not checked here.
     */
    public static void deleteRemoteMessages(List dialogIds, List messages) {
        if (!dialogIds.isEmpty()) {
            ACClient.getInstance().chatManager().deleteRemoteMessage(dialogIds, messages);
        }
    }

    /**
     * Wraps one message in an ArrayList and forwards it with mode 1.
     */
    public static void forwardSingleMessage(final Context context, final LMessage message) {
        ArrayList forwardList = new ArrayList();
        forwardList.add(message);
        forwardMessageList(context, forwardList);
    }

    /**
     * Forwards the list unchanged with mode 1.
     */
    public static void forwardMessageList(final Context context, final ArrayList forwardList) {
        startForwardActivity(context, forwardList, 1);
    }

    /**
     * Puts the mode under "mode" and the list under "data" in a Bundle before starting
     * ForwardActivity. putParcelableArrayList requires the list elements to be Parcelable.
     */
    public static void startForwardActivity(final Context context, final ArrayList forwardList, final int forwardMode) {
        final Bundle bundle = new Bundle();
        bundle.putInt("mode", forwardMode);
        bundle.putParcelableArrayList("data", forwardList);
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns the tracker for the dialog and creates both the map, with starting capacity 2, and
     * the tracker when they are missing. A new tracker is stored under its own dialogId, so every
     * later lookup for that id returns the same object.
     */
    private static DialogTracker getDialogTracker(long dialogId) {
        if (dialogTrackers == null) {
            dialogTrackers = new LongSparseArray(2);
        }
        DialogTracker tracker = (DialogTracker) dialogTrackers.get(dialogId);
        if (tracker == null) {
            tracker = new DialogTracker();
            DialogTracker.setDialogId(tracker, dialogId);
            dialogTrackers.put(DialogTracker.getDialogId(tracker), tracker);
        }
        return tracker;
    }

    /**
     * Requests the online time of the given user. The NetResponse is emitted on the main thread
     * with onNext only.
     */
    public static Observable fetchUserOnlineTime(final long userId) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(final ObservableEmitter emitter) {
                MPUserRpc.GetUserOnlineTimeReq.Builder builder = MPUserRpc.GetUserOnlineTimeReq.newBuilder();
                builder.setDestId(userId);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPUserRpc.GetUserOnlineTimeResp.class, new NetCallback() {
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On the io thread, builds a merged chat record from the messages. Each message's media is
     * copied under a new key for dialogId. The detailed list is written as JSON to a file, which
     * is then encrypted with the record's new key. Emits the record once and completes. The list
     * is expected to be non-empty.
     */
    public static Observable buildChatRecord(long dialogId, List msgList) {
        return Observable.create(new ObservableOnSubscribe() {
            public void subscribe(ObservableEmitter observableEmitter) {
                ACMediaObject.ChatRecord chatRecord = new ACMediaObject.ChatRecord();
                // A fresh encryption key and object key are made for each record. The same key
                // later encrypts the written detail file.
                chatRecord.encryptKey = IsaacCipher.KeyBuilder.getKey();
                chatRecord.msgDataFileKey = ACAliyunManager.getInstance().generateObjectKey(dialogId, UserManager.getInstance().getUin());
                chatRecord.msgList = new ArrayList();
                chatRecord.detailMsgList = new ArrayList();
                boolean isGroup = false;
                if (!(msgList == null || msgList.isEmpty())) {
                    // The record counts as a group record when the first message's dialog id is
                    // above 10000000000. Only that first message decides it.
                    if ((((LMessage) msgList.get(0)).dialogId > 10000000000L)) {
                        isGroup = true;
                    }
                }
                // Senders are tracked only for non-group records, where the title names them.
                ArrayList srcList = !isGroup ? new ArrayList() : null;
                Iterator it = msgList.iterator();
                while (it.hasNext()) {
                    LMessage message = (LMessage) it.next();
                    MPLocalRPC.LUser cachedUser = DialogCache.getInstance().getCachedUser(message.srcUin);
                    // only the first five messages go into the brief preview
                    if (chatRecord.msgList.size() < 5) {
                        ACMediaObject.BriefChatMsgItem briefChatMsgItem = new ACMediaObject.BriefChatMsgItem();
                        briefChatMsgItem.srcId = message.srcUin;
                        if (cachedUser != null) {
                            briefChatMsgItem.senderNickname = cachedUser.name;
                        }
                        briefChatMsgItem.mediaConstructor = message.mediaConstructor;
                        briefChatMsgItem.msgPostContent = message.msgPostContent;
                        chatRecord.msgList.add(briefChatMsgItem);
                    }
                    ACMediaObject.ChatMsgItem chatMsgItem = new ACMediaObject.ChatMsgItem();
                    chatMsgItem.msgId = message.msgId;
                    chatMsgItem.srcId = message.srcUin;
                    chatMsgItem.destId = message.destUin;
                    if (cachedUser != null) {
                        chatMsgItem.senderAvatar = cachedUser.smallAvatarUrl;
                        chatMsgItem.senderNickname = cachedUser.name;
                    }
                    chatMsgItem.msgSendTime = message.msgSendTime;
                    chatMsgItem.msgPreContent = message.msgPreContent;
                    chatMsgItem.msgPostContent = message.msgPostContent;
                    chatMsgItem.mediaConstructor = message.mediaConstructor;
                    chatMsgItem.mediaAttribute = message.mediaAttribute;
                    // Media is re-keyed and copied before the item is added. The mediaAttribute
                    // saved in the detail list therefore points to the new object keys.
                    ChatMessageHelper.uploadMergeMedia(dialogId, message.dialogId, chatMsgItem);
                    chatRecord.detailMsgList.add(chatMsgItem);
                    // Senders are recorded in order of first appearance without repeats. Example:
                    // senders A, B, A, C give [A, B, C].
                    if (!isGroup && !srcList.contains(chatMsgItem.srcId)) {
                        srcList.add(Long.valueOf(chatMsgItem.srcId));
                    }
                }
                // The title depends on the senders. A group record gets a fixed text. A single
                // sender gets tip1 with that user's name. Two or more senders get tip2 with the
                // first two names.
                if (isGroup) {
                    chatRecord.chatTitle = LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_group_tip);
                } else if (srcList.size() == 1) {
                    MPLocalRPC.LUser onlySender = DialogCache.getInstance().getCachedUser((Long) srcList.get(0));
                    if (onlySender != null) {
                        // If the only sender is not in the user cache, no title is set.
                        chatRecord.chatTitle = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip1), new Object[]{onlySender.name});
                    }
                } else {
                    long uin = UserManager.getInstance().getUin();
                    String secondName = "";
                    String firstName;
                    // When a sender is the current user, the name comes from the user's own config
                    // nickname. A sender missing from the cache falls back to an empty string.
                    if (uin == ((Long) srcList.get(0)).longValue()) {
                        firstName = UserManager.getInstance().getUserConfig().getNickName();
                    } else {
                        MPLocalRPC.LUser firstUser = DialogCache.getInstance().getCachedUser((Long) srcList.get(0));
                        firstName = firstUser != null ? firstUser.name : "";
                    }
                    if (uin == ((Long) srcList.get(1)).longValue()) {
                        secondName = UserManager.getInstance().getUserConfig().getNickName();
                    } else {
                        MPLocalRPC.LUser secondUser = DialogCache.getInstance().getCachedUser((Long) srcList.get(1));
                        secondName = secondUser != null ? secondUser.name : secondName;
                    }
                    chatRecord.chatTitle = String.format(LocaleTimeFormatter.getStringRes(R.string.someone_chatrecord_private_tip2), new Object[]{firstName, secondName});
                }
                // Only detailMsgList is written to the file. The brief preview list and the title
                // travel inside the emitted ChatRecord.
                String detailJson = JSON.toJSONString(chatRecord.detailMsgList);
                String mediaFilePath = FileLoader.getInstance().getMediaFilePath(dialogId, 12, chatRecord.msgDataFileKey);
                FileUtil.writeStringToFile(mediaFilePath, detailJson, false);
                // The plaintext JSON is written first and then encrypted in place at the same
                // path, so the order of these two calls matters.
                MediaFileUtils.encryptFileInPlace(mediaFilePath, chatRecord.encryptKey);
                observableEmitter.onNext(chatRecord);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Gives an image, video or file attachment new object keys under dialogId. The local file is
     * copied for the new key and the remote object is copied or uploaded. The item's
     * mediaAttribute is then rewritten. An item with no mediaAttribute is returned untouched.
     */
    public static void uploadMergeMedia(long dialogId, long referenceDialogId, ACMediaObject.ChatMsgItem chatMsgItem) {
        if (!TextUtils.isEmpty(chatMsgItem.mediaAttribute)) {
            long uin = UserManager.getInstance().getUin();
            ACMediaObject mediaObject = ACMediaStore.Instance().MPDeserialize(chatMsgItem.mediaConstructor, chatMsgItem.mediaAttribute);
            int mediaConstructor = chatMsgItem.mediaConstructor;
            String thumbnailKey;
            String originalKey;
            String thumbnailPath;
            String originalPath;
            String newThumbnailKey;
            String newOriginalKey;
            // Both image keys get the image's extension, defaulting to ".jpg". Each key is
            // generated separately, so the thumbnail and the original get distinct object keys.
            if (mediaConstructor == ACMediaObject.Image.constructor) {
                ACMediaObject.Image image = (ACMediaObject.Image) mediaObject;
                thumbnailKey = image.thumbnailObjectKey;
                originalKey = image.originalObjectKey;
                thumbnailPath = FileLoader.getInstance().getMediaFilePath(referenceDialogId, 1, thumbnailKey);
                originalPath = FileLoader.getInstance().getMediaFilePath(referenceDialogId, 0, originalKey);
                String thumbnailExtension = ChatHelper.withDotPrefix(image.extension, ".jpg");
                String originalExtension = ChatHelper.withDotPrefix(image.extension, ".jpg");
                newThumbnailKey = ACAliyunManager.getInstance().generateObjectKey(uin, dialogId) + thumbnailExtension;
                newOriginalKey = ACAliyunManager.getInstance().generateObjectKey(uin, dialogId) + originalExtension;
                image.thumbnailObjectKey = newThumbnailKey;
                image.originalObjectKey = newOriginalKey;
            } else if (mediaConstructor == ACMediaObject.Video.constructor) {
                ACMediaObject.Video video = (ACMediaObject.Video) mediaObject;
                thumbnailKey = video.thumbnailObjectKey;
                originalKey = video.videoObjectKey;
                thumbnailPath = FileLoader.getInstance().getMediaFilePath(referenceDialogId, 1, thumbnailKey);
                originalPath = FileLoader.getInstance().getMediaFilePath(referenceDialogId, 3, originalKey);
                String videoExtension = ChatHelper.withDotPrefix(video.extension, ".mp4");
                // A video thumbnail always gets ".jpg". The video key uses the video's extension,
                // defaulting to ".mp4".
                newThumbnailKey = ACAliyunManager.getInstance().generateObjectKey(uin, dialogId) + ".jpg";
                newOriginalKey = ACAliyunManager.getInstance().generateObjectKey(uin, dialogId) + videoExtension;
                video.thumbnailObjectKey = newThumbnailKey;
                video.videoObjectKey = newOriginalKey;
            } else if (mediaConstructor == ACMediaObject.File.constructor) {
                ACMediaObject.File file = (ACMediaObject.File) mediaObject;
                originalKey = file.fileKey;
                originalPath = FileLoader.getInstance().getMediaFilePath(referenceDialogId, 4, originalKey);
                String fileExtension = ChatHelper.withDotPrefix(file.extension);
                newOriginalKey = ACAliyunManager.getInstance().generateObjectKey(uin, dialogId) + fileExtension;
                file.fileKey = newOriginalKey;
                // A file has no thumbnail. The empty thumbnailKey makes the thumbnail copy below
                // be skipped.
                newThumbnailKey = "";
                thumbnailKey = "";
                thumbnailPath = "";
            } else {
                // For any other media type every key is empty, so nothing is copied. The attribute
                // is still re-serialized below.
                originalPath = "";
                newThumbnailKey = "";
                newOriginalKey = "";
                thumbnailKey = "";
                thumbnailPath = "";
                originalKey = "";
            }
            // copy the remote object; if that fails, upload the local file instead
            if (!TextUtils.isEmpty(thumbnailKey)) {
                // A local copy of the thumbnail is saved under the new key before the remote copy
                // is tried.
                MediaFileUtils.copyMediaFile(dialogId, newThumbnailKey, thumbnailPath, "");
                // The failure is logged only when both routes fail. That means the remote copy
                // fails, and the local file is missing or its upload fails. Example: a failed copy
                // with an existing file that uploads fine logs nothing.
                if (!ACAliyunManager.getInstance().copyMediaFile(thumbnailKey, newThumbnailKey)
                        && (!FileUtil.isFileExist(thumbnailPath)
                        || !ACAliyunManager.getInstance().uploadMediaFile(null, thumbnailPath, newThumbnailKey, null))) {
                    LogUtil.e("====== MergeForward ======", "上传缩略文件失败");
                }
            }
            if (!TextUtils.isEmpty(originalKey)) {
                // Each media type uses its own local copy helper for the original. All three run
                // before the remote copy or upload of that original.
                if (chatMsgItem.mediaConstructor == ACMediaObject.Video.constructor) {
                    MediaFileUtils.restoreDocument(originalPath, dialogId, newOriginalKey, "");
                } else if (chatMsgItem.mediaConstructor == ACMediaObject.File.constructor) {
                    MediaFileUtils.restoreMedia(originalPath, dialogId, newOriginalKey, "");
                } else if (chatMsgItem.mediaConstructor == ACMediaObject.Image.constructor) {
                    MediaFileUtils.saveMediaCopy(dialogId, newOriginalKey, originalPath, "");
                }
                if (!ACAliyunManager.getInstance().copyMediaFile(originalKey, newOriginalKey)
                        && (!FileUtil.isFileExist(originalPath)
                        || !ACAliyunManager.getInstance().uploadMediaFile(null, originalPath, newOriginalKey, null))) {
                    LogUtil.e("====== MergeForward ======", "上传原始文件失败");
                }
            }
            // Re-serializes the edited media object, so mediaAttribute now carries the new keys. A
            // null deserialized object leaves the old attribute in place.
            if (mediaObject != null) {
                chatMsgItem.mediaAttribute = mediaObject.toJSONString();
            }
        }
    }

    /**
     * On the io thread, marks all messages in the dialog as read and refreshes the unread total.
     * It then loads the temporary dialog and deletes the dialog's burn-after-read messages. The
     * returned dialog is not used by the empty subscribe.
     */
    public static void markDialogRead(final long dialogId) {
        Observable.just(Long.valueOf(dialogId)).subscribeOn(Schedulers.io()).map(new Function() {
            public LDialog apply(Long id) {
                ACClient.getInstance().chatManager().markAllMessagesAsRead(id);
                DialogCache.getInstance().notifyUnreadCount();
                LDialog dialog = DialogCache.getInstance().loadTempDialog(id);
                ChatMessageHelper.deleteBurnAfterReadMessages(id);
                return dialog;
            }

            public Object apply(Object obj) {
                return apply((Long) obj);
            }
        }).subscribe();
    }

    /**
     * Returns true only when the dialog is cached, is not of the Chat conversation type, has at
     * most 10 members, and the message is younger than three days by server time.
     */
    public static boolean canRecallMessage(LMessage message) {
        LDialog dialog = DialogCache.getInstance().getCachedDialog(message.dialogId);
        if (dialog == null) {
            return false;
        }
        if (dialog.conversationType == ACConversation.ACConversationType.Chat.getCode()) {
            return false;
        }
        // A dialog with 11 or more members cannot recall. Exactly 10 members is still allowed.
        if (dialog.totalMemberNumber > 10) {
            return false;
        }
        // sent less than three days ago
        return ACClient.getInstance().getCurServerTimeMillis() - message.msgSendTime < 259200000;
    }

    /**
     * Loads the messages between the two sequence numbers from the repository and reverses each
     * emitted list in place.
     */
    public static Flowable loadMessageRange(long dialogId, long startSeqNo, long endSeqNo) {
        return DataRepository.getInstance().loadMessagesInRange(dialogId, startSeqNo, endSeqNo).map(new Function() {
            public List apply(List list) {
                Collections.reverse(list);
                return list;
            }

            public Object apply(Object obj) {
                return apply((List) obj);
            }
        });
    }

    /**
     * Loads messages from the given offset. If fewer than minCount come back, the page is replaced
     * with a fresh load of minCount. Example: minCount 20 and 5 results trigger the reload.
     */
    public static Flowable loadMessagePage(final long dialogId, int offset, final int minCount) {
        return DataRepository.getInstance().loadMessagesFromId(dialogId, offset).map(new Function() {
            public List apply(List list) {
                // fewer than minCount results: reload with minCount as the limit
                if (list.size() < minCount) {
                    // Only the reloaded list is reversed. A page that already has minCount or more
                    // items keeps the repository's order.
                    list = DataRepository.getInstance().loadFirstMessage(dialogId, minCount);
                    Collections.reverse(list);
                }
                return list;
            }

            public Object apply(Object obj) {
                return apply((List) obj);
            }
        });
    }

    /**
     * Passes the repository's list for the dialog and sequence number through unchanged.
     */
    public static Flowable loadMessages(long dialogId, long seqNo) {
        return DataRepository.getInstance().loadMessagesFromMsgId(dialogId, seqNo).map(new Function() {
            public List apply(List list) {
                return list;
            }

            public Object apply(Object obj) {
                return apply((List) obj);
            }
        });
    }
}
