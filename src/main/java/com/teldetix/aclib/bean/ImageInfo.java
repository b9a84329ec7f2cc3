/*
 * Describes one image tied to a message: ids, keys, location strings, display bounds, flags and an
 * optional attached Parcelable. Instances are filled through setters, copied with clone, and
 * passed between Android components as a Parcel. writeToParcel and the private Parcel constructor
 * must keep the same field order, because Parcel data carries no field names.
 */
package com.teldetix.aclib.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    private long dialogId;

    private long localMsgId;

    private String smallKey;

    private String originalKey;

    private String extension;

    private String encryptKey;

    /**
     * 是否是阅后即焚
     */
    private boolean burnAfterReadFlag;

    /**
     * 远程获取图片的url
     */
    private String imageUrl;

    /**
     * 线上路径
     */
    private String fileSourcePath;

    /**
     * 是否展示失败过
     */
    private boolean displayFailed;

    /**
     * 每个图片的Bounds不同, 需要单独存储
     */
    private Rect mBounds;

    /**
     * 关联的parcelable
     */
    private Parcelable affiliated;

    private boolean isBigImage;

    public ImageInfo() {
    }

    /**
     * Builds a new instance field by field instead of calling super.clone(), so no
     * CloneNotSupportedException is raised even though it is declared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        final ImageInfo info = new ImageInfo();
        info.dialogId = this.dialogId;
        info.localMsgId = this.localMsgId;
        info.smallKey = this.smallKey;
        info.originalKey = this.originalKey;
        info.extension = this.extension;
        info.encryptKey = this.encryptKey;

        info.burnAfterReadFlag = this.burnAfterReadFlag;
        info.imageUrl = this.imageUrl;
        info.fileSourcePath = this.fileSourcePath;
        info.displayFailed = this.displayFailed;
        info.isBigImage = this.isBigImage;

        // A fresh Rect is made so that changing the copy's bounds does not move the source's; when
        // the source has no bounds, the copy's bounds stay null.
        if (this.mBounds != null) {
            info.mBounds = new Rect();
            info.mBounds.set(this.mBounds.left, this.mBounds.top, this.mBounds.right,
                    this.mBounds.bottom);
        }

        if (this.affiliated != null) {
            // The attached Parcelable is shared by reference, not copied, so both instances point
            // to the same object.
            info.affiliated = this.affiliated;
        }

        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Parcelable getAffiliated() {
        return this.affiliated;
    }

    public Rect getBounds() {
        return this.mBounds;
    }

    public long getDialogId() {
        return this.dialogId;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getFileSourcePath() {
        return this.fileSourcePath;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public long getLocalMsgId() {
        return this.localMsgId;
    }

    public String getOriginalKey() {
        return this.originalKey;
    }

    public String getSmallKey() {
        return this.smallKey;
    }

    public boolean isBigImage() {
        return this.isBigImage;
    }

    public boolean isBurnAfterReadFlag() {
        return this.burnAfterReadFlag;
    }

    public boolean isDisplayFailed() {
        return this.displayFailed;
    }

    public void setAffiliated(final Parcelable affiliated) {
        this.affiliated = affiliated;
    }

    public void setBigImage(final boolean isBigImage) {
        this.isBigImage = isBigImage;
    }

    public void setBounds(final Rect bounds) {
        this.mBounds = bounds;
    }

    public void setBurnAfterReadFlag(final boolean burnAfterReadFlag) {
        this.burnAfterReadFlag = burnAfterReadFlag;
    }

    public void setDialogId(final long dialogId) {
        this.dialogId = dialogId;
    }

    public void setDisplayFailed(final boolean displayFailed) {
        this.displayFailed = displayFailed;
    }

    public void setEncryptKey(final String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }

    public void setFileSourecPath(final String fileSourecPath) {
        this.fileSourcePath = fileSourecPath;
    }

    public void setImageUrl(final String url) {
        this.imageUrl = url;
    }

    public void setLocalMsgId(final long localMessageId) {
        this.localMsgId = localMessageId;
    }

    public void setOriginalKey(final String originalKey) {
        this.originalKey = originalKey;
    }

    public void setSmallKey(final String smallKey) {
        this.smallKey = smallKey;
    }

    @Override
    public String toString() {
        // Prints only the two ids and originalKey, for example "dialogId: 5 localMsgId: 9
        // originalKey: null" when no key is set.
        return "dialogId: " + this.dialogId + " localMsgId: " + this.localMsgId
                + " originalKey: " + this.originalKey;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here must match the read order in the private constructor exactly;
        // adding or moving a field on one side only would shift every later read.
        dest.writeLong(this.dialogId);
        dest.writeLong(this.localMsgId);
        dest.writeString(this.smallKey);
        dest.writeString(this.originalKey);
        dest.writeString(this.extension);
        dest.writeString(this.encryptKey);
        // writeParcelable also records a null value, so a missing Rect comes back as null.
        dest.writeParcelable(this.mBounds, 0);
        // Booleans travel as ints 1 or 0 and are read back with != 0.
        dest.writeInt(this.burnAfterReadFlag ? 1 : 0);
        dest.writeString(this.imageUrl);
        dest.writeString(this.fileSourcePath);
        dest.writeInt(this.displayFailed ? 1 : 0);
        dest.writeInt(this.isBigImage ? 1 : 0);
        dest.writeParcelable(this.affiliated, 0);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them; it is reached through CREATOR.
     */
    private ImageInfo(final Parcel in) {
        this.dialogId = in.readLong();
        this.localMsgId = in.readLong();
        this.smallKey = in.readString();
        this.originalKey = in.readString();
        this.extension = in.readString();
        this.encryptKey = in.readString();
        // Rect's class loader is used to instantiate the stored bounds.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.burnAfterReadFlag = in.readInt() != 0;
        this.imageUrl = in.readString();
        this.fileSourcePath = in.readString();
        this.displayFailed = in.readInt() != 0;
        this.isBigImage = in.readInt() != 0;
        // The attached object is resolved with ImageInfo's class loader, so its class must be
        // loadable from there.
        this.affiliated = in.readParcelable(ImageInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and typed
     * arrays when unparceling.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(final Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(final int size) {
            return new ImageInfo[size];
        }
    };
}
