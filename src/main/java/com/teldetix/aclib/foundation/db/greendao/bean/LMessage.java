/*
 * Holds one chat message as a mutable record that also carries Parcel payload and in-memory
 * display state. Every constructor sets the same display defaults first. The 39-argument
 * constructor then fills the values it is given, the Parcel constructor reads back fields in the
 * fixed order writeToParcel wrote them, and copy overlays another message's values onto this one.
 * initDialogIdAndLocalId derives the conversation id and local key from the message direction,
 * using a class-wide counter that keeps generated local ids strictly increasing. Two messages are
 * equal when dialogId and localId match, and hashCode folds the same pair.
 */
package com.teldetix.aclib.foundation.db.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.bean.ACMoreMode;
import com.teldetix.aclib.foundation.bean.MPAtInfo;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.trans.callback.ACCallBack;

import app.chat.BaseDao;
import chat.ImageBuffer;
import chat.MessageDao;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;

/**
 * entity class
 */
public class LMessage implements Parcelable {
    /**
     * Entity主键
     */
    private Long id;

    /**
     * Set by initDialogIdAndLocalId from destUin for outgoing messages and from srcUin for
     * incoming ones. Together with localId it decides equals and hashCode, so changing it while
     * the message is a HashSet element or HashMap key leaves that entry unreachable.
     */
    public long dialogId;

    public String dialogKey;

    /**
     * 用于关联消息和会话ID
     */
    public long associateId;

    public int readState;

    /**
     * 发送状态
     */
    public int sendState;

    /**
     * 接收
     */
    public int receiveState;

    public boolean undisposedFlag = false;

    /**
     * 是否解密失败了
     */
    public boolean decryptFailFlag = false;

    /**
     * For incoming messages initDialogIdAndLocalId copies this into localId, so a non-zero msgId
     * becomes the local key.
     */
    public long msgId;

    /**
     * Second half of the equality key. Zero means not yet assigned: initDialogIdAndLocalId then
     * fills it from the clock and keeps it above every id it generated earlier in this process.
     */
    public long localId;

    public byte msgStatus;

    /**
     * Becomes dialogId for incoming messages, that is when isOut is false.
     */
    public long srcUin;

    /**
     * Becomes dialogId for outgoing messages, that is when isOut is true.
     */
    public long destUin;

    /**
     * Chooses which of destUin and srcUin becomes dialogId, and whether msgId overwrites localId.
     */
    public boolean isOut;

    public byte senderCategory;

    /**
     * 用来记录消息类型
     */
    public byte msgCategory;

    /**
     * 前缀的文字
     */
    public String msgPreContent;

    /**
     * 后缀的文字
     */
    public String msgPostContent;

    /**
     * 是否含有多媒体内容
     */
    public boolean mediaFlag;

    /**
     * 是否上传过多媒体内容
     */
    public boolean uploadFlag;

    /**
     * 多媒体类型
     */
    public int mediaConstructor;

    /**
     * 多媒体内容属性
     */
    public String mediaAttribute;

    /**
     * 消息时间
     */
    public long msgSendTime;

    public boolean burnAfterReadingFlag;

    /**
     * 是否含有艾特
     */
    public boolean atFlag;

    public boolean replyFlag;

    public boolean referenceFlag;

    public long msgIdReferenced;

    /**
     * 多端已读标志位
     */
    public boolean otherReadFlag;

    /**
     * 多端接收标志位
     */
    public boolean otherReceiveFlag;

    /**
     * 消息状态详情
     */
    public String statusDetailJson;

    /**
     * Private unlike most fields, but reachable through its getter and setter. It is carried by
     * the Parcel and by copy as a string, while referenceMsg is parcelled separately as an object.
     */
    private String referenceMsgJson;

    /**
     * 是否启用消息加密
     */
    public boolean isRecordEncrypt;

    /**
     * 消息焚毁（闪照/阅后即焚）时间
     */
    public long burnAfterReadingTime;

