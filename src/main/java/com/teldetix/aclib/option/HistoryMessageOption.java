/*
 * Bundles the parameters of a history message request: a starting send time, a message count and a
 * pull order stored as its PullOrder ordinal.
 */
package com.teldetix.aclib.option;

public class HistoryMessageOption {

    // 起始的消息发送时间。
    private long recordTime;

    // 请求的消息数量
    private int count;

    // 拉取顺序，保存 PullOrder 的序号
    private int order;

    /**
     * Leaves every field zero, so getOrder returns 0, the DESCEND ordinal, until an order is set.
     */
    public HistoryMessageOption() {
    }

    public int getCount() {
        return count;
    }

    public int getOrder() {
        return order;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only the ordinal is kept; a null order throws NullPointerException from ordinal().
     */
    public void setOrder(HistoryMessageOption.PullOrder order) {
        this.order = order.ordinal();
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public HistoryMessageOption(long recordTime, int count, HistoryMessageOption.PullOrder order) {
        this.recordTime = recordTime;
        this.count = count;
        this.order = order.ordinal();
    }

    /**
     * Reordering these constants changes the integers getOrder returns: DESCEND is 0 and ASCEND is
     * 1.
     */
    public enum PullOrder {
        DESCEND, ASCEND
    }

}
