/*
 * Extends the error code and message reply with a typed data payload.
 */
package com.teldetix.aclib.foundation.net.http.bean;

public class BaseBean<T> extends SimpleBean {
    public T data;
}