    /**
     * 消息的阅读时间
     */
    public long msgReadingTime;

    /**
     * 会话的类型
     */
    public int conversationType;

    /**
     * 消息序列号
     */
    public long seqNo;

    /**
     * 频道ID
     */
    public long guildId;

    /**
     * 展示的类型
     */
    public int displayType;

    /**
     * Not written to the Parcel, so a message rebuilt from one has it null. copy shares the same
     * object reference rather than duplicating it.
     */
    public Object mediaObject;//缓存转化出来的类,但是不能存入
    /**
     * Every constructor starts it as an empty list. It is not parcelled, so a message rebuilt from
     * a Parcel always has an empty list. copy gives the target its own list holding the same
     * elements.
     */
    public ArrayList<MPAtInfo> atList;
    public boolean isMoreActionMode;
    /**
     * Defaults to ACMoreMode.NO in every constructor and is not parcelled, so it resets to NO
     * across a Parcel round trip; copy carries it over. isMoreActionMode, just above, is
     * parcelled.
     */
    public ACMoreMode moreModeState;
    public String filePath;

    /**
     * 标记这条消息是否是转发的
     */
    public boolean isForward;

    /**
     * 记录类似的dialogId
     */
    public long associateDialogId;

    /**
     * 引用消息
     */
    public ReferenceDialogMessage referenceMsg;

    /**
     * 消息撤回标示位
     */
    public boolean mRecallFlag;

    public boolean isFromCollection;

    public boolean isOrigin;

    /**
     * 用户系统消息所带参数
     */
    public String extra;

    public boolean showProfile;

    /**
     * 控制是否落库，默认true
     */
    public boolean save = true;

    /**
     * Both this and tempEntryKey are written to the Parcel and taken over by copy.
     */
    public String tempObjectKey;

    public String tempEntryKey;

    /**
     * 消息发送结果监听
     */
    public ACCallBack sendMessageCallback;

    /**
     * Neither written to the Parcel nor taken over by copy, so it is null after a Parcel round
     * trip and copy leaves the target's own value in place. sendMessageCallback is likewise not
     * parcelled, but copy does carry it.
     */
    public ImageBuffer imageBuffer;

    private transient BaseDao daoSession;

    private transient MessageDao myDao;

    //最后一个消息id值
    private static long lastLocalId = 0;


