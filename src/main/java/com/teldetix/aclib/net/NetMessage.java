/*
 * Tracks one outgoing request through send, resend and timeout, implementing the TimeoutMsg
 * contract. The constructors record the creation time and take the request's sequence number.
 * startSendMsg and startResendMsg stamp lastSendTime, which isSendMsgTimeout compares against.
 * Once a response is stored in respMsg or the timeout path has run, hasHandlerCallback reports
 * true, so a later timeout only logs instead of failing the callback again.
 */
package com.teldetix.aclib.net;

import androidx.annotation.Nullable;

import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.net.socket.interfaces.TimeoutMsg;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.google.protobuf.GeneratedMessageLite;

import app.chat.ResponseCallback;

public class NetMessage implements TimeoutMsg {
    private static final String TAG = "NetMessage";

    /**
     * Command id, checked by canRetry and used to look up command info for the log and string
     * forms.
     */
    public int cmdId;
    /**
     * 是否需要 服务器加密回包
     */
    boolean isReqEncrypt;
    public XLSecureMessage reqXLMsg;
    public long uin;
    public GeneratedMessageLite respMsg;
    public ResponseCallback callback;
    public int retryTimes;
    private MsgHelper.ReqMsg reqMsg;
    /**
     * Set only by the timeout path; volatile so a write on one thread is seen by another thread
     * that calls hasHandlerCallback.
     */
    private volatile boolean hasHandleCallback = false;
    private long born;
    /**
     * Stays 0 until startSendMsg or startResendMsg records a send time.
     */
    private long lastSendTime;
    private long messageSeq; //req中的那个seq，目的是标识一个req
    /**
     * Stays -1 unless the timeout path overwrites it with the network error code.
     */
    public int errorCode = -1;


    public NetMessage(@Nullable MsgHelper.ReqMsg reqMsg) {
        this(reqMsg, System.currentTimeMillis());
    }

    public NetMessage(@Nullable MsgHelper.ReqMsg reqMsg, long bornTime) {
        this.reqMsg = reqMsg;
        born = bornTime;
        // Without a request the sequence is 0; setMessageSeq can replace it later.
        messageSeq = reqMsg != null ? reqMsg.msgSeq : 0;
    }

    public MsgHelper.ReqMsg getReqMsg() {
        return reqMsg;
    }

    @Override
    public boolean canRetry() {
        // Only positive command ids may be retried, and this one specific id is excluded.
        return cmdId > 0 && cmdId != 805376017;
    }

    @Override
    public long getBornTime() {
        return born;
    }

    @Override
    public long getExistTime() {
        return System.currentTimeMillis() - born;
    }

    @Override
    public String getLogTag() {
        if (reqMsg != null)
            return reqMsg.logTag;
        // Without a request the tag falls back to the sequence, for example "msg42".
        return "msg" + messageSeq;
    }

    @Override
    public long getMessageSeq() {
        return messageSeq;
    }

    @Override
    public int getRetryTimes() {
        return retryTimes;
    }

    @Override
    public boolean hasHandlerCallback() {
        // Counts as handled either after the timeout path ran or once any response object has been
        // stored.
        return hasHandleCallback || null != respMsg;
    }

    @Override
    public boolean isBeforeLoginReq() {
        return reqMsg != null && reqMsg.beforeLoginFlag;
    }

    @Override
    public boolean isSendMsgTimeout(long time, long timeout) {
        // Measured from the latest send, not from creation: lastSendTime 1000, time 7000, timeout
        // 6000 gives 6000 >= 6000, so true.
        return time - lastSendTime >= timeout;
    }

    @Override
    public long lastSendTime() {
        return lastSendTime;
    }

    @Override
    public void onTimeoutCallback() {
        String log = ACLogUtil.e(getLogTag()," process timeout !!!" + ACMPClassStore.Instance().getCmdInfo(cmdId) + "req:" + this.toString());
        MonitorManager.getInstance().addMonitorLog(getLogTag(),log);
        // The guard keeps a message that already has a response or an earlier timeout from failing
        // its callback a second time.
        if (!this.hasHandlerCallback()) {
            hasHandleCallback = true;
            // With a null response, Response keeps the passed network error code, which is then
            // copied into errorCode.
            Response<GeneratedMessageLite> fail =
                    new Response<>(ACErrorCode.NETWORK_ERROR.getErrorCode(),null);
            errorCode = fail.errorCode;

            if (callback != null) {
                callback.callback(fail);
            }

        }else {
            String log1 = ACLogUtil.e(getLogTag()," error !! already process timeout done !!!");
            MonitorManager.getInstance().addMonitorLog(getLogTag(),log1);
        }

    }

    @Override
    public void setMessageSeq(long seq) {
        this.messageSeq = seq;
    }

    @Override
    public void startResendMsg(long startTime) {
        // A resend both counts a retry and restarts the timeout window from startTime.
        retryTimes++;
        lastSendTime = startTime;
    }

    @Override
    public void startSendMsg(long startTime) {
        lastSendTime = startTime;
    }

    /**
     * A shorter form than toString, without uin, destination, encryption flag or response.
     */
    public String toSampleString() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageSeq: ").append(this.getMessageSeq()).append("\n")
                .append("retryTimes: ").append(retryTimes)
                .append(ACMPClassStore.Instance().getCmdInfo(cmdId));
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("messageSeq: ").append(this.getMessageSeq()).append("\n")
                .append("uin: ").append(this.uin).append("\n")
                .append("destId: ").append(this.reqMsg != null ? this.reqMsg.destId : null).append("\n")
                .append("retryTimes: ").append(this.retryTimes)
                .append(ACMPClassStore.Instance().getCmdInfo(cmdId)).append("\n")
                .append("isReqEncrypt: ").append(this.isReqEncrypt).append("\n")
                .append("respMsg: ").append(this.respMsg);
        return sb.toString();
    }
}
