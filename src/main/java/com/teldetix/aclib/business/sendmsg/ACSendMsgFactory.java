/*
 * Sends outgoing chat messages: it copies or compresses local media into the dialog's media
 * directories, records the message against its dialog, makes sure the dialog has an AES key and
 * IV, uploads media through ACAliyunManager, and finally sends an encrypted protobuf request over
 * ACNettyEndpoint. Three entry points share one pipeline: dealSendMessage runs MessagePreprocessor
 * and then sendMessage, sendMessageForResult returns a Single<Boolean>, and the list overload
 * preprocesses with preprocessMessage and sends each message in order through
 * sendMessageForResult. MediaUploadFunction must run before finalMessageSend, which only sends a
 * message whose sendState is 3. Failures set sendState to 2 through updateMessageState, a server
 * success sets it to 1, and outcomes reach the message's ACCallBack through failCallback and
 * successCallback.
 */
package com.teldetix.aclib.business.sendmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import com.teldetix.aclib.R;
import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.base.core.ACCoreClient;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.receivemsg.MsgTokenRunnable;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.dao.dialogs.model.ACChatModel;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetMsgRecord;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetNewMsgMonitor;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.MsgHelper;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.FileNameCodec;
import app.chat.FileOps;
import org.mp.foundation.utils.ConsumerSubscriber;
import helper.ForwardKeyCache;
import app.chat.JsonWriterKt;
import app.chat.MediaFileUtils;
import app.chat.NativeLibChecker;
import app.chat.ResponseCallback;
import app.chat4.ChatHelper;
import app.chat.VideoCompressor;

import io.netty.util.internal.StringUtil;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import top.zibin.luban.Luban;

public class ACSendMsgFactory {

    private static final String TAG = "ACSendMsgFactory";
    /**
     * Set inside the subscribe callback of the Flowable that each initMsgEmitter call builds, so
     * every call replaces it with the emitter for the latest message handed to that path.
     */
    private FlowableEmitter<LMessage> flowableEmitter;

    /**
     * Returns the one instance held by SingletonHolder, whose static field is initialised when
     * that nested class is first loaded, so every caller shares the same factory and its
     * flowableEmitter field.
     */
    public static ACSendMsgFactory getInstance() {
        return ACSendMsgFactory.SingletonHolder.instance;
    }

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private ACSendMsgFactory() {

    }