    /**
     * Constructor for the 39 values it takes. It first applies the same display defaults as the
     * no-argument constructor, so fields outside the parameter list, such as displayType, atList
     * and moreModeState, start in a known state. Nothing is derived here: dialogId and localId are
     * taken as given, and initDialogIdAndLocalId is not called.
     */
    public LMessage(Long id, long dialogId, String dialogKey, long associateId, int readState, int sendState, int receiveState, boolean undisposedFlag, boolean decryptFailFlag, long msgId, long localId, byte msgStatus,
                    long srcUin, long destUin, boolean isOut, byte senderCategory, byte msgCategory, String msgPreContent, String msgPostContent, boolean mediaFlag, boolean uploadFlag, int mediaConstructor, String mediaAttribute,
                    long msgSendTime, boolean burnAfterReadingFlag, boolean atFlag, boolean replyFlag, boolean referenceFlag, long msgIdReferenced, boolean otherReadFlag, boolean otherReceiveFlag, String statusDetailJson,
                    String referenceMsgJson, boolean isRecordEncrypt, long burnAfterReadingTime, long msgReadingTime, int conversationType, long seqNo, long guildId) {
        this.conversationType = ACConversation.ACConversationType.Chat.getCode();
        // displayType starts at -1 in every constructor and changes only through direct
        // assignment, copy or a Parcel read.
        displayType = -1;
        atList = new ArrayList<>(1);
        isMoreActionMode = false;
        moreModeState = ACMoreMode.NO;
        save = true;
        this.id = id;
        this.dialogId = dialogId;
        this.dialogKey = dialogKey;
        this.associateId = associateId;
        this.readState = readState;
        this.sendState = sendState;
        this.receiveState = receiveState;
        this.undisposedFlag = undisposedFlag;
        this.decryptFailFlag = decryptFailFlag;
        this.msgId = msgId;
        this.localId = localId;
        this.msgStatus = msgStatus;
        this.srcUin = srcUin;
        this.destUin = destUin;
        this.isOut = isOut;
        this.senderCategory = senderCategory;
        this.msgCategory = msgCategory;
        this.msgPreContent = msgPreContent;
        this.msgPostContent = msgPostContent;
        this.mediaFlag = mediaFlag;
        this.uploadFlag = uploadFlag;
        this.mediaConstructor = mediaConstructor;
        this.mediaAttribute = mediaAttribute;
        this.msgSendTime = msgSendTime;
        this.burnAfterReadingFlag = burnAfterReadingFlag;
        this.atFlag = atFlag;
        this.replyFlag = replyFlag;
        this.referenceFlag = referenceFlag;
        this.msgIdReferenced = msgIdReferenced;
        this.otherReadFlag = otherReadFlag;
        this.otherReceiveFlag = otherReceiveFlag;
        this.statusDetailJson = statusDetailJson;
        this.referenceMsgJson = referenceMsgJson;
        this.isRecordEncrypt = isRecordEncrypt;
        this.burnAfterReadingTime = burnAfterReadingTime;
        this.msgReadingTime = msgReadingTime;
        // Replaces the Chat default written at the top of this constructor.
        this.conversationType = conversationType;
        this.seqNo = seqNo;
        this.guildId = guildId;
    }

    /**
     * Sets only the display defaults. Every other field keeps Java's zero value, with null for id
     * and the strings, until it is set. localId stays 0, which initDialogIdAndLocalId treats as
     * unassigned.
     */
    public LMessage(){
        conversationType = ACConversation.ACConversationType.Chat.getCode();
        displayType = -1;
        atList = new ArrayList<>(1);
        isMoreActionMode = false;
        moreModeState = ACMoreMode.NO;
        save = true;
    }

