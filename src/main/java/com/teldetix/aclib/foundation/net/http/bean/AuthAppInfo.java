/*
 * Holds one app's id, name, icon URL, authorization flag and code as a Serializable record.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import java.io.Serializable;

public class AuthAppInfo implements Serializable {

    public String appId;

    public String appName;

    public String appIconUrl;

    public boolean isAuthorized;

    public String authCode;
}
