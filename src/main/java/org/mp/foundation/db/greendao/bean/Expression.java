/*
 * Carries one saved sticker across Android component or process boundaries by writing each field
 * into a Parcel and rebuilding it through CREATOR in the same order. The nullable id travels as a
 * presence byte followed by the long, so a null id survives the round trip.
 */
package org.mp.foundation.db.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved sticker, row of the EXPRESSION table: its remote url, the local (possibly encrypted)
 * copy and thumbnail. resouceId marks a sticker bundled with the app; flag is the selection mark
 * of the sticker manager and is not stored.
 */
public class Expression implements Parcelable {

    private Long id;
    public long userId;
    public String category;
    public String url;
    public String localPath;
    public String thumbnailUrl;
    public String thumbnailPath;
    public String md5;
    public String encryptKey;
    public boolean isRecordEncrypt;
    public int resouceId;
    public int flag;

    public Expression() {
    }

    protected Expression(Parcel in) {
        // A presence byte of 0 means writeToParcel saw a null id; the long is read only when a 1
        // was written, so both sides stay aligned.
        id = in.readByte() == 0 ? null : in.readLong();
        userId = in.readLong();
        category = in.readString();
        url = in.readString();
        localPath = in.readString();
        thumbnailUrl = in.readString();
        thumbnailPath = in.readString();
        md5 = in.readString();
        encryptKey = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isRecordEncrypt = in.readByte() != 0;
        resouceId = in.readInt();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        // Parcel reads by position, so this order must match the constructor field for field;
        // adding a field on one side only shifts every later value.
        dest.writeLong(userId);
        dest.writeString(category);
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailPath);
        dest.writeString(md5);
        dest.writeString(encryptKey);
        dest.writeByte((byte) (isRecordEncrypt ? 1 : 0));
        dest.writeInt(resouceId);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel; newArray serves
     * typed arrays of it.
     */
    public static final Creator<Expression> CREATOR = new Creator<Expression>() {
        @Override
        public Expression createFromParcel(Parcel in) {
            return new Expression(in);
        }

        @Override
        public Expression[] newArray(int size) {
            return new Expression[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