    /**
     * Derives the dialog id and, if needed, a fresh local id, so call it after isOut, srcUin,
     * destUin and msgId are set. A localId that is still 0 gets the current time in milliseconds,
     * bumped past the class-wide lastLocalId. For example, if the last id handed out was 1000 and
     * the clock also reads 1000, the message gets 1001 and lastLocalId becomes 1001. lastLocalId
     * moves only when an id is generated here, not when one is supplied.
     */
    public void initDialogIdAndLocalId() {
        if (isOut) {
            dialogId = destUin;
        } else {
            dialogId = srcUin;
            // Overwrites any localId set earlier, so an incoming message with msgId 0 falls
            // through to the clock-based id below.
            localId = msgId;
        }
        if (this.localId == 0) {
            this.localId = System.currentTimeMillis();
            // Without this step, two messages created in the same millisecond, or after the clock
            // steps back, would share a localId within one dialog and compare equal.
            if (this.localId <= lastLocalId) {
                this.localId = lastLocalId + 1;
            }
            lastLocalId = this.localId;
        }
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read back exactly; adding,
     * removing or reordering a write here without the matching read shifts every later field.
     * mediaObject, atList, moreModeState, sendMessageCallback and imageBuffer are not written.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // A presence byte precedes the nullable id: 0 means null and no long follows, 1 means the
        // long follows.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        parcel.writeLong(dialogId);
        parcel.writeString(dialogKey);
        parcel.writeLong(associateId);
        parcel.writeInt(readState);
        parcel.writeInt(sendState);
        parcel.writeInt(receiveState);
        // Booleans travel as one byte each, 1 for true and 0 for false. The Parcel constructor
        // reads any non-zero byte as true.
        parcel.writeByte((byte) (undisposedFlag ? 1 : 0));
        parcel.writeByte((byte) (decryptFailFlag ? 1 : 0));
        parcel.writeLong(msgId);
        parcel.writeLong(localId);
        parcel.writeByte(msgStatus);
        parcel.writeLong(srcUin);
        parcel.writeLong(destUin);
        parcel.writeByte((byte) (isOut ? 1 : 0));
        parcel.writeByte(senderCategory);
        parcel.writeByte(msgCategory);
        parcel.writeString(msgPreContent);
        parcel.writeString(msgPostContent);
        parcel.writeByte((byte) (mediaFlag ? 1 : 0));
        parcel.writeByte((byte) (uploadFlag ? 1 : 0));
        parcel.writeInt(mediaConstructor);
        parcel.writeString(mediaAttribute);
        parcel.writeLong(msgSendTime);
        parcel.writeByte((byte) (burnAfterReadingFlag ? 1 : 0));
        parcel.writeByte((byte) (atFlag ? 1 : 0));
        parcel.writeByte((byte) (replyFlag ? 1 : 0));
        parcel.writeByte((byte) (referenceFlag ? 1 : 0));
        parcel.writeLong(msgIdReferenced);
        parcel.writeByte((byte) (otherReadFlag ? 1 : 0));
        parcel.writeByte((byte) (otherReceiveFlag ? 1 : 0));
        parcel.writeString(statusDetailJson);
        parcel.writeString(referenceMsgJson);
        parcel.writeByte((byte) (isRecordEncrypt ? 1 : 0));
        parcel.writeLong(burnAfterReadingTime);
        parcel.writeLong(msgReadingTime);
        parcel.writeInt(conversationType);
        parcel.writeLong(seqNo);
        parcel.writeLong(guildId);
        // From here on the fields are not constructor arguments, so this tail is what lets
        // display, forwarding and recall state survive a Parcel round trip.
        parcel.writeInt(displayType);
        parcel.writeByte((byte) (isMoreActionMode ? 1 : 0));
        parcel.writeString(filePath);
        parcel.writeByte((byte) (isForward ? 1 : 0));
        parcel.writeLong(associateDialogId);
        // Written with the flags passed to this method. A null referenceMsg is written as null and
        // read back as null.
        parcel.writeParcelable(referenceMsg, i);
        parcel.writeByte((byte) (mRecallFlag ? 1 : 0));
        parcel.writeByte((byte) (isFromCollection ? 1 : 0));
        parcel.writeByte((byte) (isOrigin ? 1 : 0));
        parcel.writeString(extra);
        parcel.writeByte((byte) (showProfile ? 1 : 0));
        parcel.writeByte((byte) (save ? 1 : 0));
        parcel.writeString(tempObjectKey);
        parcel.writeString(tempEntryKey);
    }


