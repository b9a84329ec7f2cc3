/*
 * Carries a dialog id, a nickname and whether that person is currently editing, all in public
 * fields.
 */
package org.mp.business.event;

/**
 * 消息编辑状态
 */

public class NotifyInputState {
    public long dialogId;
    public String nickName;
    public boolean isInput;

    public NotifyInputState(long dialogId, String name, boolean input) {
        this.dialogId = dialogId;
        this.nickName = name;
        this.isInput = input;
    }
}
