/*
 * Holds one ip/port endpoint, a count of consecutive failed connects and a measured test-connect
 * time, in a bean form fastjson can read and write. Equality and hash use only ip and port, so two
 * entries for the same endpoint with different counters compare equal.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class SmartAddress implements SocketAddress {
    private String ip; // ip 地址
    private int port; // 端口
    private int continueFailTimes = 0; // 连续连接失败次数
    private int testConnectElapsed = 0; // 测试连接耗时

    public SmartAddress() {
    }

    public SmartAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    @JSONField(serialize = false)
    public boolean isValid() {
        // Requires a positive port and a non-empty ip.
        return port > 0 && !TextUtils.isEmpty(ip);
    }

    @Override
    @JSONField(serialize = false)
    public void setConnectResult(boolean success, long elapsed) {
        // Success resets the streak to 0 and each failure adds one: fail, fail, success gives 1,
        // 2, 0. The elapsed argument is ignored here.
        continueFailTimes = success ? 0 : continueFailTimes + 1;
    }

    @Override
    @JSONField(serialize = false)
    public void clearContConnFailTimes() {
        continueFailTimes = 0;
    }

    @Override
    @JSONField(serialize = false)
    public int getContConnFailTimes() {
        return continueFailTimes;
    }

    @Override
    public int getTestConnectElapsed() {
        return testConnectElapsed;
    }

    @Override
    public void setTestConnectElapsed(int testConnectElapsed) {
        this.testConnectElapsed = testConnectElapsed;
    }

    @Override
    public String toString() {
        return ip + ":" + port + " connSpeed: " + testConnectElapsed;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SmartAddress) {
            SmartAddress addr = (SmartAddress) o;
            return addr.ip.equals(ip) && addr.port == port;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes only the fields equals compares; a null ip contributes 0, so ip "a" with port 1
        // hashes to 31 * "a".hashCode() + 1.
        return 31 * (ip == null ? 0 : ip.hashCode()) + port;
    }
}
