/*
 * Generic response wrapper holding a numeric code, a typed data payload and a message.
 */
package org.mp.foundation.net.http.bean.gifbean;

public class BaseGifImgBean<T> {
    public int code;
    public T data;
    public String msg;


}
