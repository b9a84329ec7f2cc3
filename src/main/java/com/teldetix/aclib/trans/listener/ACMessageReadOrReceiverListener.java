/*
 * Read and receipt callbacks for one dialog; ReadOrReceiptTask picks one by its isReceipt flag and
 * never sends an empty id list.
 */
package com.teldetix.aclib.trans.listener;

import java.util.List;

public interface ACMessageReadOrReceiverListener {

    //消息已读
    void messageRead(Long dialogId, List<Long> messageIds);

    //消息已接收
    void messageReceive(Long dialogId, List<Long> messageIds);
}
