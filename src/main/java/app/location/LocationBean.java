/*
 * Holds one location record as a mutable, serializable bean: coordinates, accuracy and motion
 * readings, address parts, and the user who recorded it. Most fields are public and are read or
 * written directly. A few fields have boxed Double or String accessors, and clone gives a shallow
 * field-by-field copy.
 */
package app.location;

import java.io.Serializable;

public class LocationBean implements Cloneable, Serializable {
    public double latitude;
    public double longitude;
    public String title;
    public String desc;
    /**
     * uid is private and has no accessor here, so only toString reads it.
     */
    private String uid;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNum;
    public String time;
    public int locType;
    public float radius;
    public String imgPath;
    public float speed; // 速度
    public int satellite; // 卫星数
    public float direction; // 朝向
    public int operationers;
    public String userId;
    public String userName;
    public String userAvator;
    public String detailAddInput; // 当时详细地址的补充输入

    /**
     * Fixed at 1 so Java serialization does not derive a version from the class shape; changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String getDesc() {
        return desc;
    }

    /**
     * Boxes the primitive field, so the result is never null, and an unset record gives 0.0;
     * getLongitude behaves the same.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public Object clone() {
        LocationBean o = null;
        try {
            o = (LocationBean) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The Double is unboxed on assignment, so passing null throws NullPointerException;
     * setLongitude behaves the same.
     */
    public void setLatitude(Double lat) {
        this.latitude = lat;
    }

    public void setLongitude(Double lng) {
        this.longitude = lng;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", streetNum='" + streetNum + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", time='" + time + '\'' +
                ", locType=" + locType +
                ", radius=" + radius +
                ", imgPath='" + imgPath + '\'' +
                ", speed=" + speed +
                ", satellite=" + satellite +
                ", direction=" + direction +
                ", desc='" + desc + '\'' +
                ", operationers=" + operationers +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvator='" + userAvator + '\'' +
                ", detailAddInput='" + detailAddInput + '\'' +
                '}';
    }
}
