/*
 * Holds one locally stored conversation as a plain data object: its identity and title, display
 * flags, a cached summary of the top message, draft state, encryption key strings and group sync
 * progress. Most fields are public and also have getter and setter pairs, and both paths read and
 * write the same field. An object is built either empty through the no-argument constructor, which
 * keeps the field initialisers, or in one step through the long constructor that takes a value per
 * stored column. The session hook does nothing, and delete, refresh and update always throw, so
 * the object never writes itself back; changes stay in memory unless other code stores them.
 */
package com.teldetix.aclib.foundation.db.greendao.bean;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.bean.MPAtInfo;

import app.chat.BaseDao;
import app.chat.BaseGreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 本地存储的会话对象
 */
public class LDialog {
    /**
     * Marked transient so Java serialization skips both references; neither is assigned anywhere
     * in this class.
     */
    private transient BaseDao daoSession;
    private transient BaseGreenDaoHelper myDao;

    /**
     * A boxed Long, unlike every other number here, so it can be null; getId hands that null
     * straight back.
     */
    private Long id;//主键

    public long dialogId;//公共 会话对象ID

    public String dialogKey;//公共 会话对象Key

    public String dialogTitle;//公共 会话对象标题

    public String smallAvatarUrl;//公共 小头像url

    public String backgroundImage;//公共 会话对象背景图片

    public boolean stickyFlag;//公共 置顶
    public boolean muteFlag;//公共 false:未禁音， true: 禁音
    public boolean blockFlag;//公共 false:未屏蔽， true: 屏蔽
    public boolean burnAfterReadingFlag;//公共 阅后即焚
    public boolean takeScreenshotFlag;//公共 截图标记

    /**
     * This initialiser only survives the no-argument constructor; the full constructor overwrites
     * it with whatever int it is given, 0 included.
     */
    public int conversationType = ACConversation.ACConversationType.Chat.getCode();//公共 ACConversationType值

    public long guildId;//公共 群的唯一ID
    public int totalMemberNumber;//公共 成员总数

    public int unreadCount;//公共 未读消息数目

    public long topMessageSrcUin;//topMessage 发送者ID
    public String topMessageSrcName;//topMessage 发送者名称

    public boolean topMessageIsOut;//公共 topMessage是否为自己发出
    public String topMessagePreContent;//公共 topMessage前段内容
    public String topMessagePostContent;//公共 topMessage后段内容

    public boolean topMessageMediaFlag;//公共 topMessage是否为媒体消息
    public int topMessageMediaConstructor;//公共 topMessage媒体类型
    public long topMessageSendTime;//公共 topMessage发送时间

    public byte referenceFlag;
    public String draftText;//公共 会话草稿

    public long topMsgLocalId;//公共 topMessage本地ID
    public int topMsgStatus;//公共 topMessage状态

    public boolean chatFlag;
    public boolean kickFlag;//公共 是否已被踢出群

    public long dialogKeyVersion;//公共 会话密钥版本
    public String aesKey;//公共 会话加密密钥
    public String aesIV;//公共 会话加密IV
    public int deleteFlag;//公共 会话删除状态
    public String qrCodeUrl;//公共 二维码
    public String originalAvatarUrl;//公共 原始头像
    public boolean isRecordEncrypt;//公共 聊天记录是否加密

    public long burnAfterReadingTime;//公共 消息阅后即焚时间
    /**
     * Not a full-constructor parameter and has no accessor, so it stays 0 unless a caller writes
     * the public field.
     */
    public long lastMsgSeqNo;//公共 会话中最后一条消息的seqNo
    public long lastReadOffset;//公共 会话最后阅读的offset

