/*
 * Tags a dialog id with one of nine chat action codes and an optional untyped payload. The
 * constructors name the id parameter uin but store it as dialogId, which getDialogId returns.
 */
package org.mp.business.event;

public class MPChatEvent {

    private int actionType;
    private long dialogId;
    private Object obj;

    /**
     * Codes run contiguously from 1 to 9, one per case a receiver can switch on through
     * getActionType.
     */
    public final static int EVENT_SGCHAT_ADDMSG =1;
    public final static int EVENT_SGCHAT_UPDATE =2;
    public final static int EVENT_SGCHAT_LONGAT =3;
    public final static int EVENT_SGCHAT_DELETE =4;
    public final static int EVENT_SGCHAT_CLEAR =5;
    public final static int EVENT_SGCHAT_VOICE =6;
    public final static int EVENT_SGCHAT_INFO_UPDATE  =7;
    public final static int EVENT_SGCHAT_BATCH_DELETE  =8;
    public final static int EVENT_SGCHAT_COLLECTION  =9;

    /**
     * Leaves obj null until setObj is called.
     */
    public MPChatEvent(long uin, int type) {
        dialogId=uin;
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

    public MPChatEvent(long uin, int type, Object object) {
        this.dialogId = uin;
        this.actionType = type;
        this.obj = object;
    }
}
