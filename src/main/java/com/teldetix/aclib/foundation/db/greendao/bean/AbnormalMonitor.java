package com.teldetix.aclib.foundation.db.greendao.bean;

/**
 * One monitor record as the monitors convert it for storage: a = record kind
 * (MsgLogContants), b = the record's key, c = app version code, d = time, e = result
 * (0 ok, -1 failed), f = elapsed milliseconds, g = protocol, j = the record as JSON, k = url.
 */
public class AbnormalMonitor {
    public int a;
    public String b;
    public int c;
    public long d;
    public int e;
    public long f;
    public int g;
    public String j;
    public String k;
}