    /**
     * Neither this list nor draftAtText is a constructor parameter or has an accessor, so both
     * start null on every object and change only by direct field writes.
     */
    public List<MPAtInfo> draftAtContactUinList;//草稿中@的联系人
    public CharSequence draftAtText;//草稿中@的文本
    public boolean sharingGroupFlag;//群会话 是否为共享群
    /**
     * volatile makes each single read or write visible across threads, but calling
     * getGroupMsgSeqOffset and then setGroupMsgSeqOffset is two separate steps, and another thread
     * can write in between; the same holds for the field below.
     */
    private volatile long groupMsgSeqOffset = 0;//群消息同步进度
    /**
     * Private like groupMsgSeqOffset, so it is reachable only through its accessors and the full
     * constructor, and it moves independently of the other offset.
     */
    private volatile long gettingGroupMsgSeqOffset = 0;//群消息正在同步的进度
    /**
     * True for objects from the no-argument constructor; the full constructor takes it as a
     * parameter and may set it false.
     */
    public boolean isShow = true;//是否显示在会话列表
    /**
     * Public and volatile with no accessor and no constructor parameter, so it starts at 0 and is
     * only ever written directly.
     */
    public volatile long lastGetNewMsgTime;//最近拉取新消息的时间
    /**
     * The only field given a non-null collection by default; no constructor touches it, so every
     * object starts with its own empty ArrayList, while draftAtContactUinList starts null.
     */
    public List<String> groupMemberSmallAvatarUrlList = new ArrayList<>();//群成员的头像

    public long messageLifetime;//消息保存时长

    /**
     * No accessor and no constructor parameter; null until assigned directly.
     */
    public String inputTip;

    /**
     * Leaves every field at its initialiser: conversationType at the Chat code, isShow true, the
     * avatar list empty, and everything else 0, false or null.
     */
    public LDialog() {
    }

    /**
     * Copies 43 values by position, and many neighbours share a type (several booleans in a row,
     * several longs), so two swapped arguments compile without error. It does not take
     * lastMsgSeqNo, draftAtContactUinList, draftAtText, lastGetNewMsgTime,
     * groupMemberSmallAvatarUrlList or inputTip, which keep their initialisers.
     */
    public LDialog(Long id, long dialogId, String dialogKey, String dialogTitle,
                   String smallAvatarUrl, String backgroundImage, boolean stickyFlag,
                   boolean muteFlag, boolean blockFlag, boolean burnAfterReadingFlag,
                   boolean takeScreenshotFlag, int conversationType, long guildId,
                   int totalMemberNumber, int unreadCount, long topMessageSrcUin,
                   String topMessageSrcName, boolean topMessageIsOut,
                   String topMessagePreContent, String topMessagePostContent,
                   boolean topMessageMediaFlag, int topMessageMediaConstructor,
                   long topMessageSendTime, byte referenceFlag, String draftText,
                   long topMsgLocalId, int topMsgStatus, boolean chatFlag, boolean kickFlag,
                   long dialogKeyVersion, String aesKey, String aesIV, int deleteFlag,
                   String qrCodeUrl, String originalAvatarUrl, boolean isRecordEncrypt,
                   long burnAfterReadingTime, long lastReadOffset, boolean sharingGroupFlag,
                   long groupMsgSeqOffset, long gettingGroupMsgSeqOffset, boolean isShow,
                   long messageLifetime) {
        this.id = id;
        this.dialogId = dialogId;
        this.dialogKey = dialogKey;
        this.dialogTitle = dialogTitle;
        this.smallAvatarUrl = smallAvatarUrl;
        this.backgroundImage = backgroundImage;
        this.stickyFlag = stickyFlag;
        this.muteFlag = muteFlag;
        this.blockFlag = blockFlag;
        this.burnAfterReadingFlag = burnAfterReadingFlag;
        this.takeScreenshotFlag = takeScreenshotFlag;
        this.conversationType = conversationType;
        this.guildId = guildId;
        this.totalMemberNumber = totalMemberNumber;
        this.unreadCount = unreadCount;
        this.topMessageSrcUin = topMessageSrcUin;
        this.topMessageSrcName = topMessageSrcName;
        this.topMessageIsOut = topMessageIsOut;
        this.topMessagePreContent = topMessagePreContent;
        this.topMessagePostContent = topMessagePostContent;
        this.topMessageMediaFlag = topMessageMediaFlag;
        this.topMessageMediaConstructor = topMessageMediaConstructor;
        this.topMessageSendTime = topMessageSendTime;
        this.referenceFlag = referenceFlag;
        this.draftText = draftText;
        this.topMsgLocalId = topMsgLocalId;
        this.topMsgStatus = topMsgStatus;
        this.chatFlag = chatFlag;
        this.kickFlag = kickFlag;
        this.dialogKeyVersion = dialogKeyVersion;
        this.aesKey = aesKey;
        this.aesIV = aesIV;
        this.deleteFlag = deleteFlag;
        this.qrCodeUrl = qrCodeUrl;
        this.originalAvatarUrl = originalAvatarUrl;
        this.isRecordEncrypt = isRecordEncrypt;
        this.burnAfterReadingTime = burnAfterReadingTime;
        this.lastReadOffset = lastReadOffset;
        this.sharingGroupFlag = sharingGroupFlag;
        this.groupMsgSeqOffset = groupMsgSeqOffset;
        this.gettingGroupMsgSeqOffset = gettingGroupMsgSeqOffset;
        this.isShow = isShow;
        this.messageLifetime = messageLifetime;
    }

