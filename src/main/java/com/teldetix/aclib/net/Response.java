/*
 * Wraps a protobuf response together with an error code. The constructor first stores the passed
 * code and then, when a response is given, replaces it with the value of the message's own
 * getErrorCode method. That method is found by reflection and cached per class in
 * ResponseMethodCache. If the lookup or the call throws, the exception is reported and the passed
 * code stays.
 */
package com.teldetix.aclib.net;

import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.google.protobuf.GeneratedMessageLite;

import java.lang.reflect.Method;

public class Response<T extends GeneratedMessageLite> {

    /**
     * Not set by the constructor; it is only read by toString.
     */
    public String msg;
    public T resp;
    public int errorCode;

    public Response(int errorCode, @Nullable T resp) {
        this.errorCode = errorCode;
        this.resp = resp;
        //返回新的errorCode 覆盖老的
        try {
            Method method;
            if (resp != null) {
                method = ResponseMethodCache.getInstance().getMethod(resp.getClass());
                if (method == null) {
                    // getMethod finds only public methods, inherited ones included; the result is
                    // cached so later responses of this class skip the lookup.
                    method = resp.getClass().getMethod("getErrorCode");
                    method.setAccessible(true);
                    ResponseMethodCache.getInstance().putMethod(resp.getClass(), method);
                }
                this.errorCode = ((Integer) method.invoke(resp)).intValue();
            }

        } catch (Exception e) {
            MonitorManager.getInstance().addReportMonitorLog("Response",e.getMessage());
            e.printStackTrace();
        }

    }

    @Nullable
    public T getResp() {
        return resp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode:").append(errorCode)
                .append("\n msg: ")
                .append(msg)
                .append("\n resp: ")
                .append(resp);
        return sb.toString();
    }
}
