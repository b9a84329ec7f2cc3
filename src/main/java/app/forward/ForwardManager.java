/*
 * Turns a forward event into outgoing chat messages. onForwardEvent reads the bundle, destination
 * id, conversation type and an integer mode, and sendForwardMessages picks a branch by that mode:
 * per-message forwarding, a merged chat record, a shared media object, an image or a file. Most
 * branches fill a local list that is sent in one MessageForwarder call, followed by an "already
 * sent" toast. The merged branch builds its message on an io thread and sends it from the main
 * thread once the Rx chain finishes. Open-card shares go straight to MessageForwarder.
 */
package app.forward;

import android.os.Bundle;
import android.widget.Toast;

import app.chat2.ChatMessageHelper;
import app.chat4.LocaleTimeFormatter;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.mindmatrix.mp.R;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.mp.base.core.MPApplication;
import org.mp.business.event.ForwardEvent;
import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPMediaObject;

/**
 * @Package: app.forward
 * @Description: 转发管理器
 */
public class ForwardManager {

    /**
     * Private, so the holder below creates the only instance.
     */
    private ForwardManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first touched, which is the first getInstance
     * call, and JVM class initialization makes that happen once even when the first calls are
     * concurrent.
     */
    abstract static class Holder {
        static final ForwardManager INSTANCE = new ForwardManager();
    }

    public static ForwardManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Builds the merged forward message. The helper's result is cast to an Observable of
     * ChatRecord, and each record it emits is mapped to a chat-record LMessage for destUin, with
     * msgType passed as the dialog type. Errors are logged and replaced by an empty stream, so a
     * failed build completes with no item, and a caller collecting with toList gets an empty list
     * instead of an error.
     */
    private Observable<LMessage> createMergeForwardObservable(long destUin, List<LMessage> list, int msgType) {
        return ((Observable<ACMediaObject.ChatRecord>) ChatMessageHelper.buildChatRecord(destUin, list))
                .subscribeOn(Schedulers.io())
                .map(chatRecord -> {
                    LogUtil.d("getMergeForwardList", "ChatRecord created for destUin: " + destUin);
                    return MessageFactory.createChatRecordMessage(destUin, chatRecord, msgType);
                })
                .doOnNext(message -> LogUtil.d("getMergeForwardList", "Message created for destUin: " + destUin))
                .doOnError(throwable -> LogUtil.e("getMergeForwardList", "Error creating message for destUin: " + destUin, throwable))
                .onErrorResumeNext((Throwable throwable) -> {
                    LogUtil.e("getMergeForwardList", "Error occurred, returning empty Observable", throwable);
                    return Observable.empty();
                })
                .doOnComplete(() -> LogUtil.d("getMergeForwardList", "Completed for destUin: " + destUin));
    }

