/*
 * A plain data holder whose fields are written to and read from a Parcel in one fixed order, with
 * public fields alongside getter and setter pairs. The nullable id travels with a presence byte,
 * and the boolean travels as a byte. The multi-select state is left out of parcelling, so every
 * copy rebuilt through CREATOR starts with ACMoreMode.NO.
 */
package org.mp.foundation.db.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldetix.aclib.foundation.bean.ACMoreMode;

/**
 * A saved ("favourite") message, row of the COLLECTION table: who sent it in which chat, when it
 * was saved, and its media in the same constructor/attribute form as a chat message.
 */
public class Collection implements Parcelable {

    /**
     * Boxed so that a row without an id can hold null; see the presence byte in writeToParcel.
     */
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

    /**
     * Reads must follow writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later read.
     */
    protected Collection(Parcel in) {
        // A 0 marker means the id was null and no long follows; any other marker means the next
        // long is the id.
        id = in.readByte() == 0 ? null : in.readLong();
        msgId = in.readLong();
        userId = in.readLong();
        dialogId = in.readLong();
        srcId = in.readLong();
        smallIcon = in.readString();
        nick = in.readString();
        createTime = in.readLong();
        mediaConstructor = in.readInt();
        mediaAttribute = in.readString();
        mediaFlag = in.readByte() != 0;
        msgContent = in.readString();
        displayType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 42 writes byte 1 and then long 42, while a null id writes only byte 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(msgId);
        dest.writeLong(userId);
        dest.writeLong(dialogId);
        dest.writeLong(srcId);
        dest.writeString(smallIcon);
        dest.writeString(nick);
        dest.writeLong(createTime);
        dest.writeInt(mediaConstructor);
        dest.writeString(mediaAttribute);
        // True becomes 1 and false becomes 0; the reader takes any non-zero byte as true.
        dest.writeByte((byte) (mediaFlag ? 1 : 0));
        dest.writeString(msgContent);
        dest.writeInt(displayType);
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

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
