package com.teldetix.aclib.business.receivemsg;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.teldetix.aclib.R;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.TokenRunnable;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.dao.dialogs.model.ACDialogsModel;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetMsgRecord;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.GetNewMsgMonitor;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.MsgHelper;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.pro.ACMediaStore;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;
import com.teldetix.aclib.xlnet.ACXLNotificationStore;

import org.mp.foundation.cryptography.CryptUtils;
import app.chat.EventDispatcherThread;
import app.chat.LocalizedStrings;
import app.chat.MediaFileUtils;
import app.chat.MessageConverter;
import app.chat.NativeLibChecker;
import app.chat.PreferenceStore;
import app.chat.ResponseCallback;
import app.chat.TimedSpan;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgTokenRunnable implements TokenRunnable {
    private final long dialogId;
    private final MsgHelper.ReqMsg reqMsg;
    private final Map<String, ACRpcStructure.ReferenceDialogMessage> referenceMsgMapResp;
    private final List<ACRpcStructure.DialogMessage> dialogMessageList;
    private final GetMsgRecord getMsgRecord;
    private final GetMsgRecord.DialogRecord getMsgDialogRecord;
    private boolean isAck;
    private String monitorTag;
    private long createTime;

    private int unRead;
    // 1: @消息, 2: 回复消息
    private byte atOrReplyFlag;
    private int conversationType;
    private List<ACXLNotificationObject> notifications = new ArrayList<>();
    private ArrayList<LMessage> notificationMessage = new ArrayList<>();
    private LDialog lDialog;
    private ArrayList<LMessage> lMessages = new ArrayList<>();
    private ArrayList<LMessage> undecryptLMessages = new ArrayList<>();
    private ArrayList<LFile> lFiles = new ArrayList<>();
    private LMessage dialogLastMessage;
    // 未解密的消息标记位
    private boolean undisposedFlag;
    private static boolean isOffLine;
    public HashMap<Long, ArrayList<Long>> msgMap = new HashMap<>();

    public MsgTokenRunnable(long dialogId,
                            MsgHelper.ReqMsg reqMsg,
                            Map<String, ACRpcStructure.ReferenceDialogMessage> referenceMsgMapResp,
                            List<ACRpcStructure.DialogMessage> dialogMessageList,
                            GetMsgRecord getMsgRecord, boolean isOffLine) {
        this.dialogId = dialogId;
        this.reqMsg = reqMsg;
        this.referenceMsgMapResp = referenceMsgMapResp;
        this.dialogMessageList = dialogMessageList;
        this.getMsgRecord = getMsgRecord;
        this.getMsgDialogRecord = getMsgRecord.getDialogRecord(dialogId);
        this.isAck = getMsgRecord.isAck;
        MsgTokenRunnable.isOffLine = isOffLine;
        this.monitorTag = reqMsg.logTag + "_" + dialogId;
        this.createTime = System.currentTimeMillis();
    }

    public void getDialogBriefInfo() {
        if (TextUtils.isEmpty(lDialog.dialogTitle)) {
            ACPrivateChatRpc.GetBriefDialogListReq.Builder request = ACPrivateChatRpc.GetBriefDialogListReq.newBuilder();
            request.addDestId(dialogId);
            String log = ACLogUtil.e(monitorTag, " 开始getDialogBriefInfo dialogId: " + dialogId);
            MonitorManager.getInstance().addReportTagLog(monitorTag, log);
            ACNettyEndpoint.getInstance().sendRequest(request.build(), new ResponseCallback() {
                @Override
                public void callback(Response response) {
                    if (response != null && response.errorCode == 0) {
                        String log = ACLogUtil.e(monitorTag, " 开始getDialogBriefInfo ok...");
                        MonitorManager.getInstance().addReportTagLog(monitorTag, log);
                        ACPrivateChatRpc.GetBriefDialogListResp resp = (ACPrivateChatRpc.GetBriefDialogListResp) response.resp;
                        ACRpcStructure.BriefDialog briefDialog = resp.getBriefDialogMap().get(String.valueOf(dialogId));

                        if (briefDialog != null) {
                            lDialog.dialogTitle = briefDialog.getDialogTitle();
                            lDialog.smallAvatarUrl = briefDialog.getSmallAvatarUrl();
                            lDialog.backgroundImage = briefDialog.getBackgroundImage();
                            lDialog.totalMemberNumber = briefDialog.getTotalMemberNumber();

                            lDialog.stickyFlag = briefDialog.getStickyFlag();
                            lDialog.muteFlag = briefDialog.getMuteFlag();
                            lDialog.blockFlag = briefDialog.getBlockFlag();
                            lDialog.burnAfterReadingFlag = briefDialog.getBurnAfterReadingFlag();
                            lDialog.takeScreenshotFlag = briefDialog.getTakeScreenshotFlag();
                            lDialog.conversationType = briefDialog.getGroupFlag() ? ACConversation.ACConversationType.GroupChat.getCode() : ACConversation.ACConversationType.Chat.getCode();

                            lDialog.totalMemberNumber = briefDialog.getTotalMemberNumber();
                            lDialog.groupMemberSmallAvatarUrlList = briefDialog.getGroupMemberSmallAvatarUrlList();

                            if (lDialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                                if (!TextUtils.isEmpty(briefDialog.getSmallAvatarUrl())) {
                                    lDialog.smallAvatarUrl = briefDialog.getSmallAvatarUrl();
                                } else {
                                    lDialog.smallAvatarUrl = "";
                                }
                            }
                            ACDistributionCenter.getInstance().putDialogAndDB(lDialog);
                        }
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void handleNotification(final long startTime) {
        if (!notifications.isEmpty()) {
            processNotification(dialogId, notifications);
        }

        if (!notificationMessage.isEmpty()) {
            long maxSeqno = 0;
            for (int i = 0; i < notificationMessage.size(); i++) {
                if (maxSeqno < notificationMessage.get(i).getSeqNo()) {
                    maxSeqno = notificationMessage.get(i).getSeqNo();
                }
            }
            if (maxSeqno > ACDistributionCenter.getInstance().getDialogLastMessageSeqNo(dialogId)) {
                ACDistributionCenter.getInstance().putDialogLastMessageSeqNo(dialogId, maxSeqno);
            }
        }

        if (unRead > 0) {
            ACDistributionCenter.getInstance().updateTotalUnReadNumber();
        }
        if (undisposedFlag) {
            final GetMsgRecord record = GetNewMsgMonitor.getInstance().getRecord("MTRGetKey_" + reqMsg.msgSeq);
            Flowable<Integer> flux = getDialogKey(dialogId, monitorTag, record);
            flux.subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    record.setEnd();
                    checkTimeoutLog(startTime);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    record.setEnd();
                    checkTimeoutLog(startTime);
                }
            });
        } else {
            checkTimeoutLog(startTime);
        }
    }

    private void checkTimeoutLog(long startTime) {
        String log = ACLogUtil.e(monitorTag, " 消息处理完成!!! 处理消息总耗时: " + (System.currentTimeMillis() - startTime));
        MonitorManager.getInstance().addReportTagLog(monitorTag, log);

        TimedSpan timedSpan = MonitorManager.getInstance().getTimeoutTag(monitorTag);
        if (timedSpan != null && timedSpan.isExpired()) {
            String exceptionMsg = " MsgTokenRunnable处理回包消息时间过长[" + (System.currentTimeMillis() - timedSpan.startTime) + "ms]， " +
                    "[resp] msgCount=" + unRead + ", cur gateway: " + SocketAddressManager.getInstance(NativeLibChecker.InstanceHolder.INSTANCE.context).getCurrentAddressString();
            ACLogUtil.e(monitorTag, exceptionMsg);
            MonitorManager.getInstance().addReportTagLog(monitorTag, exceptionMsg);
            MonitorManager.getInstance().endReportTag(monitorTag);
        } else {
            MonitorManager.getInstance().getReportLogAndClean(timedSpan);
        }
    }

    @Override
    public long getToken() {
        return dialogId;
    }

    @Override
    public void run() {
        String log = ACLogUtil.e(monitorTag, " 开始处理消息，等待处理时间: " + (System.currentTimeMillis() - createTime) + " isAck: " + isAck + "currentThread: " + Thread.currentThread().getName());
        TimedSpan timedSpan = MonitorManager.getInstance().beganTimeoutTag(monitorTag, "processNewMessage");
        timedSpan.startTime = createTime;
        timedSpan.timeoutMillis = 6000;
        MonitorManager.getInstance().addReportTagLog(monitorTag, log);

        if (dialogMessageList == null) {
            ACLogUtil.e(monitorTag, " 消息为null, 不用处理!!!");
            return;
        }

        long startTime = System.currentTimeMillis();
        getMsgDialogRecord.startHandlerTime = startTime;
        handleDialogMsgEvent();
        getDialogBriefInfo();
        updateDBAndUi();

        handleDialogLastMsg(monitorTag, lDialog, dialogLastMessage, unRead, atOrReplyFlag, false);
        handleNotification(startTime);
        postMsg();

        getMsgDialogRecord.costTime = System.currentTimeMillis() - startTime;
    }

    // 处理消息
    private void handleDialogMsgEvent() {
        String log = ACLogUtil.e(monitorTag, " 开始处理dialog新消息 dialogId: " + dialogId
                + " 新消息数: " + dialogMessageList.size()
                + "\n threadName:" + Thread.currentThread().getName()
                + " threadId:" + Thread.currentThread().getId());
        MonitorManager.getInstance().addReportTagLog(monitorTag, log);

        lDialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId);
        conversationType = lDialog.getConversationType();

        getMsgDialogRecord.dialogTitle = lDialog.getDialogTitle();
        for (ACRpcStructure.DialogMessage dialogMessage : dialogMessageList) {
            try {
                getMsgDialogRecord.msgIdList.add(dialogMessage.getMsgId());

                if (dialogMessage.getSeqno() < lDialog.lastMsgSeqNo) {
                    ACLogUtil.e("-------->此消息已处理过，丢弃 seqno: " + dialogMessage.getSeqno());
                    continue;
                }

                LMessage lMessage = MessageConverter.toLocalMessage(dialogMessage, lDialog);
                lMessage.initDialogIdAndLocalId();
                // logger start
                getMsgDialogRecord.msgIdList.add(lMessage.msgId);
                // logger end

                if (lMessage.isOut) {
                    if (ACDBOperationCenter.getInstance().getMessageByMsgId(lMessage.msgId)) {
                        continue;
                    } else {
                        LMessage localMsg = ACDBOperationCenter.getInstance().getMessageByLocalId(lMessage.localId);
                        if (localMsg != null && lMessage.msgId != 0) {
                            localMsg.msgId = lMessage.msgId;
                            localMsg.msgSendTime = lMessage.msgSendTime;
                            localMsg.guildId = lMessage.guildId;
                            localMsg.sendState = 1;
                            localMsg.update();
                            continue;
                        }
                    }
                }

                unRead++;
                ACXLNotificationObject notificationObject = null;
                if (lMessage.senderCategory == 1) {
                    notificationObject = ACXLNotificationStore.Instance().SGdeserialize(lMessage.getMediaConstructor(), lMessage.msgPreContent);
                    if (notificationObject == null) {
                        unRead--;
                        continue;
                    }
                    notifications.add(notificationObject);
                    notificationMessage.add(lMessage);
                    if (!notificationObject.isVisibleNotify()) {
                        unRead--;
                        continue;
                    }
                    if (notificationObject.getConstructor() == ACXLNotificationObject.ACRedPacketNotifation.constructor) {
                        unRead--;
                    }
                    if (TextUtils.isEmpty(lDialog.aesIV) || (TextUtils.isEmpty(lDialog.aesKey))) {
                        notifications.remove(notificationObject);
                    }
                }
                lMessage.dialogId = dialogId;
                lMessage.readState = 0x2;

                long msgIdReferenced = lMessage.msgIdReferenced;//引用消息

                if (msgIdReferenced != 0) {
                    ReferenceDialogMessage replyMessage = MessageConverter.toReferenceMessage(referenceMsgMapResp.get(String.valueOf(msgIdReferenced)));
                    lMessage.referenceMsg = replyMessage;
                }

                if ((!TextUtils.isEmpty(lDialog.aesIV)) && (!TextUtils.isEmpty(lDialog.aesKey))) {
                    lMessage = ReceiveMsgUtils.decryptMessage(lMessage, lDialog.aesKey, lDialog.aesIV);
                    if (lMessage.mediaFlag) {
                        LFile LFile = getLFile(lMessage);
                        if (LFile != null) {
                            lFiles.add(LFile);
                        }
                        if (LFile == null || (LFile.category == 8)) {
                            lMessage.receiveState = 1;
                            lMessage.sendState = 1;
                        }
                    } else {
                        lMessage.receiveState = 1;
                        lMessage.sendState = 1;
                    }
                    if (lMessage.atFlag) {
                        atOrReplyFlag = 1;
                    } else if (lMessage.replyFlag && atOrReplyFlag != 1) {
                        atOrReplyFlag = 2;
                    }
                    if (lMessage.isOut) {
                        unRead--;
                    }
                    dialogLastMessage = lMessage;
                    if (notificationObject != null && notificationObject.isCustomMessage()) {

                    } else {
                        lMessages.add(lMessage);
                    }
                    lDialog.lastMsgSeqNo = dialogMessage.getSeqno();
                } else {
                    lMessage.undisposedFlag = true;
                    undisposedFlag = true;
                    undecryptLMessages.add(lMessage);
                    getMsgDialogRecord.undisposedFlag = true;
                }
                if (lMessage.senderCategory == 9) {
                    if (msgMap.containsKey(lMessage.srcUin)) {
                        msgMap.get(lMessage.srcUin).add(lMessage.msgId);
                    } else {
                        ArrayList<Long> msgIds = new ArrayList<>();
                        msgIds.add(lMessage.msgId);
                        msgMap.put(lMessage.srcUin, msgIds);
                    }
                }
            } catch (Exception e) {
                String exceptionMsg = ACLogUtil.e2f(monitorTag, " 处理消息异常：" + (e.getMessage() + Log.getStackTraceString(e)));
                MonitorManager.getInstance().addReportMonitorLog("ProcessNewMsg", exceptionMsg);
            }
        }
        if (!msgMap.isEmpty()) {
             processMsgReceive(msgMap, dialogId);
        }
        String log1 = ACLogUtil.e(monitorTag, " 处理dialogId: " + dialogId + " 新消息完成！！！最后一个消息seq: " + lDialog.lastMsgSeqNo);
        MonitorManager.getInstance().addReportTagLog(monitorTag, log1);
    }

    /**
     * 没有解密key时向服务器请求，然后处理本地未解密的消息。
     */
    public static Flowable<Integer> getDialogKey(final long dialogId, final String monitorTag, final GetMsgRecord getMsgRecord) {
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
                                   @Override
                                   public void subscribe(final FlowableEmitter<Integer> emitter) throws Exception {
                                       final LDialog lDialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);

                                       if (!TextUtils.isEmpty(lDialog.aesIV) && !TextUtils.isEmpty(lDialog.aesKey)) {
                                           emitter.onNext(0);
                                           return;
                                       }
                                       String log = ACLogUtil.e(monitorTag, "== 没有解密key ------> " + "请求服务器 dialogId: " + dialogId);
                                       MonitorManager.getInstance().addReportTagLog(monitorTag, log);

                                       final List<Long> destIds = new ArrayList<>();
                                       destIds.add(lDialog.dialogId);
                                       ACPrivateChatRpc.GetDialogKeyReq.Builder req = ACPrivateChatRpc.GetDialogKeyReq.newBuilder();
                                       req.setClientSign(CryptUtils.digest(PreferenceStore.getAuthSecret(), "SHA-256")); // 指纹
                                       req.addAllDestId(destIds);
                                       final MsgHelper.ReqMsg reqMsg = MsgHelper.wrap(req.build());

                                       getMsgRecord.startReqTime = System.currentTimeMillis();
                                       getMsgRecord.getNewMsgSeq = reqMsg.msgSeq;
                                       getMsgRecord.getNewMsgOffset = 0;
                                       ACNettyEndpoint.getInstance().sendRequest(reqMsg, new ResponseCallback() {
                                           @Override
                                           public void callback(Response response) {
                                               getMsgRecord.respTime = System.currentTimeMillis();
                                               int status = -1;
                                               if (response != null && response.errorCode == 0) {
                                                   ACPrivateChatRpc.GetDialogKeyResp resp = (ACPrivateChatRpc.GetDialogKeyResp) response.resp;
                                                   Map<String, ACRpcStructure.AesKeyAndIV> entryMap = new HashMap<>();
                                                   entryMap.putAll(resp.getEntryMap());
                                                   // 返回结果中可能没有该dialog的key
                                                   if (entryMap.get(String.valueOf(lDialog.dialogId)) != null) {
                                                       lDialog.dialogKeyVersion = resp.getDialogKeyVersion();

                                                       lDialog.aesKey = entryMap.get(String.valueOf(lDialog.dialogId)).getAesKey();
                                                       lDialog.aesIV = entryMap.get(String.valueOf(lDialog.dialogId)).getAesIV();
                                                       ACDistributionCenter.getInstance().putDialogAndDB(lDialog);
                                                       String log = ACLogUtil.e(monitorTag, "服务器成功回包 keyVersion " + resp.getDialogKeyVersion());
                                                       MonitorManager.getInstance().addReportTagLog(monitorTag, log);
                                                   }
                                                   status = 1;
                                               } else {
                                                   String errorMsg = (response == null) ? "null" : response.toString();
                                                   String logs = ACLogUtil.e(monitorTag, "[getDialogKey] ids=" + dialogId + " , response=" + errorMsg);
                                                   MonitorManager.getInstance().addReportMonitorLog(monitorTag, logs);
                                               }
                                               emitter.onNext(status);
                                           }
                                       });
                                   }
                               }, BackpressureStrategy.BUFFER
        ).observeOn(Schedulers.single()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer status) throws Exception {
                // 这里已经是在 single 里面，后续直接走方法，不用阻塞进行等待
                if (status == -1) {
                    // 获取key 失败
                    String log = ACLogUtil.e(monitorTag, " 获取解密key失败！！！");
                    MonitorManager.getInstance().addReportTagLog(monitorTag, log);
                    return status;
                }

                final LDialog lDialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);
                List<LMessage> undecryptLMessages = ACDBOperationCenter.getInstance().getUndisposedMessage(dialogId);
                String log = ACLogUtil.e(monitorTag, " 未解密消息共" + undecryptLMessages.size() + "条");
                MonitorManager.getInstance().addReportTagLog(monitorTag, log);
                if (undecryptLMessages.size() == 0) {
                    return status;
                }
                List<LMessage> insertOrReplaceMessages = new ArrayList<>();
                List<ACXLNotificationObject> notifications = new ArrayList<>();
                byte atOrReplyFlag = 0;
                int unRead = 0;
                LMessage lastMessage = null;
                List<LFile> lFiles = new ArrayList<>();
                GetMsgRecord.DialogRecord dialogRecord = getMsgRecord.getDialogRecord(dialogId);
                dialogRecord.startHandlerTime = System.currentTimeMillis();

                for (LMessage message : undecryptLMessages) {
                    LMessage lMessage = ReceiveMsgUtils.decryptMessage(message, lDialog.aesKey, lDialog.aesIV);
                    if (lMessage.senderCategory == 1) {
                        ACXLNotificationObject gift = ACXLNotificationStore.Instance().SGdeserialize(lMessage.getMediaConstructor(), lMessage.msgPreContent);
                        if (gift == null) {
                            continue;
                        }
                        notifications.add(gift);
                        lMessage.mediaObject = gift;
                        lMessage.displayType = gift.getDisplayType();
                        //如果不是显示的就删除掉
                        if (!gift.isVisibleNotify() || gift.isCustomMessage()) {
                            // 删除本地消息
                            ACDBOperationCenter.getInstance().deleteMessageFromDB(lMessage.localId);
                            continue;
                        }
                    }
                    if (lMessage.atFlag) {
                        atOrReplyFlag = 1;
                    } else if (lMessage.replyFlag && atOrReplyFlag != 1) {
                        atOrReplyFlag = 2;
                    }

                    if (lMessage.mediaFlag) {
                        LFile LFile = getLFile(lMessage);
                        if (LFile != null) {
                            lFiles.add(LFile);
                        }
                        if (LFile == null || (LFile.category == 8)) {
                            lMessage.receiveState = 1;
                            lMessage.sendState = 1;
                        }
                    } else {
                        lMessage.receiveState = 1;
                        lMessage.sendState = 1;
                    }
                    insertOrReplaceMessages.add(lMessage);
                    unRead++;
                    lastMessage = lMessage;
                    dialogRecord.msgIdList.add(lMessage.msgId);
                }
                if (insertOrReplaceMessages.size() > 0) {
                    ACDBOperationCenter.getInstance().insertMessageToDB(insertOrReplaceMessages);
                }
                if (lFiles.size() > 0) {
                    ACDBOperationCenter.getInstance().insertOrReplaceFiles(lFiles);
                }

                String log1 = ACLogUtil.e(monitorTag, " 未解密消息处理完成 开始更新界面，size:" + insertOrReplaceMessages.size());
                MonitorManager.getInstance().addReportTagLog(monitorTag, log1);
                // 更新UI
                dialogRecord.postUIMsgIds.add((long) insertOrReplaceMessages.size());
                // update --> post
                SDKListenerEventSub.getInstance().dealMessage(insertOrReplaceMessages, isOffLine);

                String log2 = ACLogUtil.e(monitorTag, " 更新界面处理完成 更新dialog ");
                MonitorManager.getInstance().addReportTagLog(monitorTag, log2);
                // 更新dialog最后一条消息
                handleDialogLastMsg(monitorTag, lDialog, lastMessage, unRead, atOrReplyFlag, true);
                String log3 = ACLogUtil.e(monitorTag, " dialog 处理完成 处理系统通知 : " + notifications.size());
                MonitorManager.getInstance().addReportTagLog(monitorTag, log3);
                if (!notifications.isEmpty()) {
                    processNotification(dialogId, notifications);
                }
                ACDistributionCenter.getInstance().updateTotalUnReadNumber();

                String log4 = ACLogUtil.e(monitorTag, " 所有未解密消息处理完成 ！！！！");
                MonitorManager.getInstance().addReportTagLog(monitorTag, log4);
                return status;
            }
        });
    }

    private static LFile getLFile(LMessage lMessage) {
        ACMediaObject media = ACMediaStore.Instance().MPDeserialize(lMessage.mediaConstructor, lMessage.mediaAttribute);
        if (media instanceof ACMediaObject.GifImage) {
            return MediaFileUtils.createGifRecord(lMessage, (ACMediaObject.GifImage) media);
        } else if (media instanceof ACMediaObject.Image) {
            return MediaFileUtils.createImageRecord(lMessage, (ACMediaObject.Image) media);
        } else if (media instanceof ACMediaObject.Video) {
            return MediaFileUtils.createVideoRecord(lMessage, (ACMediaObject.Video) media);
        } else if (media instanceof ACMediaObject.Audio) {
            ACMediaObject.Audio audio = (ACMediaObject.Audio) media;
            LFile record = new LFile();
            record.msgLocalId = lMessage.localId;
            record.dialogId = lMessage.dialogId;
            record.category = 2;
            record.smallKey = audio.audioObjectKey;
            record.createTime = System.currentTimeMillis();
            record.encryptKey = audio.encryptKey;
            record.burnAfterReadingFlag = lMessage.burnAfterReadingFlag;
            return record;
        } else if (media instanceof ACMediaObject.File) {
            return MediaFileUtils.createFileRecord(lMessage, (ACMediaObject.File) media);
        } else {
            return null;
        }
    }

    public static void handleDialogLastMsg(String monitorTag, LDialog lDialog, LMessage dialogLastMessage, int unRead, byte atOrReplyFlag, boolean isPostNotify) {
        String log = ACLogUtil.e(monitorTag, " 开始处理dialog最后一条新消息 dialogId: " + lDialog.dialogId + " threadId:" + Thread.currentThread().getId());
        MonitorManager.getInstance().addReportTagLog(monitorTag, log);

        if (dialogLastMessage == null) {
            return;
        }

        lDialog.unreadCount += unRead;
        if (!isPostNotify && atOrReplyFlag == 0x0) {
            LDialog databaseDialog = ACDistributionCenter.getInstance().getDialogFromCache(lDialog.dialogId);
            if (databaseDialog != null) {
                atOrReplyFlag = databaseDialog.referenceFlag;
            }
        }
        lDialog.referenceFlag = atOrReplyFlag;
        // Messages decrypted late (once the dialog key came) can be older than the top message
        // that a later batch has set already: the newer top message stays.
        if (dialogLastMessage.msgSendTime < lDialog.topMessageSendTime) {
            ACDistributionCenter.getInstance().putDialogAndDB(lDialog);
            postConversation(lDialog);
            return;
        }

        lDialog.topMsgLocalId = dialogLastMessage.localId;
        lDialog.topMsgStatus = 1;
        lDialog.topMessageIsOut = dialogLastMessage.isOut;
        lDialog.topMessageSrcUin = dialogLastMessage.srcUin;

        lDialog.topMessageSendTime = dialogLastMessage.msgSendTime;
        if (dialogLastMessage.msgCategory == 3) {
            ReferenceDialogMessage message = dialogLastMessage.referenceMsg;
            lDialog.topMessageMediaFlag = message.mediaFlag;
            lDialog.topMessageMediaConstructor = message.mediaConstructor;
            String msgPreContent = TextUtils.isEmpty(message.msgPreContent) ? dialogLastMessage.referenceMsg.mediaAttribute : dialogLastMessage.referenceMsg.msgPreContent;
            lDialog.topMessagePreContent = msgPreContent;
            if (!dialogLastMessage.decryptFailFlag) {
                lDialog.topMessagePostContent = dialogLastMessage.referenceMsg.msgPostContent;
            } else {
                lDialog.topMessagePostContent = LocalizedStrings.getString(R.string.DecryptMsgFail);
            }
        } else {
            lDialog.topMessageMediaFlag = dialogLastMessage.mediaFlag;
            lDialog.topMessageMediaConstructor = dialogLastMessage.mediaConstructor;
            String msgPreContent = TextUtils.isEmpty(dialogLastMessage.msgPreContent) ? dialogLastMessage.mediaAttribute : dialogLastMessage.msgPreContent;
            lDialog.topMessagePreContent = msgPreContent;
            if (!dialogLastMessage.decryptFailFlag) {
                lDialog.topMessagePostContent = dialogLastMessage.msgPostContent;
            } else {
                lDialog.topMessagePostContent = LocalizedStrings.getString(R.string.DecryptMsgFail);
            }
        }

        ACDistributionCenter.getInstance().putDialogAndDB(lDialog);
        postConversation(lDialog);
        ACDistributionCenter.getInstance().putDialogLastMessageSeqNo(dialogLastMessage.dialogId, dialogLastMessage.seqNo);
    }

    private void updateDBAndUi() {
        String log = ACLogUtil.e(monitorTag, " 开始批量保存到数据库和更新UI:\n title: " + lDialog.dialogTitle + " 消息数： " + lMessages.size() + " 未解密消息数：" + undecryptLMessages.size() + "\n last msg:" + (dialogLastMessage != null ? dialogLastMessage.getMsgPostContent() : ""));
        MonitorManager.getInstance().addReportTagLog(monitorTag, log);

        // 批量操作写到一起
        if (lMessages != null && lMessages.size() > 0) {
            ACDBOperationCenter.getInstance().insertMessageToDB(lMessages);
        }
        if (undecryptLMessages != null && undecryptLMessages.size() > 0) {
            ACDBOperationCenter.getInstance().insertMessageToDB(undecryptLMessages);
        }
        if (lFiles != null && lFiles.size() > 0) {
            ACDBOperationCenter.getInstance().insertOrReplaceFiles(lFiles);
        }

        // 更新UI
        for (LMessage t : lMessages) {
            getMsgDialogRecord.postUIMsgIds.add(t.msgId);
        }
        getMsgDialogRecord.msgCounts += lMessages.size();
    }

    private static void postConversation(LDialog dialog) {
        if (dialog != null) {
            SDKListenerEventSub.getInstance().dealConversation(dialog);
        }
    }

    private void postMsg() {
        if (lMessages != null && lMessages.size() > 0) {
            SDKListenerEventSub.getInstance().dealMessage(lMessages, isOffLine);
        }
    }

    private void processMsgReceive(HashMap<Long, ArrayList<Long>> msgMap, long dialogId) {

        if (msgMap.size() > 0) {
            if (lDialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                ACDialogsModel.notifyGroupChatArrival(dialogId, msgMap, null);
            } else {
                Set<Long> key = msgMap.keySet();
                ArrayList<Long> msgIdList = new ArrayList<>(1);
                for (Long k : key) {
                    msgIdList = msgMap.get(k);
                }
                ACDialogsModel.notifyPrivateChatArrival(dialogId, msgIdList, null);
            }
        }
    }

    public static void processNotification(final long dialogId, final List<ACXLNotificationObject> notifications) {
        EventDispatcherThread dispatcher = EventDispatcherThread.SingletonHolder.INSTANCE;
        dispatcher.handler.post(new Runnable() {
            @Override
            public void run() {
                for (ACXLNotificationObject object : notifications) {
                    if (object instanceof ACXLNotificationObject.HandleNotify) {
                        ((ACXLNotificationObject.HandleNotify) object).handleNotification(dialogId);
                    }
                }
            }
        });
    }
}
