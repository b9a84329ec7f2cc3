/*
 * Pairs a dialog id with an action type and an optional payload of any type. The two-argument
 * constructor leaves the payload null until setObj is called.
 */
package org.mp.business.event;

public class CommonEvent {
    private int actionType;
    private long dialogId;
    /**
     * Untyped payload; receivers must cast it to whatever the sender stored.
     */
    private Object obj;
    public static final int EVENT_MSG_RECALL =1;

    public CommonEvent(long id, int type) {
        dialogId=id;
        actionType=type;
    }

    public int getActionType() {
        return actionType;
    }

    public long getDialogId() {
        return dialogId;
    }

    public Object getObj() {
        return obj;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public CommonEvent(long id, int type, Object object) {
        this.dialogId = id;
        this.actionType = type;
        this.obj = object;
    }
}
