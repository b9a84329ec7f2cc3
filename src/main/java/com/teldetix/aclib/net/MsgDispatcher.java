/*
 * Contract for a dispatcher of NetMessage subtypes that also receives channel callbacks: direct
 * sending, queueing, retrying, a configurable send interval, and stopping its timeout task.
 */
package com.teldetix.aclib.net;

import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;

public interface MsgDispatcher<T extends NetMessage> extends ChannelCallback {
    /**
     * 设置发送间隔
     */
    void setMsgSendInterval(int time);

    /**
     * 获取发送间隔
     */
    int getMsgSendInterval();


    /**
     * 发送请求
     */
    boolean sendMsg(T msg);

    /**
     * 发送某个请求的重试逻辑
     */
    boolean rePushMsg(T msg);

    /**
     * 发送请求入队
     */
    boolean pushMsg(T msg);

    /**
     * 停止任务
     */
    void stopMsgTimeOutManagerTask();
}
