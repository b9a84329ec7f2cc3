/*
 * Describes one GIF image by code, title, URLs, byte size, dimensions and label, and can move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order and types. id is set only through the full constructor or
 * setId and is not written to the parcel, so an unparcelled copy has a null id.
 */
package org.mp.foundation.net.http.bean.gifbean;

import android.os.Parcel;
import android.os.Parcelable;

public class GifImgBean implements Parcelable {

    /**
     * A boxed Long, so it stays null until set.
     */
    private Long id;

    public String serialCode;
    public String title ;
    public String url;

    public String fixedUrl;
    public int size;
    public int height;
    public int width;
    public String label;


    /**
     * Reads in exactly the order writeToParcel writes: four strings, three ints, then label.
     * Changing one side without the other shifts every later field.
     */
    protected GifImgBean(Parcel in) {
        serialCode = in.readString();
        title = in.readString();
        url = in.readString();
        fixedUrl = in.readString();
        size = in.readInt();
        height = in.readInt();
        width = in.readInt();
        label = in.readString();
    }

    /**
     * Android looks up this CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GifImgBean> CREATOR = new Creator<GifImgBean>() {
        @Override
        public GifImgBean createFromParcel(Parcel in) {
            return new GifImgBean(in);
        }

        @Override
        public GifImgBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, for unparcelling arrays.
            return new GifImgBean[size];
        }
    };

    public String getFixedUrl() {
        return this.fixedUrl;
    }

    public int getHeight() {
        return this.height;
    }

    public Long getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public String getSerialCode() {
        return this.serialCode;
    }

    public int getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }


    public int getWidth() {
        return this.width;
    }


    public void setFixedUrl(String fixedUrl) {
        this.fixedUrl = fixedUrl;
        return;
    }

    public void setHeight(int height) {
        this.height = height;
        return;
    }

    public void setId(Long id) {
        this.id = id;
        return;
    }

    public void setLabel(String label) {
        this.label = label;
        return;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
        return;
    }

    public void setSize(int size) {
        this.size = size;
        return;
    }

    public void setTitle(String title) {
        this.title = title;
        return;
    }

    public void setUrl(String url) {
        this.url = url;
        return;
    }

    public void setWidth(int width) {
        this.width = width;
        return;
    }

    /**
     * The order here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialCode);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(fixedUrl);
        dest.writeInt(size);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(label);

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Sets every field, including id, which parcelling leaves out.
     */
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



    /**
     * Leaves the strings and id null and the ints zero.
     */
    public GifImgBean() {

    }
}
