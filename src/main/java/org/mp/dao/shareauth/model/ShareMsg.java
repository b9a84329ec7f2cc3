/*
 * A Parcelable bundle of share content: title, description, image URL, link URL, local image path,
 * an optional Bitmap and a ShareType. The constructor that takes a Parcel reads fields in exactly
 * the order writeToParcel writes them.
 */
package org.mp.dao.shareauth.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareMsg implements Parcelable {
    private String title;//分享标题
    private String description;//分享内容
    private String imageUrl;//分享图片
    private String linkUrl;//分享链接地址

    private String imagePath;
    private Bitmap bitmap;
    /**
     * Not written to the parcel, so a copy read back from a parcel always has true here.
     */
    private boolean recycleBitmap = true;
    /**
     * LINK makes WeChatShare send a web page even when an image path or bitmap is set.
     */
    private ShareType shareType = ShareType.NONE;


    public ShareMsg(){

    }

    /**
     * The read order must match writeToParcel field for field, or the values land in the wrong
     * fields.
     */
    protected ShareMsg(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        imagePath = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        shareType = (ShareType) in.readSerializable();
    }

    public static final Creator<ShareMsg> CREATOR = new Creator<ShareMsg>() {
        @Override
        public ShareMsg createFromParcel(Parcel in) {
            return new ShareMsg(in);
        }

        @Override
        public ShareMsg[] newArray(int size) {
            return new ShareMsg[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isRecycleBitmap() {
        return recycleBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(imagePath);
        dest.writeParcelable(bitmap, flags);
        // The enum is written as Serializable and cast back on read.
        dest.writeSerializable(shareType);
    }

    public enum ShareType {
        NONE, PHOTO, LINK
    }

}
