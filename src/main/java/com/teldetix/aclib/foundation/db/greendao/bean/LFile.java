/*
 * Holds one locally recorded file reference tied to a message (msgLocalId) and a dialog
 * (dialogId), with a category byte, two key strings, an extension, a creation time, an encryption
 * key and a burn-after-reading flag. Fields are public and also have accessors; the full
 * constructor copies all ten values in order. As in the dialog entity, the session hook stores
 * nothing and delete, refresh and update always throw.
 */
package com.teldetix.aclib.foundation.db.greendao.bean;

import app.chat.BaseDao;
import app.chat.BaseGreenDaoHelper;

import org.greenrobot.greendao.DaoException;

public class LFile {
    /**
     * Marked transient so Java serialization skips both references; neither is assigned in this
     * class.
     */
    private transient BaseDao daoSession;
    private transient BaseGreenDaoHelper myDao;

    /**
     * Boxed so it can be null, unlike the other numbers; getId passes that null through.
     */
    private Long id;

    public long msgLocalId;
    public long dialogId;
    public byte category;
    public String smallKey;
    public String originalKey;
    public String extension;
    public long createTime;
    public String encryptKey;
    public boolean burnAfterReadingFlag;//阅后即焚

    public LFile() {
    }

    /**
     * Positional copy: neighbouring arguments of the same type (msgLocalId and dialogId, or
     * smallKey, originalKey and extension) can be swapped without a compile error.
     */
    public LFile(Long id, long msgLocalId, long dialogId, byte category, String smallKey, String originalKey, String extension, long createTime, String encryptKey, boolean burnAfterReadingFlag) {
        this.id = id;
        this.msgLocalId = msgLocalId;
        this.dialogId = dialogId;
        this.category = category;
        this.smallKey = smallKey;
        this.originalKey = originalKey;
        this.extension = extension;
        this.createTime = createTime;
        this.encryptKey = encryptKey;
        this.burnAfterReadingFlag = burnAfterReadingFlag;
    }

    /**
     * Discards baseDao, so the three persistence methods below still throw after this call.
     */
    public void __setDaoSession(BaseDao baseDao) {
    }

    public boolean getBurnAfterReadingFlag() {
        return this.burnAfterReadingFlag;
    }

    public void setBurnAfterReadingFlag(boolean burnAfterReadingFlag) {
        this.burnAfterReadingFlag = burnAfterReadingFlag;
    }

    public byte getCategory() {
        return this.category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDialogId() {
        return this.dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgLocalId() {
        return this.msgLocalId;
    }

    public void setMsgLocalId(long msgLocalId) {
        this.msgLocalId = msgLocalId;
    }

    public String getOriginalKey() {
        return this.originalKey;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
    }

    public String getSmallKey() {
        return this.smallKey;
    }

    public void setSmallKey(String smallKey) {
        this.smallKey = smallKey;
    }

    // Entity is not attached to a DAO context, always throws
    public void delete() {
        // Unchecked exception with no throws clause, so the failure shows only at run time.
        throw new DaoException("Entity is detached from DAO context");
    }

    // Entity is not attached to a DAO context, always throws
    public void refresh() {
        throw new DaoException("Entity is detached from DAO context");
    }

    // Entity is not attached to a DAO context, always throws
    public void update() {
        throw new DaoException("Entity is detached from DAO context");
    }
}
