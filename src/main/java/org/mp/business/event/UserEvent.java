/*
 * Tags a user id with one of three action codes and an optional untyped payload, keyed by user
 * rather than by dialog. The two-argument constructor leaves obj null.
 */
package org.mp.business.event;

public class UserEvent {

    private int actionType;
    private long userId;
    private Object obj;

    /**
     * Codes 1 to 3 are contiguous; a receiver switches on getActionType to pick among them.
     */
    public final static int EVENT_UPDATE_ALIAS =1;
    public final static int EVENT_UPDATE_INFO =2;
    public final static int EVENT_UPDATE_INVITE_PONIT =3;

    public UserEvent(long userId, int type) {
        this.userId=userId;
        actionType=type;
    }

    public int getActionType() {
        return actionType;
    }

    public Object getObj() {
        return obj;
    }

    public long getUserId() {
        return userId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public UserEvent(long userId, int type, Object object) {
        this.userId = userId;
        this.actionType = type;
        this.obj = object;
    }
}
