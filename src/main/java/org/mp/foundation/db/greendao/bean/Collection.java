package org.mp.foundation.db.greendao.bean;

import com.teldetix.aclib.foundation.bean.ACMoreMode;

/**
 * A saved ("favourite") message, row of the COLLECTION table: who sent it in which chat, when it
 * was saved, and its media in the same constructor/attribute form as a chat message.
 */
public class Collection {

    private Long id;
    public long msgId;
    public long userId;
    public long dialogId;
    public long srcId;
    public String smallIcon;
    public String nick;
    public long createTime;
    public int mediaConstructor;
    public String mediaAttribute;
    public boolean mediaFlag;
    public String msgContent;
    public int displayType;
    /** Selection state in the list's multi-select mode; not stored. */
    public transient ACMoreMode moreModeState = ACMoreMode.NO;

    public Collection() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getSrcId() {
        return srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMediaConstructor() {
        return mediaConstructor;
    }

    public void setMediaConstructor(int mediaConstructor) {
        this.mediaConstructor = mediaConstructor;
    }

    public String getMediaAttribute() {
        return mediaAttribute;
    }

    public void setMediaAttribute(String mediaAttribute) {
        this.mediaAttribute = mediaAttribute;
    }

    public boolean getMediaFlag() {
        return mediaFlag;
    }

    public void setMediaFlag(boolean mediaFlag) {
        this.mediaFlag = mediaFlag;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
}
