/*
 * Carries one GIF image's metadata (identifiers, title, two URLs, size, dimensions and label) and
 * implements Parcelable so instances can be passed through Android Parcels. Fields are public and
 * can be read directly or through the matching getters and setters. writeToParcel and the Parcel
 * constructor must keep the same field order. CREATOR links that constructor to Android's
 * unparcelling.
 */
package com.teldetix.aclib.foundation.net.http.bean.gifbean;

import android.os.Parcel;
import android.os.Parcelable;

public class GifImgBean implements Parcelable {

    /**
     * Boxed Long so the id can be absent; writeValue and readValue carry a null through a Parcel.
     */
    private Long id;

    public String serialCode;
    public String title;
    public String url;
    public String fixedUrl;
    public int size;
    public int height;
    public int width;
    public String label;

    /**
     * Leaves every field at its default: null references and zero ints.
     */
    public GifImgBean() {

    }

    public GifImgBean(Long id, String serialCode, String title, String url, String fixedUrl, int size, int height, int width, String label) {
        this.id = id;
        this.serialCode = serialCode;
        this.title = title;
        this.url = url;
        this.fixedUrl = fixedUrl;
        this.size = size;
        this.height = height;
        this.width = width;
        this.label = label;
    }

    public String getFixedUrl() {
        return fixedUrl;
    }

    public int getHeight() {
        return height;
    }

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setFixedUrl(String fixedUrl) {
        this.fixedUrl = fixedUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in this order: id, serialCode, title, url, fixedUrl, size, height, width,
     * label. A new field must be written here and read at the same position in GifImgBean(Parcel),
     * or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.serialCode);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.fixedUrl);
        dest.writeInt(this.size);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.label);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; readValue returns the
     * boxed Long, or null, that writeValue stored.
     */
    public GifImgBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.serialCode = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.fixedUrl = in.readString();
        this.size = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.label = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; single instances go
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<GifImgBean> CREATOR = new Parcelable.Creator<GifImgBean>() {
        @Override
        public GifImgBean createFromParcel(Parcel source) {
            return new GifImgBean(source);
        }

        @Override
        public GifImgBean[] newArray(int size) {
            return new GifImgBean[size];
        }
    };
}
