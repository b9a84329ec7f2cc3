/*
 * Pooled record of one HTTP request: protocol, timing, outcome, URL, method and a log text. Its
 * raw key is its storage key, and recycle returns each field to its default.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpRecord extends AbstractRecord {

    public static final transient int TYPE = MsgLogContants.TYPE_HTTP;
    /**
     * Protocol codes for the protocol field, which HttpRecordMonitor copies into the stored row.
     */
    public static final transient int HTTP = 0;
    public static final transient int HTTPS = 1;

    //http还是https的请求
    public int protocol = HTTP;
    public long startTime;
    public long endTime;
    public long elapsedTime;
    public boolean isFailed;
    public String url;
    public String method;


    public String log;

    public HttpRecord() {
        super("");
    }

    public HttpRecord(String key) {
        super(key);
    }

    @JSONField(serialize = false)
    @Override
    public String getOnlyKey() {
        return key;
    }

    @Override
    public void recycle() {
        super.recycle();
        protocol = HTTP;
        startTime = 0;
        endTime = 0;
        elapsedTime = 0;
        isFailed = false;
        url = "";
        method = "";
        log = null;
    }
}
