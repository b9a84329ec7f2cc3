/*
 * Generic response envelope with a numeric code, a message and a typed data payload.
 */
package com.teldetix.aclib.foundation.net.http.bean.gifbean;

public class BaseGifImgBean<T> {

    public int code;
    public String msg;
    public T data;

}