    /**
     * Modes handled are 1 (per message), 7 (merged), 2 (shared media object), 5 (image) and 6
     * (file), and each reads its payload from the "data" key. Any other mode adds nothing and
     * sends nothing.
     */
    private void sendForwardMessages(Bundle bundle, Long dialogId, int dialogType, int mode) {
        if (bundle == null) return;
        ArrayList<LMessage> messageList = new ArrayList<>();
        if (mode == 1) {// 原消息逐条转发
            ArrayList<LMessage> dataList = bundle.getParcelableArrayList("data");
            // The messages returned by buildForwardMessages for this dialog are queued for the
            // shared send at the end of the method.
            messageList.addAll(MessageForwarder.getInstance().buildForwardMessages(dialogId, dataList, dialogType));
        } else if (mode == 7) {// 合并转发
            ArrayList<LMessage> dataList = bundle.getParcelableArrayList("data");
            // finalList is filled inside the observer callback, not here. messageList stays empty
            // in this branch, so the send-and-toast step at the end does nothing for merged
            // forwarding and no toast is shown.
            ArrayList<LMessage> finalList = new ArrayList<>();
            // The subscription is asynchronous, so this method returns before the merged message
            // exists.
            createMergeForwardObservable(dialogId, dataList, dialogType)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<LMessage>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtil.d("sendListMessage", "Subscribed");
                        }

                        @Override
                        public void onSuccess(List<LMessage> mLMessages) {
                            handleMessages(mLMessages);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("sendListMessage", "Error occurred", e);
                            e.printStackTrace();
                        }

                        // Null entries are dropped. Nothing is sent when no message remains, for
                        // example after an empty data list or a failed build.
                        private void handleMessages(List<LMessage> mLMessages) {
                            for (LMessage cMessage : mLMessages) {
                                if (cMessage != null) {
                                    finalList.add(cMessage);
                                }
                            }
                            LogUtil.d("sendListMessage", "All messages processed");
                            if (!finalList.isEmpty()) {
                                MessageForwarder.getInstance().sendMessages(finalList);
                            }
                        }
                    });
        } else if (mode == 2) {// 转发分享内容
            // A null or unmatched object passes every instanceof check and leaves messageList
            // empty.
            ACMediaObject mediaObject = (ACMediaObject) bundle.getSerializable("data");
            if (mediaObject instanceof MPMediaObject.Contact) {
                messageList.add(MessageFactory.createContactMessage(dialogId, (MPMediaObject.Contact) mediaObject, dialogType));
            } else if (mediaObject instanceof ACMediaObject.GroupInvitation) {
                // 群邀请
                messageList.add(MessageFactory.createGroupInviteMessage(dialogId, (ACMediaObject.GroupInvitation) mediaObject, dialogType));
            } else if (mediaObject instanceof ACMediaObject.Link) {
                // 链接
                messageList.add(MessageFactory.createLinkMessage(dialogId, (ACMediaObject.Link) mediaObject, dialogType));
            } else if (mediaObject instanceof ACMediaObject.MPStoreGoods) {
                // 商品
                messageList.add(MessageFactory.createGoodsMessage(dialogId, (ACMediaObject.MPStoreGoods) mediaObject, dialogType));
            } else if (mediaObject instanceof ACMediaObject.GuildInvitation) {
                // 公会邀请
                messageList.add(MessageFactory.createGuildInviteMessage(dialogId, (ACMediaObject.GuildInvitation) mediaObject, dialogType));
            }else if(mediaObject instanceof ACMediaObject.PostShare) {
                // 帖子
                messageList.add(MessageFactory.createPostShareMessage(dialogId, (ACMediaObject.PostShare) mediaObject, dialogType));
            }
            else if(mediaObject instanceof MPMediaObject.OpenCardShare) {
                // MP开放卡片
                MessageForwarder.getInstance().forwardOpenCardShare(dialogId, (MPMediaObject.OpenCardShare) mediaObject, dialogType);
                // Returns before the shared send, so forwardOpenCardShare alone sends open-card
                // shares and no toast is shown.
                return;
            }
        } else if (mode == 5) {
            // 转发图片
            ACMediaObject.ShareImage shareImage = (ACMediaObject.ShareImage) bundle.getSerializable("data");
            if (shareImage != null) {
                // Only the shared image's imageUrl is used, and needConfirm is passed as false.
                messageList.add(MessageFactory.createImageMessage(dialogId, shareImage.imageUrl, false, dialogType));
            }
        } else if (mode == 6) {
            // 转发文件
            ACMediaObject.File file = (ACMediaObject.File) bundle.getSerializable("data");
            if (file != null) {
                messageList.add(MessageFactory.createFileMessage(dialogId, file, dialogType));
            }
        }

        // Single send point for modes 1, 2, 5 and 6. The toast appears only when at least one
        // message was built.
        if (!messageList.isEmpty()) {
            MessageForwarder.getInstance().sendMessages(messageList);
            Toast.makeText(MPApplication.getInstance().getApplicationContext(), LocaleTimeFormatter.getStringRes(R.string.already_sent), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for forward events. The event is skipped when it has no bundle or its
     * destination id is 0.
     */
    public void onForwardEvent(ForwardEvent event) {
        Bundle bundle = event.getBundle();
        int mDialogType = event.getConversationType();
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, and 0 matches no mode branch.
        int mode = bundle.getInt("mode");
        long mDestUin = event.getDialogId();
        if (mDestUin != 0) {
            sendForwardMessages(bundle, mDestUin, mDialogType, mode);
        }
    }
}
