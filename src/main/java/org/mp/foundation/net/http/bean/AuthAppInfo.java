/*
 * Serializable holder for one app's authorization result on this device, plus its icon URL and
 * name.
 */
package org.mp.foundation.net.http.bean;

import java.io.Serializable;

public class AuthAppInfo implements Serializable {
    // 当前设备授权的AppId
    public String appId;
    // 当前设备授权的AppId返回的授权码
    public String authCode;

    // 授权状态
    public boolean isAuthorized;

    // 应用图标URL
    public String appIconUrl;
    
    // 应用名称
    public String appName;


}
