/*
 * Tags a dialog id with one of the action codes below and an optional untyped payload. The short
 * constructor leaves the payload null, and all three fields can be changed after construction
 * through setters.
 */
package org.mp.business.event;

public class DialogEvent {

    private int actionType;
    private long dialogId;
    private Object obj;

    /**
     * Codes are not contiguous: 5 to 8 are unused, NOMORE is 9 and DETAIL_MEMBER_UPDATE is 10, so
     * check the exact constant rather than a range.
     */
    public final static int EVENT_DIALOG_UPDATE =1;
    public final static int EVENT_DIALOG_DELETE =2;
    public final static int EVENT_DIALOG_ADD =3;
    public final static int EVENT_DIALOG_DETAIL =4;
    public final static int EVENT_DIALOG_DETAIL_MEMBER_UPDATE = 10;
    public final static int EVENT_DIALOG_NOMORE =9;
    public final static int EVENT_DIALOG_CLEAR_INPUT_TIP =11;
    public final static int EVENT_DIALOG_REFRESH =12;
    public final static int EVENT_DIALOG_DETAIL_MEMBER_BAN_TALK = 13;



    /**
     * Leaves obj null, so receivers reading getObj for events built this way must handle null.
     */
    public DialogEvent(long id, int type) {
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

    public DialogEvent(long id, int type, Object object) {
        this.dialogId=id;
        this.actionType=type;
        this.obj=object;
    }
}
