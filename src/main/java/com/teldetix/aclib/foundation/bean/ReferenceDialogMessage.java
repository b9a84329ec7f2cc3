/*
 * Holds a quoted message inside a dialog and converts it to and from two forms: JSON through Gson,
 * using parse and toJson, and an Android Parcel, using writeToParcel and the Parcel constructor
 * that CREATOR calls. The Parcel path writes and reads the same eleven fields in one fixed order,
 * so the two methods must always change together.
 */
package com.teldetix.aclib.foundation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

/**
 * The reference message in dialog
 */
public class ReferenceDialogMessage implements Parcelable {
    /**
     * Server id of the message
     */
    public long msgId;

    /**
     * Message sender id
     */
    public long srcUin;

    /**
     * Message sender name
     */
    public String srcName;

    /**
     * Message receiver id
     */
    public long destUin;

    /**
     * Message receiver name
     */
    public String destName;

    /**
     * The message text before reference message
     */
    public String msgPreContent;

    /**
     * The message text after reference message
     */
    public String msgPostContent;

    public boolean mediaFlag;

    /**
     * 引用消息的类型
     */
    public int mediaConstructor;

    /**
     * Reference message property
     */
    public String mediaAttribute;

    /**
     * Reference message sent time
     */
    public long msgSendTime;

    /**
     * Parse the reference message from JSON
     */
    public static ReferenceDialogMessage parse(String json) {
        // A new Gson with default settings is built on each call, and fields absent from the JSON
        // keep their Java defaults (0, false or null).
        GsonBuilder builder = new GsonBuilder();
        return builder.create().fromJson(json, ReferenceDialogMessage.class);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Serializes every non-static field with default Gson settings, and by default null strings
     * are left out of the output.
     */
    public String toJson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.create().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        dest.writeLong(this.srcUin);
        dest.writeString(this.srcName);
        dest.writeLong(this.destUin);
        dest.writeString(this.destName);
        dest.writeString(this.msgPreContent);
        dest.writeString(this.msgPostContent);
        // The boolean goes as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mediaFlag ? 1 : 0));
        dest.writeInt(this.mediaConstructor);
        dest.writeString(this.mediaAttribute);
        dest.writeLong(this.msgSendTime);
    }

    /**
     * Used when building a message by hand; every field starts at 0, false or null.
     */
    public ReferenceDialogMessage() {

    }

    public ReferenceDialogMessage(Parcel in) {
        // Reads must follow writeToParcel's order exactly, because a swapped pair such as srcUin
        // and destUin would be read into the wrong fields without any error.
        this.msgId = in.readLong();
        this.srcUin = in.readLong();
        this.srcName = in.readString();
        this.destUin = in.readLong();
        this.destName = in.readString();
        this.msgPreContent = in.readString();
        this.msgPostContent = in.readString();
        this.mediaFlag = in.readByte() != 0;
        this.mediaConstructor = in.readInt();
        this.mediaAttribute = in.readString();
        this.msgSendTime = in.readLong();
    }

    /**
     * Parcelable needs this to rebuild single instances and arrays of this type.
     */
    public static final Creator<ReferenceDialogMessage> CREATOR = new Creator<ReferenceDialogMessage>() {
        @Override
        public ReferenceDialogMessage createFromParcel(Parcel source) {
            return new ReferenceDialogMessage(source);
        }

        @Override
        public ReferenceDialogMessage[] newArray(int size) {
            return new ReferenceDialogMessage[size];
        }
    };
}
