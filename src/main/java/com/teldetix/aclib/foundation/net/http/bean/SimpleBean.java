/*
 * Holds a numeric error code and message; BaseBean extends it with data.
 */
package com.teldetix.aclib.foundation.net.http.bean;

public class SimpleBean {

    public int errorCode;

    public String errorMessage;
}