    /**
     * Rebuilds a message from writeToParcel output. Defaults are set first, so atList and
     * moreModeState, which the Parcel does not carry, end up as an empty list and NO. Every value
     * the Parcel does carry then overwrites its default.
     */
    public LMessage(Parcel in) {
        conversationType = ACConversation.ACConversationType.Chat.getCode();
        displayType = -1;
        atList = new ArrayList<>(1);
        isMoreActionMode = false;
        moreModeState = ACMoreMode.NO;
        save = true;
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        dialogId = in.readLong();
        dialogKey = in.readString();
        associateId = in.readLong();
        readState = in.readInt();
        sendState = in.readInt();
        receiveState = in.readInt();
        undisposedFlag = in.readByte() != 0;
        decryptFailFlag = in.readByte() != 0;
        msgId = in.readLong();
        localId = in.readLong();
        msgStatus = in.readByte();
        srcUin = in.readLong();
        destUin = in.readLong();
        isOut = in.readByte() != 0;
        senderCategory = in.readByte();
        msgCategory = in.readByte();
        msgPreContent = in.readString();
        msgPostContent = in.readString();
        mediaFlag = in.readByte() != 0;
        uploadFlag = in.readByte() != 0;
        mediaConstructor = in.readInt();
        mediaAttribute = in.readString();
        msgSendTime = in.readLong();
        burnAfterReadingFlag = in.readByte() != 0;
        atFlag = in.readByte() != 0;
        replyFlag = in.readByte() != 0;
        referenceFlag = in.readByte() != 0;
        msgIdReferenced = in.readLong();
        otherReadFlag = in.readByte() != 0;
        otherReceiveFlag = in.readByte() != 0;
        statusDetailJson = in.readString();
        referenceMsgJson = in.readString();
        isRecordEncrypt = in.readByte() != 0;
        burnAfterReadingTime = in.readLong();
        msgReadingTime = in.readLong();
        conversationType = in.readInt();
        seqNo = in.readLong();
        guildId = in.readLong();
        displayType = in.readInt();
        isMoreActionMode = in.readByte() != 0;
        filePath = in.readString();
        isForward = in.readByte() != 0;
        associateDialogId = in.readLong();
        // The class loader lets the Parcel locate ReferenceDialogMessage when it rebuilds the
        // nested object.
        referenceMsg = in.readParcelable(ReferenceDialogMessage.class.getClassLoader());
        mRecallFlag = in.readByte() != 0;
        isFromCollection = in.readByte() != 0;
        isOrigin = in.readByte() != 0;
        extra = in.readString();
        showProfile = in.readByte() != 0;
        save = in.readByte() != 0;
        tempObjectKey = in.readString();
        tempEntryKey = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcel machinery looks up a public static field with exactly this name to rebuild
     * LMessage objects, so it must keep this name.
     */
    public static final Parcelable.Creator<LMessage> CREATOR = new Creator<LMessage>() {
        @Override
        public LMessage createFromParcel(Parcel source) {
            return new LMessage(source);
        }

        @Override
        public LMessage[] newArray(int size) {
            // Only allocates the array; its slots start null and the caller fills them.
            return new LMessage[size];
        }
    };

    /**
     * Overlays every field of message onto this object except id, imageBuffer and the two DAO
     * fields, so the target keeps its own id. A null argument leaves this object unchanged.
     * mediaObject, referenceMsg, moreModeState and sendMessageCallback are shared by reference,
     * while atList gets a new list, so message.atList must be non-null here.
     */
    public void copy(LMessage message) {
        if (message == null) {
            return;
        }
        dialogId = message.dialogId;
        dialogKey = message.dialogKey;
        associateId = message.associateId;
        readState = message.readState;
        sendState = message.sendState;
        receiveState = message.receiveState;
        undisposedFlag = message.undisposedFlag;
        decryptFailFlag = message.decryptFailFlag;
        msgId = message.msgId;
        // dialogId and localId are both copied, so afterwards this object equals message and has
        // the same hashCode.
        localId = message.localId;
        msgStatus = message.msgStatus;
        srcUin = message.srcUin;
        destUin = message.destUin;
        isOut = message.isOut;
        senderCategory = message.senderCategory;
        msgCategory = message.msgCategory;
        msgPreContent = message.msgPreContent;
        msgPostContent = message.msgPostContent;
        mediaFlag = message.mediaFlag;
        uploadFlag = message.uploadFlag;
        mediaConstructor = message.mediaConstructor;
        mediaAttribute = message.mediaAttribute;
        msgSendTime = message.msgSendTime;
        burnAfterReadingFlag = message.burnAfterReadingFlag;
        atFlag = message.atFlag;
        replyFlag = message.replyFlag;
        referenceFlag = message.referenceFlag;
        msgIdReferenced = message.msgIdReferenced;
        otherReadFlag = message.otherReadFlag;
        otherReceiveFlag = message.otherReceiveFlag;
        statusDetailJson = message.statusDetailJson;
        referenceMsgJson = message.referenceMsgJson;
        isRecordEncrypt = message.isRecordEncrypt;
        burnAfterReadingTime = message.burnAfterReadingTime;
        msgReadingTime = message.msgReadingTime;
        conversationType = message.conversationType;
        seqNo = message.seqNo;
        guildId = message.guildId;
        displayType = message.displayType;
        mediaObject = message.mediaObject;
        atList = new ArrayList<>(message.atList);
        isMoreActionMode = message.isMoreActionMode;
        moreModeState = message.moreModeState;
        filePath = message.filePath;
        isForward = message.isForward;
        associateDialogId = message.associateDialogId;
        referenceMsg = message.referenceMsg;
        mRecallFlag = message.mRecallFlag;
        isFromCollection = message.isFromCollection;
        isOrigin = message.isOrigin;
        extra = message.extra;
        showProfile = message.showProfile;
        save = message.save;
        tempObjectKey = message.tempObjectKey;
        tempEntryKey = message.tempEntryKey;
        sendMessageCallback = message.sendMessageCallback;
    }

    /**
     * Boxed so it can be null; writeToParcel records that case with its presence byte.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDialogId() {
        return this.dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getAssociateId() {
        return this.associateId;
    }

    public void setAssociateId(long associateId) {
        this.associateId = associateId;
    }

    public String getDialogKey() {
        return this.dialogKey;
    }

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public int getReadState() {
        return this.readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSendState() {
        return this.sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getReceiveState() {
        return this.receiveState;
    }

    public void setReceiveState(int receiveState) {
        this.receiveState = receiveState;
    }

    public boolean getUndisposedFlag() {
        return this.undisposedFlag;
    }

    public void setUndisposedFlag(boolean undisposedFlag) {
        this.undisposedFlag = undisposedFlag;
    }

    public boolean getDecryptFailFlag() {
        return this.decryptFailFlag;
    }

    public void setDecryptFailFlag(boolean decryptFailFlag) {
        this.decryptFailFlag = decryptFailFlag;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getLocalId() {
        return this.localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public byte getMsgStatus() {
        return this.msgStatus;
    }

    public void setMsgStatus(byte msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getSrcUin() {
        return this.srcUin;
    }

    public void setSrcUin(long srcUin) {
        this.srcUin = srcUin;
    }

    public long getDestUin() {
        return this.destUin;
    }

    public void setDestUin(long destUin) {
        this.destUin = destUin;
    }

    public boolean getIsOut() {
        return this.isOut;
    }

    public void setIsOut(boolean isOut) {
        this.isOut = isOut;
    }

    public byte getSenderCategory() {
        return this.senderCategory;
    }

    public void setSenderCategory(byte senderCategory) {
        this.senderCategory = senderCategory;
    }

    public byte getMsgCategory() {
        return this.msgCategory;
    }

    public void setMsgCategory(byte msgCategory) {
        this.msgCategory = msgCategory;
    }

    public String getMsgPreContent() {
        return this.msgPreContent;
    }

    public void setMsgPreContent(String msgPreContent) {
        this.msgPreContent = msgPreContent;
    }

    public String getMsgPostContent() {
        return this.msgPostContent;
    }

    public void setMsgPostContent(String msgPostContent) {
        this.msgPostContent = msgPostContent;
    }

    public boolean getMediaFlag() {
        return this.mediaFlag;
    }

    public void setMediaFlag(boolean mediaFlag) {
        this.mediaFlag = mediaFlag;
    }

    public boolean getUploadFlag() {
        return this.uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public int getMediaConstructor() {
        return this.mediaConstructor;
    }

    public void setMediaConstructor(int mediaConstructor) {
        this.mediaConstructor = mediaConstructor;
    }

    public String getMediaAttribute() {
        return this.mediaAttribute;
    }

    public void setMediaAttribute(String mediaAttribute) {
        this.mediaAttribute = mediaAttribute;
    }

    public long getMsgSendTime() {
        return this.msgSendTime;
    }

    public void setMsgSendTime(long msgSendTime) {
        this.msgSendTime = msgSendTime;
    }

    public boolean getBurnAfterReadingFlag() {
        return this.burnAfterReadingFlag;
    }

    public void setBurnAfterReadingFlag(boolean burnAfterReadingFlag) {
        this.burnAfterReadingFlag = burnAfterReadingFlag;
    }

    public boolean getAtFlag() {
        return this.atFlag;
    }

    public void setAtFlag(boolean atFlag) {
        this.atFlag = atFlag;
    }

    public boolean getReplyFlag() {
        return this.replyFlag;
    }

    public void setReplyFlag(boolean replyFlag) {
        this.replyFlag = replyFlag;
    }

    public boolean getReferenceFlag() {
        return this.referenceFlag;
    }

    public void setReferenceFlag(boolean referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

    public long getMsgIdReferenced() {
        return this.msgIdReferenced;
    }

    public void setMsgIdReferenced(long msgIdReferenced) {
        this.msgIdReferenced = msgIdReferenced;
    }

    public boolean getOtherReadFlag() {
        return this.otherReadFlag;
    }

    public void setOtherReadFlag(boolean otherReadFlag) {
        this.otherReadFlag = otherReadFlag;
    }

    public boolean getOtherReceiveFlag() {
        return this.otherReceiveFlag;
    }

    public void setOtherReceiveFlag(boolean otherReceiveFlag) {
        this.otherReceiveFlag = otherReceiveFlag;
    }

    public String getStatusDetailJson() {
        return this.statusDetailJson;
    }

    public void setStatusDetailJson(String statusDetailJson) {
        this.statusDetailJson = statusDetailJson;
    }

    public String getReferenceMsgJson() {
        return this.referenceMsgJson;
    }

    public void setReferenceMsgJson(String referenceMsgJson) {
        this.referenceMsgJson = referenceMsgJson;
    }

    public boolean getIsRecordEncrypt() {
        return this.isRecordEncrypt;
    }

    public void setIsRecordEncrypt(boolean isRecordEncrypt) {
        this.isRecordEncrypt = isRecordEncrypt;
    }

    public long getBurnAfterReadingTime() {
        return this.burnAfterReadingTime;
    }

    public void setBurnAfterReadingTime(long burnAfterReadingTime) {
        this.burnAfterReadingTime = burnAfterReadingTime;
    }

    public long getMsgReadingTime() {
        return this.msgReadingTime;
    }

    public void setMsgReadingTime(long msgReadingTime) {
        this.msgReadingTime = msgReadingTime;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public long getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public long getGuildId() {
        return this.guildId;
    }

    public void setGuildId(long guildId) {
        this.guildId = guildId;
    }

    public ACCallBack getSendMessageCallback() {
        return this.sendMessageCallback;
    }

    public void setSendMessageCallback(ACCallBack sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
    }

    /**
     * Matches any LMessage with the same dialogId and localId, whatever its other fields hold.
     * Otherwise it falls back to Object identity, so two messages with different keys are equal
     * only if they are the same instance. Content such as sendState or msgPreContent plays no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof LMessage) {
            LMessage m = (LMessage) o;
            if (m.dialogId == dialogId && m.localId == localId) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does and combines them as 31 times the
        // dialog part plus the local part; for dialogId 5 and localId 7 that gives 31*5 + 7 = 162.
        // Because it uses only the equality key, equal messages always hash alike.
        return 31 * (int) (dialogId ^ (dialogId >>> 32)) + (int) (localId ^ (localId >>> 32));
    }

    public void __setDaoSession(BaseDao daoSession) {
    }

    /**
     * Always throws: this entity is never attached to a DAO context.
     */
    public void delete() {
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Always throws: this entity is never attached to a DAO context.
     */
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }

    /**
     * Always throws: this entity is never attached to a DAO context.
     */
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }
}
