package com.teldetix.aclib.business.receivemsg;

/**
 * 单次请求消息的拉取策略接口
 */
public interface MsgCountStrategy {

    /**
     * 设置上次拉取消息请求的耗时
     */
    void setLastReqElapseTime(long elapseTime);

    /**
     * 获取本次应拉取的消息条数
     */
    int getCount();
}
