/*
 * Tags a dialog id with one of the two change kinds declared below.
 */
package org.mp.business.event;

public class ChangeEvent {

    private long dialogId;
    private int actionType;

    public static final int EVENT_CHANGE_GUILD_TYPE = 0;
    public static final int EVENT_CHANGE_CHAT_TYPE = 1;

    /**
     * Takes type first and id second, the reverse of the id-then-type order used by CommonEvent,
     * DialogEvent and the other id-carrying events here.
     */
    public ChangeEvent(int type, long id) {
        actionType=type;
        dialogId=id;
    }

    public int getActionType() {
        return actionType;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }
}
