/*
 * Base for request bodies carrying uin, device and session ids; toString uses fastjson to render
 * the object, including any subclass fields, as JSON.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import com.alibaba.fastjson.JSON;

public abstract class ConfigNetworkRequest {

    public long uin;

    public long deviceId;

    public long sessionId;



    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static class GetMessageIpListReq extends ConfigNetworkRequest {//获取消息服务器列表请求体

    }
}
