/*
 * Groups the message ids of one dialog with a flag that picks received (0) or read (1), per the
 * constants below.
 */
package org.mp.business.event;

import java.util.List;

/**
 * 消息接收和已读通知
 */

public class NotifyFeedback {
    /**
     * 消息已接收
     */
    public static final int MSG_RECEIVED = 0;
    /**
     * 消息已读取
     */
    public static final int MSG_READED = 1;
    public int flag;
    public long dialogId;
    /**
     * Only the reference is stored, so the caller's list is shared.
     */
    public List<Long> msgIdList;

    public NotifyFeedback(long dialogId, List<Long> msgIdList, int flag) {
        this.dialogId = dialogId;
        this.msgIdList = msgIdList;
        this.flag = flag;
    }
}