    /**
     * Downloads the image at url, re-encodes it as a quality-100 JPEG in the dialog's category-1
     * media directory under the name FileLoader.encryptPath gives thumbnailObjectKey, and, when
     * encryptKey is non-empty, encrypts that file in place with IsaacCipher. On any download,
     * decode or write exception it deletes the partial file and returns false; otherwise it
     * returns true. The Location branch of MediaUploadFunction calls it before uploading the file
     * it finds at getMediaFilePath(dialogId, 1, thumbnailObjectKey).
     */
    private boolean createLocationImageThumbnailFromClound(String url, long dialogId, String thumbnailObjectKey, String encryptKey) {

        ACLogUtil.e("======= 从云端拉取位置地图图片 =======", "开始拉取 url=" + url);
        String thumbnailDirectory = FileLoader.getInstance().getMediaDirectoryPath(dialogId, 1);
        String toPath = thumbnailDirectory + FileLoader.encryptPath(thumbnailObjectKey);
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream outs = null;
        try {
            URL httpURL = new URL(url);
            connection = (HttpURLConnection) httpURL.openConnection();
            // Both the connect and the read timeout are 2000 ms, so a slow map server makes the
            // call fail quickly and the location message is marked failed rather than holding the
            // upload thread.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            is = connection.getInputStream();
            // decodeStream returns null for data it cannot decode; the compress call below then
            // throws a NullPointerException, which lands in the catch and returns false.
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            outs = new FileOutputStream(toPath);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outs);
            is.close();
            outs.close();
            mBitmap.recycle();
            connection.disconnect();
        } catch (Exception e) {
            ACLogUtil.e("======= 从云端拉取位置地图图片 =======", "拉取失败 url=" + url);
            // Each close is wrapped on its own, so a failure closing one stream still lets the
            // other close, the connection disconnect and the partial file be removed before
            // returning false.
            try { if (is != null) is.close(); } catch (IOException ignored) { }
            try { if (outs != null) outs.close(); } catch (IOException ignored) { }
            if (connection != null) connection.disconnect();
            FileLoader.getInstance().deleteFile(new File(toPath));
            return false;
        }
        // Encryption only runs when encryptKey is non-empty and the plain JPEG exists, after its
        // streams have been closed by the block above.
        if(!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(toPath)) {
            File targetFile = new File(toPath);
            if(targetFile.exists()) {
                // The cipher writes to a sibling file named toPath plus "et"; the plain file is
                // then deleted and the encrypted one renamed onto toPath, so the final file keeps
                // the name that later reads use.
                File encryptTargetFile = new File(toPath + "et");
                IsaacCipher.encrypt(encryptKey,targetFile, encryptTargetFile);
                targetFile.delete();
                encryptTargetFile.renameTo(targetFile);
            }
        }
        return true;
    }

    /**
     * Fire-and-forget send: MessagePreprocessor runs through processingMessage on the single
     * scheduler, then sendMessage runs on that same scheduler with the preprocessed message. An
     * exception thrown by sendMessage is reported as code 500, and a preprocessing error as the
     * numeric code carried in its message.
     */
    @SuppressLint("CheckResult")
    public void dealSendMessage(LMessage msg) {
        processingMessage(msg)
                .observeOn(Schedulers.single())
                .subscribe(m -> {
                    // Catching here keeps an exception from sendMessage out of the error consumer
                    // below, which would otherwise read it as a preprocessing error and try to
                    // parse its message as a code.
                    try{
                    sendMessage(m);
                    } catch (Exception e) {
                        ACLogUtil.e(TAG, "消息处理失败: " + e.getMessage(), e);
                        failCallback(m, 500, "send fail");
                    }
                }, throwable -> {
                    // Preprocessing errors are reported against msg, the message passed to
                    // dealSendMessage, since no processed message exists on this path.
                    ACLogUtil.e(TAG, "发送前处理消息错误" + throwable.toString());
                    try {
                        if (!StringUtil.isNullOrEmpty(throwable.getMessage())){
                            // The error message is read as the failure code, so Single.error(new
                            // Throwable("400")) reaches failCallback with code 400. A message that
                            // is not a number lands in the catch below and reports code 1. A null
                            // or empty message reports code 1 as well.
                            int code = Integer.parseInt(throwable.getMessage());
                            failCallback(msg,code, "send msg fail");
                        } else {
                            failCallback(msg,1, "send msg fail");
                        }
                    } catch (Exception e) {
                        ACLogUtil.e(TAG, "发送前处理消息错误: " + e.getMessage(), e);
                        failCallback(msg,1, "send msg fail");
                    }
                });
    }

    /**
     * Updates the dialog's top-message fields from msg, saves the dialog, then inserts msg into
     * the DB and tells the conversation listeners, for every message, whether save is set or not.
     */
    public LDialog createDialogMessage(LMessage msg) {
        // getOrCreateDialog returns the cached dialog or a new one for msg.dialogId; the fields
        // set below make msg the dialog's top message before anything is saved.
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(msg.dialogId);
        dialog.topMessageSendTime = msg.msgSendTime;
        if (msg.isOut) {
            dialog.chatFlag = true;
        }
        dialog.topMsgLocalId = msg.localId;
        // Outgoing messages show their own send state on the dialog; an incoming message always
        // shows status 1.
        dialog.topMsgStatus = msg.isOut ? msg.sendState : 1;
        dialog.topMessageSrcUin = msg.srcUin;
        ACDistributionCenter.getInstance().getUser(msg.srcUin);
        // The top-message sender name is the uin written as a decimal string, e.g. srcUin 10086
        // gives "10086".
        String srcName = String.valueOf(msg.srcUin);
        dialog.topMessageSrcName = srcName;
        dialog.topMessageIsOut = msg.isOut;
        // 引用类消息展示被引用消息的内容
        if (msg.msgCategory == 3) {
            // Category 3 reads its preview fields from referenceMsg, so such a message must carry
            // a non-null referenceMsg.
            ReferenceDialogMessage reference = msg.referenceMsg;
            dialog.topMessageMediaFlag = reference.mediaFlag;
            dialog.topMessagePreContent = reference.msgPreContent;
            // When decryptFailFlag is set, the post-content preview is replaced by the
            // DecryptMsgFail string resource from the context held by NativeLibChecker, whatever
            // the referenced content is.
            dialog.topMessagePostContent = msg.decryptFailFlag?NativeLibChecker.InstanceHolder.INSTANCE.context.getString(R.string.DecryptMsgFail):reference.msgPostContent;
            dialog.topMessageMediaConstructor = msg.referenceMsg.mediaConstructor;
        }
        else {
            dialog.topMessageMediaFlag = msg.mediaFlag;
            dialog.topMessagePreContent = msg.msgPreContent;
            dialog.topMessagePostContent = msg.decryptFailFlag?NativeLibChecker.InstanceHolder.INSTANCE.context.getString(R.string.DecryptMsgFail):msg.msgPostContent;
            dialog.topMessageMediaConstructor = msg.mediaConstructor;
        }
        // Burn-after-reading messages take the dialog's burn time and get an expiry measured from
        // server time: with server time 1,000,000 and a dialog burn time of 30,000,
        // burnAfterReadingTime becomes 30,000 and msgReadingTime 1,030,000. This runs before
        // insertMessageToDB, so the row is inserted with both values set.
        if (msg.burnAfterReadingFlag) {
            msg.burnAfterReadingTime = dialog.burnAfterReadingTime;
            msg.msgReadingTime = ACNettyEndpoint.getInstance().getCurServerTimeMillis() + msg.burnAfterReadingTime;
        }
        // The dialog is saved before the message row is inserted and before the conversation
        // listeners are told, so listeners receive a dialog whose top-message fields already point
        // at msg.
        ACDistributionCenter.getInstance().putDialogAndDB(dialog);
        ACDBOperationCenter.getInstance().insertMessageToDB(msg);
        SDKListenerEventSub.getInstance().dealConversation(dialog);
        ACLogUtil.e("====== 消息发送 =======", "消息已成功入库 : " + msg.localId);
        return dialog;
    }

    /**
     * Sets the same top-message fields as createDialogMessage but saves nothing, inserts nothing,
     * notifies no listener and leaves burn-after-reading values alone; on decrypt failure it uses
     * the fixed text "[消息异常]" instead of the string resource.
     */
    public void setDialogDetail(LMessage msg, LDialog dialog) {
        dialog.topMessageSendTime = msg.msgSendTime;
        if (msg.isOut) {
            dialog.chatFlag = true;
        }
        dialog.topMsgLocalId = msg.localId;
        dialog.topMsgStatus = msg.isOut ? msg.sendState : 1;
        dialog.topMessageSrcUin = msg.srcUin;
        ACDistributionCenter.getInstance().getUser(msg.srcUin);
        String srcName = String.valueOf(msg.srcUin);
        dialog.topMessageSrcName = srcName;
        dialog.topMessageIsOut = msg.isOut;
        if (msg.msgCategory == 3) {
            ReferenceDialogMessage reference = msg.referenceMsg;
            dialog.topMessageMediaFlag = reference.mediaFlag;
            dialog.topMessagePreContent = reference.msgPreContent;
            dialog.topMessagePostContent = msg.decryptFailFlag ? "[消息异常]" : reference.msgPostContent;
            dialog.topMessageMediaConstructor = reference.mediaConstructor;
        }
        else {
            dialog.topMessageMediaFlag = msg.mediaFlag;
            dialog.topMessagePreContent = msg.msgPreContent;
            dialog.topMessagePostContent = msg.decryptFailFlag ? "[消息异常]" : msg.msgPostContent;
            dialog.topMessageMediaConstructor = msg.mediaConstructor;
        }
    }

    /**
     * Reports a failure to the message's ACCallBack if one is set; with no callback nothing
     * happens. Exceptions thrown by the callback are logged and swallowed, so a throwing listener
     * cannot break the send chain that called this.
     */
    public void failCallback(LMessage sendMessage, int errorCode, String msg) {
        try {
            if (sendMessage.getSendMessageCallback() != null) {
                sendMessage.getSendMessageCallback().onError(errorCode, msg);
            }
        }catch (Exception e){
            ACLogUtil.e(TAG, "消息发送失败回调处理错误: " + e.getMessage(), e);
        }
    }

    /**
     * Same guard as failCallback for the success signal, which finalMessageSend calls after the
     * server reply has been written to the DB.
     */
    public void successCallback(LMessage sendMessage) {
        try {
            if (sendMessage.getSendMessageCallback() != null) {
                sendMessage.getSendMessageCallback().onSuccess();
            }
        }catch (Exception e){
            ACLogUtil.e(TAG, "消息发送回调处理成功: " + e.getMessage(), e);
        }
    }

    /**
     * Tells the callback that the message is stored; sendMessage and sendMessageForResult call it
     * only for messages whose save flag is set, right after createDialogMessage.
     */
    public void onAttachedCallback(LMessage sendMessage) {
        try {
            if (sendMessage.getSendMessageCallback() != null) {
                sendMessage.getSendMessageCallback().onAttached(sendMessage);
            }
        }catch (Exception e){
            ACLogUtil.e(TAG, "消息发送回调db插入异常: " + e.getMessage(), e);
        }
    }

    /**
     * Sends one already-preprocessed message and reports only through callbacks. With an
     * uninitialised ACCoreClient the message is marked failed with code 1 and no dialog update or
     * message insert happens. Otherwise it is stored through createDialogMessage, and the send
     * goes ahead straight away when the dialog has both aesIV and aesKey, or after
     * MsgTokenRunnable.getDialogKey has fetched them.
     */
    public void sendMessage(LMessage sendMessage) {

        if (!ACCoreClient.getInstance().isInit()) {
            updateMessageState(sendMessage);
            failCallback(sendMessage,1, "The connection is not initialized");
            return;
        }
        // createDialogMessage runs for every message before the key check, so the message is in
        // the DB and on the dialog even if the key fetch later fails.
        final LDialog dialog = createDialogMessage(sendMessage);
        if(isMessageNeedSave(sendMessage)){
            ACLogUtil.d(TAG,"消息入库回调 : MsgId="+sendMessage.getMsgId());
            onAttachedCallback(sendMessage);
        }
        ACLogUtil.d(TAG,"消息已成功入库 : localId="+ sendMessage.localId+ " msgId="+sendMessage.getMsgId());

        // Both the IV and the key must be non-empty, because finalMessageSend encrypts the text
        // fields with them.
        if ((!TextUtils.isEmpty(dialog.aesIV)) && (!TextUtils.isEmpty(dialog.aesKey))) {
            sendMessageInternal(sendMessage);
        } else {
            // 会话密钥缺失时先拉取密钥再发送
            GetMsgRecord record = GetNewMsgMonitor.getInstance().getRecord("SendMsgGetKey_"+System.currentTimeMillis());
            MsgTokenRunnable.getDialogKey(dialog.dialogId, "SendMsg",record)
                    .observeOn(Schedulers.single())
                    .subscribe(new ConsumerSubscriber((Consumer<Integer>) status -> {
                        record.setEnd();
                        // A status of -1 is the only value treated as failure; any other value
                        // lets the send continue.
                        if (status != -1) {
                            sendMessageInternal(sendMessage);
                        } else {
                            // On key failure the message is marked failed with code 500, and the
                            // dialog's top time and status are refreshed, saved and pushed to the
                            // conversation listeners so the conversation shows the failed state.
                            updateMessageState(sendMessage);
                            failCallback(sendMessage, 500, "send msg Fail");
                            dialog.topMessageSendTime = sendMessage.msgSendTime;
                            dialog.topMsgStatus = sendMessage.sendState;
                            ACDistributionCenter.getInstance().putDialogAndDB(dialog);
                            SDKListenerEventSub.getInstance().dealConversation(dialog);
                        }
                    }));
        }
    }

    /**
     * Stores the message and returns a Single that emits true only when the server replies with
     * errorCode 0. It emits false when the key fetch reports -1, when media handling leaves
     * sendState other than 3, or when the server reply has an error; on the key-failure and
     * not-ready paths no failCallback is made here, so callers such as the list overload report
     * those.
     */
    public Single<Boolean> sendMessageForResult(LMessage sendMessage)
    {
        final LDialog dialog = createDialogMessage(sendMessage);
        if(isMessageNeedSave(sendMessage)){
            ACLogUtil.d(TAG,"消息入库回调 : MsgId="+sendMessage.getMsgId());
            onAttachedCallback(sendMessage);
        }
        ACLogUtil.d(TAG,"消息已成功入库 : localId="+ sendMessage.localId+ " msgId="+sendMessage.getMsgId());

        // createDialogMessage above runs when sendMessageForResult is called, not when the Single is
        // subscribed. Only the key check, upload and send are deferred.
        return Single.defer(() -> {
            if ((!TextUtils.isEmpty(dialog.aesIV)) && (!TextUtils.isEmpty(dialog.aesKey))) {
                return uploadAndSendForResult(sendMessage);
            } else {
                GetMsgRecord record = GetNewMsgMonitor.getInstance().getRecord("SendMsgGetKey_" + System.currentTimeMillis());
                // firstOrError takes only the first status getDialogKey emits; if that stream
                // completes without a value, the Single fails with NoSuchElementException and the
                // caller sees an error rather than false.
                return MsgTokenRunnable.getDialogKey(dialog.dialogId, "SendMsg", record)
                        .doOnNext((Integer status) -> record.setEnd())
                        .firstOrError()
                        .flatMap((Integer status) -> {
                            if (status != -1) {
                                return uploadAndSendForResult(sendMessage);
                            } else {
                                // Both the message row and the dialog's top status are set to
                                // failed before false is emitted.
                                updateMessageState(sendMessage);
                                updateDialogState(sendMessage);
                                return Single.just(false);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends a batch in list order: concatMap waits for each message's preprocess-and-send chain to
     * finish before starting the next, so a slow upload delays the messages after it. Send and
     * preprocessing failures are turned into false, so one failed message does not stop the rest
     * of the batch.
     */
    @SuppressLint("CheckResult")
    public void sendMessage(List<LMessage> sendMessage)
    {
        ACLogUtil.d("消息发送开始", sendMessage.size()+"");

        // An empty list emits nothing, so toList below delivers an empty list and the completion
        // log shows 0.
        Observable.fromIterable(sendMessage)
                .concatMap(msg -> preprocessMessageOnIo(msg)
                        .toObservable()
                        .flatMap(processedMsg ->
                                Single.defer(() -> sendMessageForResult(processedMsg))
                                .doOnSubscribe(disposable -> ACLogUtil.d("消息发送开始", "===" + processedMsg.getDialogId()))
                                .doOnSuccess(result -> {
                                    ACLogUtil.d("消息发送完成", "===" + processedMsg.getDialogId() + " 结果" + result);
                                    // A false result means the key fetch failed, media handling
                                    // did not leave state 3, or the server refused; each case ends
                                    // here with code 1 and a refreshed dialog top status.
                                    if (!result) {
                                        updateDialogState(msg);
                                        failCallback(msg, 1, "send msg fail");
                                    }
                                })
                                .doOnError(error -> {
                                    // An error from the send is logged, the message and dialog are
                                    // marked failed and code 1 is reported; onErrorResumeNext then
                                    // replaces the error with false so concatMap moves on to the
                                    // next message.
                                    ACLogUtil.d("消息发送失败", "===" + processedMsg.getDialogId());
                                    updateMessageState(msg);
                                    updateDialogState(msg);
                                    failCallback(msg, 1, "send msg fail");
                                })
                                .onErrorResumeNext((Throwable throwable) -> Single.just(false))
                                .toObservable()
                        )
                        .onErrorResumeNext(throwable -> {
                            // When preprocessing fails the message is marked failed but still
                            // handed unchanged to sendMessageForResult; its outcome is handled as
                            // in the normal branch and also ends as a single Boolean.
                            ACLogUtil.e("消息预处理失败", "===" + msg.getDialogId() + " 错误: " + throwable.getMessage());
                            updateMessageState(msg);
                            // 即使预处理失败，也尝试发送
                            return Single.defer(() -> sendMessageForResult(msg))
                                            .doOnSubscribe(disposable -> ACLogUtil.d("消息发送开始(预处理失败)", "===" + msg.getDialogId()))
                                            .doOnSuccess(result -> {
                                                if (!result) {
                                                    updateDialogState(msg);
                                                    failCallback(msg, 1, "send msg fail");
                                                }
                                            })
                                            .doOnError(error -> {
                                                ACLogUtil.e("消息发送失败(预处理失败)", "===" + msg.getDialogId());
                                                updateMessageState(msg);
                                                updateDialogState(msg);
                                                failCallback(msg, 1, "send msg fail");
                                            })
                                            .onErrorResumeNext((Throwable error) -> Single.just(false))
                                            .toObservable();
                        })
                )
                .toList()
                .subscribe(
                        results -> {
                            // results holds one Boolean per message, so its size matches the size
                            // of the input list.
                            ACLogUtil.e("所有消息发送完成" + results.size());
                        },
                        error -> {
                            ACLogUtil.e("发送过程中发生错误: " + error.getMessage());
                        }
                );
    }

    /**
     * Writes failure state 2 both to the in-memory message and to its DB row by localId; once set,
     * finalMessageSend's check for state 3 keeps the message off the network.
     */
    private void updateMessageState(LMessage message) {
        message.sendState = 2;
        ACDBOperationCenter.getInstance().updateMessageSendState(message.localId, 2);
    }

    /**
     * Copies the message's send time and current sendState onto the dialog's top-message fields
     * and saves the dialog; unlike the key-failure branch of sendMessage, it does not call
     * dealConversation, so listeners are not told.
     */
    private void updateDialogState(LMessage msg){
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(msg.dialogId);
        dialog.topMessageSendTime = msg.msgSendTime;
        dialog.topMsgStatus = msg.sendState;
        ACDistributionCenter.getInstance().putDialogAndDB(dialog);
    }

    /**
     * Starts the asynchronous upload-then-send path that reports only through the message
     * callback.
     */
    private void sendMessageInternal(LMessage msg) {
        initMsgEmitter(msg);
    }

    /**
     * Builds a fresh one-message Flowable per call: its subscribe callback stores the emitter in
     * flowableEmitter and emits msg, MediaUploadFunction runs on a new thread, and
     * MessageSubscriber receives the result on another new thread and calls finalMessageSend with
     * no SingleEmitter. The emitter is not completed, so onComplete is not reached on this path.
     */
    private void initMsgEmitter(LMessage msg) {
        Flowable.create(new FlowableOnSubscribe<LMessage>() {
            @Override
            public void subscribe(FlowableEmitter<LMessage> emitter) throws Exception {
                flowableEmitter = emitter;
                emitter.onNext(msg);
            }
        }, BackpressureStrategy.BUFFER)
                .map(new MediaUploadFunction())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new MessageSubscriber());
    }

    /**
     * Same media step as initMsgEmitter but on the io scheduler; the resulting message then goes
     * to finalMessageSendForResult, so the Single's value comes from the server reply.
     */
    private Single<Boolean> uploadAndSendForResult(LMessage msg) {
        return Flowable.just(msg)
                .map(new MediaUploadFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .firstOrError()
                .flatMap((LMessage message) -> finalMessageSendForResult(message));
    }

    /**
     * Short-circuits to false when media handling did not leave sendState at 3, so no request is
     * built; otherwise the emitter is passed to finalMessageSend and the Single stays pending
     * until the server callback fires.
     */
    private Single<Boolean> finalMessageSendForResult(LMessage message) {
        return Single.create((SingleEmitter<Boolean> emitter) -> {
            if (message.sendState != 3) {
                emitter.onSuccess(false);
                return;
            }
            finalMessageSend(message, emitter);
        });
    }

    /**
     * Builds and sends the request for a message in state 3. The request type is chosen by
     * conversationType (GroupChat or Chat) and msgCategory: 1 sends a plain message and 2 a reply
     * that also carries the referenced message's ids and contents. Pre- and post-content,
     * mediaAttribute and the referenced texts are AES-encrypted with the dialog's aesKey and
     * aesIV, while mediaFlag and mediaConstructor go as they are. The server reply updates the
     * message, DB, callbacks and dialog, then completes the emitter when one is given.
     */
    private void finalMessageSend(LMessage message, SingleEmitter<Boolean> emitter) {
        // 只有媒体处理完成(状态 3)的消息才会发往服务器
        if (message.sendState == 3) {
            LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(message.dialogId);
            GeneratedMessageLite req = null;
            if (message.conversationType == ACConversation.ACConversationType.GroupChat.getCode())
            {
                byte category = message.msgCategory;
                if (category == 1)
                {
                    ACGroupChatRpc.SendGroupChatMessageReq.Builder builder = ACGroupChatRpc.SendGroupChatMessageReq.newBuilder();
                    builder.setGroupId(message.destUin);
                    builder.setLocalId(message.localId);
                    builder.setMsgPreContent(AESCryptor.encryptMsgText(message.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContent(AESCryptor.encryptMsgText(message.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlag(message.mediaFlag);
                    builder.setMediaConstructor(message.mediaConstructor);
                    builder.setMediaAttribute(AESCryptor.encryptMsgText(message.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    // Group messages carry their mentions as a list of uins taken from atList;
                    // with a null atList no mention is added.
                    if (message.atList!=null) {
                        builder.addAllAt(message.atList.stream().map(i->i.uin).collect(Collectors.toList()));
                    }
                    req = builder.build();
                } else if (category == 2){
                    ACGroupChatRpc.ReplyGroupChatMessageReq.Builder builder = ACGroupChatRpc.ReplyGroupChatMessageReq.newBuilder();
                    builder.setGroupId(message.destUin);
                    builder.setLocalId(message.localId);
                    builder.setMsgPreContent(AESCryptor.encryptMsgText(message.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContent(AESCryptor.encryptMsgText(message.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlag(message.mediaFlag);
                    builder.setMediaConstructor(message.mediaConstructor);
                    builder.setMediaAttribute(AESCryptor.encryptMsgText(message.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    if (message.atList!=null) {
                        builder.addAllAt(message.atList.stream().map(i->i.uin).collect(Collectors.toList()));
                    }
                    // Reply requests read every referenced field from referenceMsg, so a
                    // category-2 message needs a non-null referenceMsg.
                    builder.setMsgIdReferenced(message.referenceMsg.msgId);
                    builder.setMsgSrcIdReferenced(message.referenceMsg.srcUin);
                    builder.setMsgDestIdReferenced(message.referenceMsg.destUin);
                    builder.setMsgPreContentReferenced(AESCryptor.encryptMsgText(message.referenceMsg.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContentReferenced(AESCryptor.encryptMsgText(message.referenceMsg.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlagReferenced(message.referenceMsg.mediaFlag);
                    builder.setMediaConstructorReferenced(message.referenceMsg.mediaConstructor);
                    builder.setMediaAttributeReferenced(AESCryptor.encryptMsgText(message.referenceMsg.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    req = builder.build();
                }
            } else if (message.conversationType == ACConversation.ACConversationType.Chat.getCode()) {
                byte category = message.msgCategory;
                if (category == 1) {
                    ACPrivateChatRpc.SendPrivateChatMessageReq.Builder builder = ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder();
                    builder.setDestId(message.destUin);
                    builder.setLocalId(message.localId);
                    builder.setMsgPreContent(AESCryptor.encryptMsgText(message.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContent(AESCryptor.encryptMsgText(message.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlag(message.mediaFlag);
                    builder.setMediaConstructor(message.mediaConstructor);
                    builder.setMediaAttribute(AESCryptor.encryptMsgText(message.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    req = builder.build();
                } else if (category == 2){
                    ACPrivateChatRpc.ReplyPrivateChatMessageReq.Builder builder = ACPrivateChatRpc.ReplyPrivateChatMessageReq.newBuilder();
                    builder.setDestId(message.destUin);
                    builder.setLocalId(message.localId);
                    builder.setMsgPreContent(AESCryptor.encryptMsgText(message.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContent(AESCryptor.encryptMsgText(message.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlag(message.mediaFlag);
                    builder.setMediaConstructor(message.mediaConstructor);
                    builder.setMediaAttribute(AESCryptor.encryptMsgText(message.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    builder.setMsgIdReferenced(message.referenceMsg.msgId);
                    builder.setMsgSrcIdReferenced(message.referenceMsg.srcUin);
                    builder.setMsgDestIdReferenced(message.referenceMsg.destUin);
                    builder.setMsgPreContentReferenced(AESCryptor.encryptMsgText(message.referenceMsg.msgPreContent, dialog.aesKey, dialog.aesIV));
                    builder.setMsgPostContentReferenced(AESCryptor.encryptMsgText(message.referenceMsg.msgPostContent, dialog.aesKey, dialog.aesIV));
                    builder.setMediaFlagReferenced(message.referenceMsg.mediaFlag);
                    builder.setMediaConstructorReferenced(message.referenceMsg.mediaConstructor);
                    builder.setMediaAttributeReferenced(AESCryptor.encryptMsgText(message.referenceMsg.mediaAttribute, dialog.aesKey, dialog.aesIV));
                    req = builder.build();
                }
            }

            ACLogUtil.e("====== 消息发送  ======= ", "发送服务器 " + message.localId + " 消息类型 " + dialog.conversationType);
            final GeneratedMessageLite msg = req;
            // MsgHelper.wrap gets a tag built from the local id, e.g. localId 42 gives "msg42",
            // together with destUin; the callback below runs when the server answers.
            ACNettyEndpoint.getInstance().sendRequest(MsgHelper.wrap(msg, "msg" + message.localId, message.destUin), new ResponseCallback() {
                        @Override
                        public void callback(Response response) {

                            // errorCode 0 is success: msgId and the server send time are read from
                            // whichever response type arrived, including
                            // ForwardMessageToGroupChatResp. If the response matches none of these
                            // types, both values stay 0.
                            if (response.errorCode == 0) {
                                long msgId = 0;
                                long msgSendTime = 0;
                                GeneratedMessageLite resp = response.resp;
                                if (resp instanceof ACGroupChatRpc.SendGroupChatMessageResp) {
                                    ACGroupChatRpc.SendGroupChatMessageResp resp1 = (ACGroupChatRpc.SendGroupChatMessageResp) response.getResp();
                                    msgId = resp1.getMsgId();
                                    msgSendTime = resp1.getMsgSendTime();
                                } else if (resp instanceof ACGroupChatRpc.ReplyGroupChatMessageResp) {
                                    ACGroupChatRpc.ReplyGroupChatMessageResp resp1 = (ACGroupChatRpc.ReplyGroupChatMessageResp) response.getResp();
                                    msgId = resp1.getMsgId();
                                    msgSendTime = resp1.getMsgSendTime();
                                } else if (resp instanceof ACGroupChatRpc.ForwardMessageToGroupChatResp) {
                                    ACGroupChatRpc.ForwardMessageToGroupChatResp resp1 = (ACGroupChatRpc.ForwardMessageToGroupChatResp) resp;
                                    msgId = resp1.getMsgId();
                                    msgSendTime = resp1.getMsgSendTime();
                                } else if (resp instanceof ACPrivateChatRpc.SendPrivateChatMessageResp) {
                                    ACPrivateChatRpc.SendPrivateChatMessageResp resp1 = (ACPrivateChatRpc.SendPrivateChatMessageResp) response.getResp();
                                    msgId = resp1.getMsgId();
                                    msgSendTime = resp1.getMsgSendTime();
                                } else if (resp instanceof ACPrivateChatRpc.ReplyPrivateChatMessageResp) {
                                    ACPrivateChatRpc.ReplyPrivateChatMessageResp resp1 = (ACPrivateChatRpc.ReplyPrivateChatMessageResp) response.getResp();
                                    msgId = resp1.getMsgId();
                                    msgSendTime = resp1.getMsgSendTime();
                                }

                                ACLogUtil.e("====== 消息发送 ======= ", " 服务器回包成功 " + msgId + " 回包时间 " +msgSendTime + " 总耗时: "+  (System.currentTimeMillis() - message.msgSendTime));
                                // The server's id and time replace the local values and state 1
                                // marks success; updateMessageServerCallback persists them before
                                // the callback is told.
                                message.msgId = msgId;
                                message.msgSendTime = msgSendTime;
                                message.sendState = 1;
                                ACDBOperationCenter.getInstance().updateMessageServerCallback(message);
                                successCallback(message);
                            } else {
                                // A server error marks the message failed and passes the server's
                                // code and text to the callback, or "send fail" when the text is
                                // empty.
                                updateMessageState(message);
                                ACLogUtil.e("====== 消息发送 ======= ", " 服务器回包失败 " + response.errorCode);
                                failCallback(message, response.errorCode, !TextUtils.isEmpty(response.msg) ? response.msg : "send fail");
                            }
                            // The dialog's top time and status are updated for both outcomes and
                            // saved, without calling dealConversation; on success the top time is
                            // the server time just written to the message.
                            dialog.topMessageSendTime = message.msgSendTime;
                            dialog.topMsgStatus = message.sendState;
                            ACDistributionCenter.getInstance().putDialogAndDB(dialog);
                            ACLogUtil.d("消息发送结束", "===" + message.getDialogId());
                            // The result is true only for errorCode 0. The emitter is null when
                            // MessageSubscriber called this, and a disposed one is skipped so no
                            // value is emitted after its subscriber has gone.
                            boolean result = handleResponse(response, message, dialog);
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onSuccess(result);
                            }
                        }
                    }
            );
        }
        else {
            // Message not ready for sending: a live emitter receives false and its caller decides
            // what to report; without one, or with a disposed emitter, the dialog status is
            // refreshed here and code 1 is reported.
            if (emitter != null && !emitter.isDisposed()) {
                emitter.onSuccess(false);
            } else {
                updateDialogState(message);
                failCallback(message, 1, "send fail");
            }
        }
    }

    /**
     * Only the response is inspected: the result is true when it is non-null and its errorCode is
     * 0.
     */
    private boolean handleResponse(Response response, LMessage message, LDialog dialog) {
        return response != null && response.errorCode == 0;
    }

    // 将MessagePreprocessor转换为Flowable
    private Flowable<LMessage> processingMessage(LMessage msg) {
        // MessagePreprocessor acts as the FlowableOnSubscribe, so its work starts only when
        // dealSendMessage subscribes, and subscribeOn puts it on the one-thread single scheduler,
        // so preprocessing from different calls runs one at a time.
        return Flowable.create(new MessagePreprocessor(msg), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.single());
    }

    /**
     * defer delays the static preprocessMessage until subscription, and subscribeOn runs it on the
     * io scheduler, so file copies and compression for the list overload stay off the caller's
     * thread.
     */
    private Single<LMessage> preprocessMessageOnIo(LMessage msg) {
        return Single.defer(() -> preprocessMessage(msg))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads one boolean flag from extParam by serialising it with fastjson and parsing it back as
     * a JSONObject. Returns true only when the key is present and true, e.g. key "k" with extParam
     * {"k":true}; a null extParam, a missing or false value, or any exception during conversion
     * gives false.
     */
    private boolean parseSendConfig(Object extParam, String key) {
        boolean useCompressionEnabled = false;
        if (extParam!=null) {
            try {
                String extParamJsonStr = JSON.toJSONString(extParam);
                JSONObject pExtraParams = JSON.parseObject(extParamJsonStr);
                if (pExtraParams != null) {
                    Boolean value = pExtraParams.getBoolean(key);
                    if (value!=null && value) {
                        useCompressionEnabled = true;
                    }
                }
            } catch (Exception e) {
                ACLogUtil.e(TAG, "处理消息参数错误: " + e.getMessage(), e);
            }
        }
        return useCompressionEnabled;
    }

    /**
     * Prepares local media before storage and upload. Messages with mediaConstructor 0, forwarded
     * messages and media types not listed here pass through unchanged. For images, GIFs, audio,
     * video and files the source at filePath must exist; it is copied into the dialog's media
     * directory under its object key, and mediaAttribute is rewritten from the parsed attribute.
     * Failed checks end in Single.error carrying "400", a too-long video in "406", and any other
     * exception in Single.error(e), whose non-numeric message dealSendMessage reports as code 1.
     */
    public static SingleSource preprocessMessage(LMessage msg) {
        try {
            if (msg.mediaConstructor != 0) {
                // Forwarded media already has object keys from its source message, which
                // MediaUploadFunction copies or re-uploads, so no local file is needed here.
                if (msg.isForward) {
                    return Single.just(msg);
                }
                if (msg.getMediaConstructor() == ACMediaObject.Image.constructor) {
                    ACMediaObject.Image imageAttribute = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(msg.getMediaConstructor(), msg.mediaAttribute);
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {

                        // The thumbnail is compressed from the source into category 1 under the
                        // encoded thumbnailObjectKey, the path MediaUploadFunction checks before
                        // uploading the thumbnail.
                        String thumbnailDirectory = FileLoader.getInstance().getMediaDirectoryPath(msg.dialogId, 1);
                        if (!TextUtils.isEmpty(msg.filePath)) {
                            MediaFileUtils.compressImageToFile(msg.filePath, thumbnailDirectory, FileNameCodec.encode(imageAttribute.thumbnailObjectKey), imageAttribute.encryptKey);
                        }

                        String resultPath = "";
                        String originalDirectory = FileLoader.getInstance().getMediaDirectoryPath(msg.dialogId, 0);
                        if (!TextUtils.isEmpty(msg.filePath)) {
                            // isOrigin sends the source unmodified; otherwise Luban writes a
                            // compressed copy into temp_compression under the app cache directory,
                            // and the message fails with 400 when that directory cannot be
                            // created.
                            if (msg.isOrigin) {
                                resultPath = msg.filePath;
                            } else {
                                Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
                                File directory = new File(FileOps.getCacheDir(context), "/temp_compression/");
                                if (!directory.exists() && !directory.mkdir()) {
                                    directory = null;
                                }
                                if (directory == null) {
                                    return Single.error(new Throwable("400"));
                                }
                                // 压缩图片，小于 150KB 的不压缩
                                try {
                                    List<File> compressedFiles = Luban.with(context).load(msg.filePath).ignoreBy(150)
                                            .setTargetDir(directory.getAbsolutePath()).get();
                                    // Only the first file Luban returns is used; an empty list or
                                    // an IOException leaves resultPath empty, which fails the
                                    // message with 400 below.
                                    if (compressedFiles.size() > 0) {
                                        resultPath = compressedFiles.get(0).getAbsolutePath();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (TextUtils.isEmpty(resultPath)) {
                                ACLogUtil.e("====== 消息发送  =======", "普通图片 图片压缩失败 " + msg.filePath);
                                return Single.error(new Throwable("400"));
                            }

                            // The chosen file is copied, encrypted with encryptKey, into category
                            // 0 under the encoded originalObjectKey.
                            String dstFilePath = new File(originalDirectory, FileNameCodec.encode(imageAttribute.originalObjectKey)).getAbsolutePath();
                            try {
                                MediaFileUtils.copyFileSafely(resultPath, dstFilePath, imageAttribute.encryptKey);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The temporary compressed file is deleted; with isOrigin resultPath
                            // equals filePath, so the user's own file is kept.
                            if (!TextUtils.equals(msg.filePath, resultPath))
                                FileOps.deleteFile(resultPath);

                            boolean isCopy = false;
                            dstFilePath = new File(originalDirectory, FileNameCodec.encode(imageAttribute.originalObjectKey)).getAbsolutePath();
                            try {
                                isCopy = MediaFileUtils.copyFileSafely(msg.filePath, dstFilePath, imageAttribute.encryptKey);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isCopy) {
                                ACLogUtil.e(TAG,"图片异常");
                                return Single.error(new Throwable("400"));
                            }
                            // The final check uses getMediaFilePath(dialogId, 0,
                            // originalObjectKey), the same path MediaUploadFunction uploads from,
                            // so the message only passes when that file is present.
                            String toOriginPath = FileLoader.getInstance().getMediaFilePath(msg.getDialogId(), 0, imageAttribute.originalObjectKey);
                            if (!new File(toOriginPath).exists()) {
                                return Single.error(new Throwable("400"));
                            }
                        }

                        // Writing the attribute back as JSON keeps mediaAttribute in the form
                        // MPDeserialize reads later.
                        msg.mediaAttribute = imageAttribute.toJSONString();
                        return Single.just(msg);
                    }
                    else {
                        ACLogUtil.e(TAG,"图片资源不存在" + msg.filePath);
                        return Single.error(new Throwable("400"));
                    }
                }
                else if (msg.getMediaConstructor() == ACMediaObject.GifImage.constructor) {
                    // GIFs skip compression and thumbnail creation: the file is copied as is,
                    // encrypted, into category 0, and only that original is uploaded later.
                    ACMediaObject.GifImage imageAttribute = (ACMediaObject.GifImage) ACMediaStore.Instance().MPDeserialize(msg.getMediaConstructor(), msg.mediaAttribute);
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {

                        String originalDirectory = FileLoader.getInstance().getMediaDirectoryPath(msg.dialogId, 0);
                        boolean isCopy = false;
                        String dstFilePath = new File(originalDirectory, FileNameCodec.encode(imageAttribute.originalObjectKey)).getAbsolutePath();
                        try {
                            isCopy = MediaFileUtils.copyFileSafely(msg.filePath, dstFilePath, imageAttribute.encryptKey);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isCopy) {
                            ACLogUtil.e(TAG,"gif copy异常");
                            return Single.error(new Throwable("400"));
                        }
                        String toOriginPath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 0, imageAttribute.originalObjectKey);
                        if (!new File(toOriginPath).exists()) {
                            return Single.error(new Throwable("400"));
                        }

                        msg.mediaAttribute = imageAttribute.toJSONString();
                        return Single.just(msg);
                    }
                    else {
                        ACLogUtil.e(TAG,"gif图片资源不存在" + msg.filePath.toString());
                        return Single.error(new Throwable("400"));
                    }
                }
                else if (msg.mediaConstructor == ACMediaObject.Audio.constructor) {
                    // Audio goes to category 2 under the encoded audioObjectKey, the path the
                    // Audio branch of MediaUploadFunction uploads from.
                    ACMediaObject.Audio attribute = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
                        String toPath = FileLoader.getInstance().getMediaDirectoryPath(msg.dialogId, 2);

                        boolean isCopy = false;
                        String dstFilePath = new File(toPath, FileNameCodec.encode(attribute.audioObjectKey)).getAbsolutePath();
                        try {
                            isCopy = MediaFileUtils.copyFileSafely(msg.filePath, dstFilePath, attribute.encryptKey);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isCopy) {
                            ACLogUtil.e(TAG,"音频copy异常");
                            return Single.error(new Throwable("400"));
                        }

                        String toMediaPath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 2, attribute.audioObjectKey);
                        if (!new File(toMediaPath).exists()) {
                            ACLogUtil.e(TAG,"copy音频资源不存在===" + toMediaPath);
                            return Single.error(new Throwable("400"));
                        }

                        msg.mediaAttribute = attribute.toJSONString();
                        return Single.just(msg);
                    }
                    else {

                        ACLogUtil.e(TAG,"本地音频资源不存在===" + msg.filePath.toString());
                        return Single.error(new Throwable("400"));
                    }
                }
                else if (msg.mediaConstructor == ACMediaObject.Video.constructor) {
                    // Video is checked for length, copied without encryption into category 15 as
                    // the encoded videoObjectKey plus the extension, and given a thumbnail;
                    // filePath is then pointed at that copy, which MediaUploadFunction compresses
                    // and encrypts from.
                    ACMediaObject.Video attribute;
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
                        attribute = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
                        HashMap<String,Object> videoInfo = VideoCompressor.getInstance().getVideoInfo(msg.filePath);
                        if (videoInfo.get("videoTime")!= null) {
                            // getVideoInfo may return the duration as any Number type; another
                            // type leaves videoTime at 0, which passes the limit check.
                            long videoTime = 0;
                            Object videoTimeObj = videoInfo.get("videoTime");
                            try {
                                // 安全地处理不同类型的时间值
                                if (videoTimeObj instanceof Integer) {
                                    videoTime = ((Integer) videoTimeObj).longValue();
                                } else if (videoTimeObj instanceof Long) {
                                    videoTime = (Long) videoTimeObj;
                                } else if (videoTimeObj instanceof Number) {
                                    videoTime = ((Number) videoTimeObj).longValue();
                                }

                                // A duration above 120000, in the units getVideoInfo reports,
                                // fails with "406", which dealSendMessage reports as code 406:
                                // 150000 is rejected and 120000 accepted.
                                if (videoTime > 120000) {
                                    return Single.error(new Throwable("406"));
                                }
                            } catch (Exception e) {
                                ACLogUtil.e(TAG, "视频时间解析失败: " + e.getMessage());
                            }
                        }

                        String directory = FileLoader.getInstance().getMediaDirectoryPath(msg.dialogId, 15);
                        String dstFilePath = new File(directory, FileNameCodec.encode(attribute.videoObjectKey) + attribute.extension).getAbsolutePath();
                        try {
                            // The copy result is not read; the existence test below decides
                            // instead, failing with 400 when no copy is found at the expected
                            // path.
                            MediaFileUtils.copyFileSafely(msg.filePath, dstFilePath,"");
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        String toVideoPath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 15, attribute.videoObjectKey) + attribute.extension;
                        if (!new File(toVideoPath).exists()) {
                            ACLogUtil.e(TAG,"小视频copy异常");
                            return Single.error(new Throwable("400"));
                        }
                        // The thumbnail is made from the user's original file, under
                        // thumbnailObjectKey and encryptKey, before filePath is repointed.
                        MediaFileUtils.createVideoThumbnail(msg.filePath, msg.dialogId, attribute.thumbnailObjectKey, attribute.encryptKey);

                        msg.filePath = toVideoPath;
                        msg.mediaAttribute = attribute.toJSONString();
                        return Single.just(msg);
                    }
                    else{
                        ACLogUtil.e(TAG,"视频资源不存在" + msg.filePath.toString());
                        return Single.error(new Throwable("400"));
                    }
                }
                else if (msg.mediaConstructor == ACMediaObject.File.constructor) {
                    // Files go to category 4 as the fileKey path plus a dot and the extension,
                    // e.g. extension "pdf" gives a name ending in ".pdf"; filePath then points at
                    // the copy. This branch has no return of its own and ends at the Single.just
                    // below.
                    ACMediaObject.File attribute = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(msg.mediaConstructor, msg.mediaAttribute);
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {

                        String dstFilePath = FileLoader.getInstance().getMediaFilePath(msg.dialogId, 4, attribute.fileKey);
                        if (!FileOps.copyFile(new File(msg.filePath), new File(dstFilePath + '.' + attribute.extension)))
                        {
                            ACLogUtil.e(TAG,"文件copy异常");
                            return Single.error(new Throwable("400"));
                        }
                        msg.filePath = dstFilePath + '.' + attribute.extension;

                        msg.mediaAttribute = attribute.toJSONString();
                    }
                    else{
                        ACLogUtil.e(TAG,"文件资源不存在" + msg.filePath);
                        return Single.error(new Throwable("400"));
                    }
                }
            }
            return Single.just(msg);
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * Returns the message's save flag; only saved messages trigger onAttachedCallback.
     */
    public static boolean isMessageNeedSave(LMessage msg){
        return msg.save;
    }

    /**
     * Receives messages from MediaUploadFunction on the initMsgEmitter path and sends each with no
     * SingleEmitter, so outcomes reach the app only through the message callback.
     */
    public final class MessageSubscriber implements Subscriber {
        public Subscription subscription;

        @Override
        public void onSubscribe(Subscription s) {
            subscription = s;
            // Requests an unbounded number of items at once, so the BUFFER upstream does not hold
            // messages back.
            s.request(Long.MAX_VALUE);
        }

        @Override
        public void onNext(Object t) {
            LMessage message = (LMessage)t;
            ACLogUtil.e("ACSendMsgFactory","====== 消息发送  ======= 组装数据发送服务器 开始 localId = " + message.localId+ " / 状态码："+message.sendState);
            try {
                // An exception from building or sending the request marks the message and dialog
                // failed, reports code 1 and passes the exception to MonitorManager under
                // "SendMsg"; such failures do not reach onError.
                finalMessageSend(message, null);
            }catch (Exception e) {
                ACLogUtil.e(TAG, "消息发送回调处理失败: " + e.getMessage(), e);
                updateMessageState(message);
                updateDialogState(message);
                failCallback(message, 1, "send fail");
                MonitorManager.getInstance().reportException("SendMsg",e);
            }
            subscription.request(1);
        }

        @Override
        public void onError(Throwable t) {
            ACLogUtil.e(TAG,"====== 消息发送  ======= 错误  " + t.getMessage());

        }

        @Override
        public void onComplete() {
            ACLogUtil.e("====== 消息发送  =======", "  完成  ");

        }
    }

    /**
     * Runs before finalMessageSend on both send paths. Forwarded messages get new object keys:
     * each source key is reused from ForwardKeyCache, copied on the server with copyMediaFile or
     * uploaded from a local file, and the new keys go into mediaAttribute and an LFile record.
     * Other media get their LFile record and are uploaded from the dialog's media directories. A
     * failed step marks the message failed with updateMessageState and returns it, so
     * finalMessageSend sees a state other than 3 and sends nothing.
     */
    public final class MediaUploadFunction implements Function<LMessage, LMessage> {
        @Override
        public LMessage apply(LMessage message) throws Exception {
            // The message's callback is handed to most uploadMediaFile calls; the thumbnail
            // uploads of fresh images and videos pass null instead.
            ACCallBack callBack = message.getSendMessageCallback();
            try {
                if (message.isForward){
                    ACLogUtil.e("====== 消息发送  =======", " 处理转发 文件 : "+ message.localId);
                    String thumbnailUrl = "";
                    String originalPath = "";
                    // Picks the thumbnail key and source key by media type: Location has only a
                    // thumbnail, File only a source, ChatRecord neither, and any other type is
                    // read as an Image.
                    if (message.mediaConstructor == ACMediaObject.Video.constructor) {
                        ACMediaObject.Video imageAttribute = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        thumbnailUrl = imageAttribute.thumbnailObjectKey;
                        originalPath = imageAttribute.videoObjectKey;
                    } else if (message.mediaConstructor == ACMediaObject.File.constructor) {
                        ACMediaObject.File imageAttribute = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        originalPath = imageAttribute.fileKey;
                    } else if(message.mediaConstructor == ACMediaObject.Location.constructor) {
                        ACMediaObject.Location imageAttribute = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        thumbnailUrl = imageAttribute.thumbnailObjectKey;
                    } else if(message.mediaConstructor == ACMediaObject.ChatRecord.constructor) {
                        // 聊天记录没有缩略图和源文件
                    } else {
                        ACMediaObject.Image imageAttribute = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        thumbnailUrl = imageAttribute.thumbnailObjectKey;
                        originalPath = imageAttribute.originalObjectKey;
                    }

                    // The old thumbnail is looked up in the collection store when the message
                    // comes from a collection, otherwise in the dialog it was forwarded from
                    // (associateDialogId).
                    String oldFilePath = null;
                    String newUrl = "";
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        if (message.isFromCollection) {
                            oldFilePath = FileLoader.getInstance().getCollectionPath(1, thumbnailUrl);
                        }else {
                            oldFilePath = FileLoader.getInstance()
                                    .getMediaFilePath(message.associateDialogId,1, thumbnailUrl);
                        }
                        // 查找未过期的转发缓存 key
                        String cachedKey;
                        // A cached key is reused while its age is at most
                        // ForwardKeyCache.expireTime: with createTime 10,000, now 15,000 and
                        // expireTime 10,000 the age is 5,000 and the key is reused; an older entry
                        // is removed and a new key generated.
                        ForwardKeyCache.Entry cachedEntry = ForwardKeyCache.keyCache.get(thumbnailUrl);
                        if (cachedEntry != null && System.currentTimeMillis() - cachedEntry.createTime <= ForwardKeyCache.expireTime) {
                            cachedKey = cachedEntry.objectKey;
                        } else {
                            ForwardKeyCache.keyCache.remove(thumbnailUrl);
                            cachedKey = null;
                        }
                        boolean reuseFlag;

                        if (cachedKey!= null) {
                            newUrl = cachedKey;
                            reuseFlag = true;
                        }else{
                            // Without a cached key, a new key is generated, the local thumbnail
                            // copied to it in this dialog, and the object copied on the server; if
                            // that copy fails the local file is uploaded instead. When both fail,
                            // the local copy under the new key is deleted and the message marked
                            // failed. Only a successful copy or upload is put into the cache.
                            newUrl = ACAliyunManager.getInstance().generateObjectKey();
                            MediaFileUtils.copyMediaIfChanged((newUrl),message.getDialogId(),oldFilePath);
                            reuseFlag = ACAliyunManager.getInstance().copyMediaFile(thumbnailUrl,newUrl);
                            if (!reuseFlag && (!FileOps.pathExists(oldFilePath)
                                    || !ACAliyunManager.getInstance().uploadMediaFile(message, oldFilePath, newUrl,callBack))) {
                                FileOps.deleteFile(FileLoader.getInstance().getMediaFilePath(message.getDialogId(),1, newUrl));
                                updateMessageState(message);
                                return message;
                            }
                            //入缓存中
                            ForwardKeyCache.keyCache.put(thumbnailUrl, new ForwardKeyCache.Entry(newUrl));
                            ACLogUtil.e("====== 消息发送  =======", " 缩略图缓存无效" +thumbnailUrl + "====" + newUrl);
                        }
                        ACLogUtil.e("====== 消息发送  ======="," 处理转发文件 缩略图处理完成 是否拷贝 : "+ reuseFlag);
                    }

                    String newSourceUrl = "";
                    String sourceFilePath = "";
                    // Source handling mirrors the thumbnail: a fresh cached key is reused;
                    // otherwise a new key is generated and the local source copied into this
                    // dialog's directory for its type.
                    if (!TextUtils.isEmpty(originalPath)) {
                        String cachedSourceKey;
                        ForwardKeyCache.Entry cachedSourceEntry = ForwardKeyCache.keyCache.get(originalPath);
                        if (cachedSourceEntry != null && System.currentTimeMillis() - cachedSourceEntry.createTime <= ForwardKeyCache.expireTime) {
                            cachedSourceKey = cachedSourceEntry.objectKey;
                        } else {
                            ForwardKeyCache.keyCache.remove(originalPath);
                            cachedSourceKey = null;
                        }
                        if(cachedSourceKey == null) {
                            if (message.mediaConstructor == ACMediaObject.Video.constructor) {
                                if (message.isFromCollection) {
                                    sourceFilePath = FileLoader.getInstance().getCollectionPath(3, originalPath);
                                }else{
                                    sourceFilePath = FileLoader.getInstance()
                                            .getMediaFilePath(message.associateDialogId,3, originalPath);
                                }
                                newSourceUrl = ACAliyunManager.getInstance().generateObjectKey();
                                // Video sources are read from category 3 and copied unencrypted
                                // into this dialog's category 3 under the encoded new key.
                                MediaFileUtils.copyFileSafely(sourceFilePath,FileLoader.getInstance().getMediaDirectoryPath(message.getDialogId(),3) + FileNameCodec.encode(newSourceUrl),"");
                            }
                            else if(message.mediaConstructor == ACMediaObject.File.constructor) {
                                ACMediaObject.File attribute = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                                sourceFilePath = FileLoader.getInstance()
                                        .getMediaFilePath(message.associateDialogId,4, originalPath);
                                String extension = attribute.extension;
                                // The new File key carries the extension with a leading dot:
                                // extension "pdf" or ".pdf" both give the generated key followed
                                // by ".pdf".
                                if (!extension.startsWith(".")) {
                                    extension = "." + extension;
                                }
                                newSourceUrl = ACAliyunManager.getInstance().generateObjectKey()+extension;
                                MediaFileUtils.copyToMediaDir(sourceFilePath,message.getDialogId(),newSourceUrl);
                            }else if(message.mediaConstructor == ACMediaObject.ChatRecord.constructor) {
                                // 聊天记录没有源文件
                            }else{
                                if (message.isFromCollection) {
                                    sourceFilePath = FileLoader.getInstance().getCollectionPath(0, originalPath);
                                } else {
                                    sourceFilePath = FileLoader.getInstance()
                                            .getMediaFilePath(message.associateDialogId,0, originalPath);
                                }
                                newSourceUrl = ACAliyunManager.getInstance().generateObjectKey();
                                // Images take their original from category 0 of the source dialog,
                                // or from the collection store, and store it under the new key
                                // through saveThumbnailFile.
                                MediaFileUtils.saveThumbnailFile(newSourceUrl,message.getDialogId(),sourceFilePath);
                            }

                            ACLogUtil.e("====== 消息发送  ======="," 源文件缓存无效"+ originalPath+"==="+newSourceUrl);
                        }else{
                            newSourceUrl = cachedSourceKey;
                        }
                    }
                    // Runs whenever a source key exists and differs from the new key, including
                    // when the new key came from the cache. The object is copied on the server
                    // first; if that fails, the local source file is uploaded, and a missing file
                    // or failed upload marks the message failed.
                    if(!TextUtils.isEmpty(originalPath) && !originalPath.equals(newSourceUrl)) {
                        boolean isReUse = ACAliyunManager.getInstance().copyMediaFile(originalPath, newSourceUrl);
                        if (!isReUse)
                        {
                            if (FileOps.pathExists(sourceFilePath)) {
                                if (!ACAliyunManager.getInstance().uploadMediaFile(message, sourceFilePath, newSourceUrl,callBack)){
                                    updateMessageState(message);
                                    return message;
                                }
                            }
                            else{
                                updateMessageState(message);
                                return message;
                            }
                        }
                        ForwardKeyCache.keyCache.put(originalPath, new ForwardKeyCache.Entry(newSourceUrl));
                        ACLogUtil.e("====== 消息发送  ======="," 处理转发文件 源文件处理完成  是否拷贝 :  "+ isReUse);
                    }

                    // The new keys are written into the attribute, persisted with
                    // updateMessageMediaAttribute and recorded in an LFile built for the type, so
                    // this dialog's rows point at the new keys rather than the source message's
                    // objects.
                    if (message.mediaConstructor == ACMediaObject.Video.constructor) {
                        ACMediaObject.Video imageAttribute = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        imageAttribute.videoObjectKey =newSourceUrl;
                        imageAttribute.thumbnailObjectKey = newUrl;
                        message.mediaAttribute = imageAttribute.toJSONString();
                        ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createVideoRecord(message, imageAttribute));
                    } else if (message.mediaConstructor == ACMediaObject.File.constructor) {
                        ACMediaObject.File imageAttribute = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        imageAttribute.fileKey =newSourceUrl;
                        message.mediaAttribute = imageAttribute.toJSONString();
                        ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createFileRecord(message, imageAttribute));
                    } else if (message.mediaConstructor == ACMediaObject.Location.constructor) {
                        ACMediaObject.Location imageAttribute = (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        imageAttribute.thumbnailObjectKey = newUrl;
                        message.mediaAttribute = imageAttribute.toJSONString();
                        ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                        // Location records use category 5 and keep only the thumbnail key and its
                        // encryptKey.
                        LFile fileRecord = new LFile();
                        fileRecord.msgLocalId = message.localId;
                        fileRecord.dialogId = message.dialogId;
                        fileRecord.category = 5;
                        fileRecord.smallKey = imageAttribute.thumbnailObjectKey;
                        fileRecord.createTime = System.currentTimeMillis();
                        fileRecord.encryptKey = imageAttribute.encryptKey;
                        fileRecord.burnAfterReadingFlag = message.burnAfterReadingFlag;
                        ACDBOperationCenter.getInstance().replaceFile(fileRecord);
                    } else if (message.mediaConstructor == ACMediaObject.ChatRecord.constructor) {
                        // A forwarded chat record reads the source dialog's category-12 data file,
                        // decrypts and parses it, and rebuilds the attribute with
                        // handleForwardChatRecord for the destination. When the source file is
                        // gone but this dialog already has the file, that file is uploaded as it
                        // is; when both are missing the message fails. A parse error leaves
                        // chatMsgItems null, which is still passed on.
                        ACMediaObject.ChatRecord imageAttribute = (ACMediaObject.ChatRecord) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        if (imageAttribute != null) {
                            sourceFilePath = FileLoader.getInstance().getMediaFilePath(message.associateDialogId,12, imageAttribute.msgDataFileKey);
                            String dstPath = FileLoader.getInstance().getMediaFilePath(message.dialogId,12, imageAttribute.msgDataFileKey);
                            if (FileOps.pathExists(sourceFilePath)) {
                                String jsonText = ChatHelper.readDecryptedFile(sourceFilePath, imageAttribute.encryptKey);
                                ArrayList chatMsgItems = null;
                                try {
                                    chatMsgItems = JSON.parseObject(jsonText,new ChatMsgItemListType());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imageAttribute = ACChatModel.handleForwardChatRecord(message.destUin,message.associateDialogId,imageAttribute,chatMsgItems);
                                message.mediaAttribute = imageAttribute.toJSONString();
                                ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);

                                // dstPath is rebuilt because handleForwardChatRecord may return an
                                // attribute with a different msgDataFileKey.
                                dstPath = FileLoader.getInstance().getMediaFilePath(message.dialogId,12, imageAttribute.msgDataFileKey);
                            }
                            else if(!FileOps.pathExists(dstPath)) {
                                ACLogUtil.e("====== 消息发送  =======","聊天记录文件 关联文件已不存在 "+ sourceFilePath);
                                updateMessageState(message);
                                return message;
                            }

                            if (!ACAliyunManager.getInstance().uploadMediaFile(message, dstPath, imageAttribute.msgDataFileKey,callBack))
                            {
                                ACLogUtil.e("====== 消息发送  =======","聊天记录文件 上传阿里云失败 "+ dstPath);
                                updateMessageState(message);
                                return message;
                            }
                        }
                        // The category-6 record is written even when the attribute could not be
                        // parsed, in which case no upload happens.
                        LFile fileRecord = new LFile();
                        fileRecord.msgLocalId = message.localId;
                        fileRecord.dialogId = message.dialogId;
                        fileRecord.category = 6;
                        fileRecord.createTime = System.currentTimeMillis();
                        fileRecord.burnAfterReadingFlag = message.burnAfterReadingFlag;
                        ACDBOperationCenter.getInstance().replaceFile(fileRecord);
                    } else {
                        ACMediaObject.Image imageAttribute = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        imageAttribute.originalObjectKey =newSourceUrl;
                        imageAttribute.thumbnailObjectKey = newUrl;
                        message.mediaAttribute = imageAttribute.toJSONString();
                        ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);

                        if (imageAttribute instanceof ACMediaObject.GifImage) {
                            ACMediaObject.GifImage gifImage = (ACMediaObject.GifImage) imageAttribute;
                            ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createGifRecord(message, gifImage));
                        } else {
                            ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createImageRecord(message, imageAttribute));
                        }
                    }

                    ACLogUtil.e("====== 消息发送  ======="," 处理转发文件 本地DB数据更新完成   " + message.localId);
                }
                else if (message.mediaConstructor != 0) {
                    // Fresh media: preprocessMessage has already placed the files in this dialog's
                    // media directories, so each branch checks the expected paths, writes an LFile
                    // record and uploads; updateMessageMediaAttribute at the end saves the
                    // attribute for each branch that finishes.
                    ACLogUtil.e("====== 消息发送  =======", "开始处理媒体文件 " + message.localId);
                    if (message.mediaConstructor == ACMediaObject.Image.constructor || message.mediaConstructor == ACMediaObject.ShareImage.constructor) {
                        ACLogUtil.e("====== 消息发送  =======", "普通图片  准备上传缩略图和原图 " + message.localId);
                        ACMediaObject.Image imageAttribute = (ACMediaObject.Image) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);

                        String thumbnailPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, imageAttribute.thumbnailObjectKey);
                        String originalPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, imageAttribute.originalObjectKey);
                        // Both the category-1 thumbnail and the category-0 original must exist;
                        // either one missing fails the message before any record is written.
                        if (!FileOps.fileExists(new File(thumbnailPath))) {
                            ACLogUtil.e(TAG, "====== 消息发送  =======缩略图不存在" + thumbnailPath);
                            updateMessageState(message);
                            return message;
                        }
                        else if (!FileOps.fileExists(new File(originalPath))) {
                            ACLogUtil.e(TAG, "====== 消息发送  =======原始图片不存在" + originalPath);
                            updateMessageState(message);
                            return message;
                        }
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createImageRecord(message, imageAttribute));

                        // The thumbnail is uploaded before the original and without the callback;
                        // a failure of either stops the message, with the LFile record already
                        // written.
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, thumbnailPath, imageAttribute.thumbnailObjectKey,null))
                        {
                            ACLogUtil.e("====== 消息发送  =======", "缩略图上传阿里云失败 " + thumbnailPath);
                            updateMessageState(message);
                            return message;
                        }
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, originalPath, imageAttribute.originalObjectKey,callBack))
                        {
                            ACLogUtil.e("====== 消息发送  =======", "原图上传阿里云失败 " + originalPath);
                            updateMessageState(message);
                            return message;
                        }

                        String compresseDirectory = FileLoader.getInstance().getCacheDirectoryPath();
                        // A shared image left in the cache directory with "shareImage" in its path
                        // is deleted after upload, and filePath then points at the stored
                        // original.
                        if (message.filePath.startsWith(compresseDirectory) && message.filePath.contains("shareImage")) {
                            FileOps.deleteFile(message.filePath);
                            message.filePath = originalPath;
                        }
                        String info = "图片上传阿里云完成 " + message.localId;
                        ACLogUtil.e("====== 消息发送  =======", info);
                    }
                    else if (message.mediaConstructor == ACMediaObject.GifImage.constructor) {
                        // GIFs upload only the original from category 0; no thumbnail is uploaded.
                        ACLogUtil.e(TAG,"====== 消息发送  =======gif图准备上传   " + message.localId);
                        ACMediaObject.GifImage imageAttribute = (ACMediaObject.GifImage) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        String originalPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 0, imageAttribute.originalObjectKey);
                        if (!FileOps.pathExists(originalPath)) {
                            ACLogUtil.e(TAG,"====== 消息发送  =======gif图片不存在" + originalPath);
                            updateMessageState(message);
                            return message;
                        }

                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createGifRecord(message, imageAttribute));
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, originalPath, imageAttribute.originalObjectKey,callBack))
                        {
                            ACLogUtil.e(TAG,"====== 消息发送  =======gif图 上传阿里云失败 " + originalPath);
                            updateMessageState(message);
                            return message;
                        }
                        String info = "====== 消息发送  =======gif上传阿里云完成 " + message.localId;
                        ACLogUtil.e(TAG, info);
                    }
                    else if(message.mediaConstructor == ACMediaObject.Audio.constructor)
                    {
                        // The audio record uses category 2 with the audio key as smallKey and is
                        // written before the upload, so it exists even if the upload fails.
                        ACLogUtil.e(TAG,"====== 消息发送  =======语音消息 准备上传  " + message.localId);
                        ACMediaObject.Audio attribute = (ACMediaObject.Audio) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        String audioPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 2, attribute.audioObjectKey);
                        if (!FileOps.pathExists(audioPath)) {
                            ACLogUtil.e(TAG,"====== 消息发送  =======语音文件不存在" + audioPath);
                            updateMessageState(message);
                            return message;
                        }
                        LFile fileRecord = new LFile();
                        fileRecord.msgLocalId = message.localId;
                        fileRecord.dialogId = message.dialogId;
                        fileRecord.category = 2;
                        fileRecord.smallKey = attribute.audioObjectKey;
                        fileRecord.createTime = System.currentTimeMillis();
                        fileRecord.encryptKey = attribute.encryptKey;
                        fileRecord.burnAfterReadingFlag = message.burnAfterReadingFlag;
                        ACDBOperationCenter.getInstance().replaceFile(fileRecord);

                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, audioPath, attribute.audioObjectKey,callBack))
                        {
                            ACLogUtil.e(TAG,"====== 消息发送  =======语音消息 上传阿里云 失败  " + audioPath);
                            updateMessageState(message);
                            return message;
                        }

                        String info = "====== 消息发送  =======语音上传阿里云完成 "+ message.localId;
                        ACLogUtil.e(TAG, info);
                    }
                    else if (message.mediaConstructor == ACMediaObject.Video.constructor) {
                        // Video is processed from filePath, which preprocessMessage pointed at the
                        // category-15 copy: the thumbnail is rebuilt to get width and height, the
                        // duration text is set, the video is optionally compressed, then copied
                        // encrypted into category 3 under the encoded videoObjectKey before both
                        // files are uploaded.
                        ACLogUtil.e(TAG,"====== 消息发送  =======视频消息  " + message.localId);
                        ACMediaObject.Video imageAttribute = (ACMediaObject.Video) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        if (!TextUtils.isEmpty(message.filePath)) {
                            // An empty map from createVideoThumbnail leaves width and height as
                            // they were.
                            HashMap<String,Integer> map = MediaFileUtils.createVideoThumbnail(message.filePath, message.dialogId, imageAttribute.thumbnailObjectKey, imageAttribute.encryptKey);
                            if (map.size() > 0) {
                                imageAttribute.width = map.get("width");
                                imageAttribute.height = map.get("height");
                            }
                        }

                        if (!TextUtils.isEmpty(message.filePath)) {
                            HashMap<String, Object> videoInfo = VideoCompressor.getInstance().getVideoInfo(message.filePath);
                            Object videoTimeObj = videoInfo.get("videoTime");
                            if (videoTimeObj != null) {
                                // The duration is parsed from its text form, e.g. a Long 65000
                                // becomes the int 65000 and is formatted by formatDuration; zero
                                // or less gives "00:00".
                                int videoTime = Integer.parseInt(videoTimeObj+"");
                                imageAttribute.during = (videoTime > 0 ? JsonWriterKt.formatDuration(videoTime) : "00:00");
                            }

                            // The compression decision comes from getVideoInfo; a missing
                            // useCompression entry makes the unboxing throw, and the outer catch
                            // then marks the message failed.
                            boolean useCompression = (boolean) videoInfo.get("useCompression");
                            if (useCompression) {
                                Context context = NativeLibChecker.InstanceHolder.INSTANCE.context;
                                File directory = new File(
                                        FileOps.getCacheDir(context), "/temp_compression/");
                                if (!directory.exists() && !directory.mkdir()) {
                                    directory = null;
                                }
                                // On a missing temp directory, and below on failed compression,
                                // the attribute is still saved, so the width, height and duration
                                // found above stay on the failed message.
                                if (directory == null) {
                                    updateMessageState(message);
                                    message.mediaAttribute = imageAttribute.toJSONString();
                                    ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                                    return message;
                                }

                                File dstFile = new File(directory, FileOps.getFileName(message.filePath));
                                // compressVideo reports success with 1; any other result fails the
                                // message.
                                boolean isCompression = VideoCompressor.getInstance().compressVideo(message.filePath, dstFile.getAbsolutePath()) == 1;
                                if (!isCompression) {
                                    ACLogUtil.e(TAG,"====== 消息发送  =======视频消息 视频压缩失败 " + message.filePath);
                                    updateMessageState(message);
                                    message.mediaAttribute = imageAttribute.toJSONString();
                                    ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                                    return message;
                                }

                                // The compressed file is copied, encrypted, into category 3 and
                                // the temporary file deleted; without compression the source is
                                // copied there directly.
                                String toVideoPath = FileLoader.getInstance().getMediaDirectoryPath(message.dialogId, 3);
                                MediaFileUtils.copyFileSafely(dstFile.getAbsolutePath(), toVideoPath+FileNameCodec.encode(imageAttribute.videoObjectKey), imageAttribute.encryptKey);
                                FileOps.deleteFile(dstFile.getAbsolutePath());
                            }
                            else {
                                MediaFileUtils.copyFileSafely(message.filePath, FileLoader.getInstance().getMediaDirectoryPath(message.dialogId, 3) + FileNameCodec.encode(imageAttribute.videoObjectKey), imageAttribute.encryptKey);
                            }
                        }
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createVideoRecord(message, imageAttribute));

                        String imagePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 1, imageAttribute.thumbnailObjectKey);
                        // The category-1 thumbnail goes up before the category-3 video, and only
                        // the video upload gets the callback.
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, imagePath, imageAttribute.thumbnailObjectKey,null))
                        {
                            ACLogUtil.e("====== 消息发送  =======","视频消息 缩略图上传失败 " + imagePath);
                            updateMessageState(message);
                            return message;
                        }
                        else{
                            ACLogUtil.e("====== 消息发送  =======","视频消息 缩略图上传成功 " + imagePath);
                        }

                        String videoPath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 3, imageAttribute.videoObjectKey);
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, videoPath, imageAttribute.videoObjectKey,callBack))
                        {
                            ACLogUtil.e("====== 消息发送  =======","视频消息 视频上传失败 " + videoPath);
                            updateMessageState(message);
                            return message;
                        }
                        message.setMediaAttribute(imageAttribute.toJSONString());
                        String toVideoInfo = "视频消息 视频上传成功 "+ message.localId;
                        ACLogUtil.e("====== 消息发送  =======",toVideoInfo);
                    }
                    else if (message.mediaConstructor == ACMediaObject.File.constructor) {
                        ACMediaObject.File attribute = (ACMediaObject.File) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        String filePath = FileLoader.getInstance().getMediaFilePath(message.dialogId, 4, attribute.fileKey);
                        if (!TextUtils.isEmpty(message.filePath)) {
                            // apk 文件以 zip 形式发送
                            if ("apk".equals(attribute.extension)){
                                // An apk is archived as zip: the extension becomes "zip" and size
                                // is recomputed from the archived file, so a file with extension
                                // "apk" is sent with extension "zip". Other files are archived
                                // with the flag false.
                                MediaFileUtils.archiveToMediaDir(message.dialogId,
                                        attribute.fileKey, message.filePath, attribute.encryptKey, true);
                                attribute.extension = "zip";
                                attribute.size = new File(filePath).length();
                            }
                            else {
                                MediaFileUtils.archiveToMediaDir(message.dialogId,
                                        attribute.fileKey, message.filePath, attribute.encryptKey, false);
                            }
                            // A source inside the app cache directory is deleted once archived,
                            // and filePath then points at the category-4 file.
                            String cacheDirectory = FileLoader.getInstance().getCacheDirectoryPath();
                            if (message.filePath.startsWith(cacheDirectory)) {
                                FileOps.deleteFile(message.filePath);
                            }
                            message.filePath = filePath;
                            message.setMediaAttribute(attribute.toJSONString());
                        }
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createFileRecord(message, attribute));

                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, filePath, attribute.fileKey,callBack))
                        {
                            ACLogUtil.e("====== 消息发送  =======","文件消息 上传阿里云 失败  " + message.filePath);
                            updateMessageState(message);
                            return message;
                        }
                        String info = "文件上传阿里云完成 " + message.localId;
                        ACLogUtil.e("====== 消息发送  =======", info);
                    }
                    else if(message.mediaConstructor == ACMediaObject.ThirdImg.constructor)
                    {
                        // Third-party images only get an LFile record; nothing is uploaded for
                        // them.
                        ACMediaObject.ThirdImg attribute = (ACMediaObject.ThirdImg) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        ACDBOperationCenter.getInstance().replaceFile(MediaFileUtils.createThirdImageRecord(message, attribute));
                    }
                    else if(message.mediaConstructor == ACMediaObject.Location.constructor)
                    {
                        ACLogUtil.e("====== 消息发送  =======",  "位置  " + message.localId);
                        ACMediaObject.Location attribute;
                        attribute= (ACMediaObject.Location) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        // When filePath is set it is treated as a map image URL and downloaded
                        // into the category-1 thumbnail, and a failed download fails the message;
                        // without a URL the thumbnail must already exist for the upload below.
                        if (!TextUtils.isEmpty(message.filePath)) {
                            if (!createLocationImageThumbnailFromClound(message.filePath, message.getDialogId(),
                                    attribute.thumbnailObjectKey, attribute.encryptKey)) {
                                updateMessageState(message);
                                return message;
                            }
                        }

                        String imagePath = FileLoader.getInstance()
                                .getMediaFilePath(message.getDialogId(), 1, attribute.thumbnailObjectKey);
                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, imagePath, attribute.thumbnailObjectKey,callBack))
                        {
                            ACLogUtil.e("====== 消息发送  =======", "位置 上传阿里云 失败  " + message.localId);
                            updateMessageState(message);
                            return message;
                        }
                        // Unlike the other branches, the location record is written only after the
                        // upload succeeds.
                        LFile fileRecord = new LFile();
                        fileRecord.msgLocalId = message.localId;
                        fileRecord.dialogId = message.dialogId;
                        fileRecord.category = 5;
                        fileRecord.smallKey = attribute.thumbnailObjectKey;
                        fileRecord.createTime = System.currentTimeMillis();
                        fileRecord.encryptKey = attribute.encryptKey;
                        fileRecord.burnAfterReadingFlag = message.burnAfterReadingFlag;
                        ACDBOperationCenter.getInstance().replaceFile(fileRecord);
                    }
                    else if (message.mediaConstructor == ACMediaObject.ChatRecord.constructor) {
                        ACMediaObject.ChatRecord imageAttribute = (ACMediaObject.ChatRecord) ACMediaStore.Instance().MPDeserialize(message.mediaConstructor, message.mediaAttribute);
                        String sourcePath = FileLoader.getInstance().getMediaFilePath(message.dialogId,12, imageAttribute.msgDataFileKey);
                        // The chat-record file record is written before the file check, so it
                        // exists even when the category-12 file is missing and the message fails.
                        LFile fileRecord = new LFile();
                        fileRecord.msgLocalId = message.localId;
                        fileRecord.dialogId = message.dialogId;
                        fileRecord.category = 6;
                        fileRecord.createTime = System.currentTimeMillis();
                        fileRecord.burnAfterReadingFlag = message.burnAfterReadingFlag;
                        ACDBOperationCenter.getInstance().replaceFile(fileRecord);

                        if (!FileOps.pathExists(sourcePath))
                        {
                            ACLogUtil.e("====== 消息发送  =======","聊天记录消息 本地文件不存在 失败  " + sourcePath);
                            updateMessageState(message);
                            return message;
                        }

                        if (!ACAliyunManager.getInstance().uploadMediaFile(message, sourcePath, imageAttribute.msgDataFileKey,callBack))
                        {
                            ACLogUtil.e("====== 消息发送  =======","聊天记录消息 上传阿里云 失败  " + sourcePath);
                            updateMessageState(message);
                            return message;
                        }

                        String info = "聊天记录文件上传阿里云完成 "+ message.localId;
                        ACLogUtil.e("====== 消息发送  =======", info);
                    }
                    // Saves the attribute after each non-forward media branch that did not return
                    // early.
                    ACDBOperationCenter.getInstance().updateMessageMediaAttribute(message);
                }
            }catch (Exception e) {
                // Any exception marks the message failed and is sent to the monitor. The failure
                // is reported by the final send step. The message is still returned.
                ACLogUtil.e(TAG,"消息处理失败: " + e.getMessage(), e);
                updateMessageState(message);
                MonitorManager.getInstance().reportException("SendMsg",e);
            }
            return message;
        }
    }
    /**
     * Holder class whose static field is created once, when getInstance first touches it.
     */
    public static final class SingletonHolder {
        public static final ACSendMsgFactory instance = new ACSendMsgFactory();
    }
}