    /**
     * Ignores baseDao, so daoSession and myDao stay null and delete, refresh and update still
     * throw after this is called.
     */
    public void __setDaoSession(BaseDao baseDao) {
    }

    public String getAesIV() {
        return this.aesIV;
    }

    public void setAesIV(String aesIV) {
        this.aesIV = aesIV;
    }

    public String getAesKey() {
        return this.aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean getBlockFlag() {
        return this.blockFlag;
    }

    public void setBlockFlag(boolean blockFlag) {
        this.blockFlag = blockFlag;
    }

    public boolean getBurnAfterReadingFlag() {
        return this.burnAfterReadingFlag;
    }

    public void setBurnAfterReadingFlag(boolean burnAfterReadingFlag) {
        this.burnAfterReadingFlag = burnAfterReadingFlag;
    }

    public long getBurnAfterReadingTime() {
        return this.burnAfterReadingTime;
    }

    public void setBurnAfterReadingTime(long burnAfterReadingTime) {
        this.burnAfterReadingTime = burnAfterReadingTime;
    }

    public boolean getChatFlag() {
        return this.chatFlag;
    }

    public void setChatFlag(boolean chatFlag) {
        this.chatFlag = chatFlag;
    }

    /**
     * Returns the raw int code rather than an ACConversationType; compare it against a constant's
     * getCode(), as the initialiser does.
     */
    public int getConversationType() {
        return this.conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getDeleteFlag() {
        return this.deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getDialogId() {
        return this.dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogKey() {
        return this.dialogKey;
    }

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public long getDialogKeyVersion() {
        return this.dialogKeyVersion;
    }

    public void setDialogKeyVersion(long dialogKeyVersion) {
        this.dialogKeyVersion = dialogKeyVersion;
    }

    public String getDialogTitle() {
        return this.dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDraftText() {
        return this.draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getGettingGroupMsgSeqOffset() {
        return this.gettingGroupMsgSeqOffset;
    }

    /**
     * A plain volatile write with no check against groupMsgSeqOffset or the previous value, so any
     * number, a smaller one included, replaces it.
     */
    public void setGettingGroupMsgSeqOffset(long gettingGroupMsgSeqOffset) {
        this.gettingGroupMsgSeqOffset = gettingGroupMsgSeqOffset;
    }

    public long getGroupMsgSeqOffset() {
        return this.groupMsgSeqOffset;
    }

    /**
     * Same plain write: a lower offset passed here moves the progress backwards with no error.
     */
    public void setGroupMsgSeqOffset(long groupMsgSeqOffset) {
        this.groupMsgSeqOffset = groupMsgSeqOffset;
    }

    public long getGuildId() {
        return this.guildId;
    }

    public void setGuildId(long guildId) {
        this.guildId = guildId;
    }

    /**
     * May return null; unboxing the result to long without a check throws NullPointerException.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsRecordEncrypt() {
        return this.isRecordEncrypt;
    }

    public void setIsRecordEncrypt(boolean isRecordEncrypt) {
        this.isRecordEncrypt = isRecordEncrypt;
    }

    public boolean getIsShow() {
        return this.isShow;
    }

    /**
     * Writes the same field the public isShow exposes, so setting either one is seen by both.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getKickFlag() {
        return this.kickFlag;
    }

    public void setKickFlag(boolean kickFlag) {
        this.kickFlag = kickFlag;
    }

    public long getLastReadOffset() {
        return this.lastReadOffset;
    }

    public void setLastReadOffset(long lastReadOffset) {
        this.lastReadOffset = lastReadOffset;
    }

    public long getMessageLifetime() {
        return this.messageLifetime;
    }

    public void setMessageLifetime(long messageLifetime) {
        this.messageLifetime = messageLifetime;
    }

    public boolean getMuteFlag() {
        return this.muteFlag;
    }

    public void setMuteFlag(boolean muteFlag) {
        this.muteFlag = muteFlag;
    }

    public String getOriginalAvatarUrl() {
        return this.originalAvatarUrl;
    }

    public void setOriginalAvatarUrl(String originalAvatarUrl) {
        this.originalAvatarUrl = originalAvatarUrl;
    }

    public String getQrCodeUrl() {
        return this.qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public byte getReferenceFlag() {
        return this.referenceFlag;
    }

    public void setReferenceFlag(byte referenceFlag) {
        this.referenceFlag = referenceFlag;
    }

    public boolean getSharingGroupFlag() {
        return this.sharingGroupFlag;
    }

    public void setSharingGroupFlag(boolean sharingGroupFlag) {
        this.sharingGroupFlag = sharingGroupFlag;
    }

    public String getSmallAvatarUrl() {
        return this.smallAvatarUrl;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        this.smallAvatarUrl = smallAvatarUrl;
    }

    public boolean getStickyFlag() {
        return this.stickyFlag;
    }

    public void setStickyFlag(boolean stickyFlag) {
        this.stickyFlag = stickyFlag;
    }

    public boolean getTakeScreenshotFlag() {
        return this.takeScreenshotFlag;
    }

    public void setTakeScreenshotFlag(boolean takeScreenshotFlag) {
        this.takeScreenshotFlag = takeScreenshotFlag;
    }

    public boolean getTopMessageIsOut() {
        return this.topMessageIsOut;
    }

    public void setTopMessageIsOut(boolean topMessageIsOut) {
        this.topMessageIsOut = topMessageIsOut;
    }

    public int getTopMessageMediaConstructor() {
        return this.topMessageMediaConstructor;
    }

    public void setTopMessageMediaConstructor(int topMessageMediaConstructor) {
        this.topMessageMediaConstructor = topMessageMediaConstructor;
    }

    public boolean getTopMessageMediaFlag() {
        return this.topMessageMediaFlag;
    }

    public void setTopMessageMediaFlag(boolean topMessageMediaFlag) {
        this.topMessageMediaFlag = topMessageMediaFlag;
    }

    public String getTopMessagePostContent() {
        return this.topMessagePostContent;
    }

    public void setTopMessagePostContent(String topMessagePostContent) {
        this.topMessagePostContent = topMessagePostContent;
    }

    public String getTopMessagePreContent() {
        return this.topMessagePreContent;
    }

    public void setTopMessagePreContent(String topMessagePreContent) {
        this.topMessagePreContent = topMessagePreContent;
    }

    public long getTopMessageSendTime() {
        return this.topMessageSendTime;
    }

    public void setTopMessageSendTime(long topMessageSendTime) {
        this.topMessageSendTime = topMessageSendTime;
    }

    public String getTopMessageSrcName() {
        return this.topMessageSrcName;
    }

    public void setTopMessageSrcName(String topMessageSrcName) {
        this.topMessageSrcName = topMessageSrcName;
    }

    public long getTopMessageSrcUin() {
        return this.topMessageSrcUin;
    }

    public void setTopMessageSrcUin(long topMessageSrcUin) {
        this.topMessageSrcUin = topMessageSrcUin;
    }

    public long getTopMsgLocalId() {
        return this.topMsgLocalId;
    }

    public void setTopMsgLocalId(long topMsgLocalId) {
        this.topMsgLocalId = topMsgLocalId;
    }

    public int getTopMsgStatus() {
        return this.topMsgStatus;
    }

    public void setTopMsgStatus(int topMsgStatus) {
        this.topMsgStatus = topMsgStatus;
    }

    public int getTotalMemberNumber() {
        return this.totalMemberNumber;
    }

    public void setTotalMemberNumber(int totalMemberNumber) {
        this.totalMemberNumber = totalMemberNumber;
    }

    /**
     * No range is kept: setUnreadCount accepts negative values and this returns the int unchanged.
     */
    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    // 实体未绑定DAO上下文，始终抛出异常
    public void delete() {
        // DaoException is unchecked here, since none of the three methods declares a throws
        // clause, so a call compiles and fails only at run time, with the same message in all
        // three.
        throw new DaoException("Entity is detached from DAO context");
    }

    // 实体未绑定DAO上下文，始终抛出异常
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }

    // 实体未绑定DAO上下文，始终抛出异常
    public void update() {
        // Like delete and refresh, this persists nothing; field changes made before calling it
        // stay only on this object.
        throw new DaoException("Entity is detached from DAO context");
    }

}
