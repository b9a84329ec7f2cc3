/*
 * Describes an outgoing message tracked for send timeouts: its creation time, sequence number,
 * send and resend timing, retry count and a callback run on timeout.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

/**
 * 发送消息超时处理
 *
 */
public interface TimeoutMsg {

    long getBornTime();

    long getExistTime();

    String getLogTag();

    long getMessageSeq();

    void setMessageSeq(long seq);

    boolean isSendMsgTimeout(long now, long timeout);

    boolean canRetry();

    long lastSendTime();

    int getRetryTimes();

    void startSendMsg(long now);

    void startResendMsg(long timeout);

    boolean hasHandlerCallback();

    void onTimeoutCallback();

    boolean isBeforeLoginReq();
}
