/*
 * Tags a numeric uin with one of eleven action codes and an optional untyped payload. Unlike the
 * dialog events, the id is kept as uin and read through getUin, and the two-argument constructor
 * leaves obj null.
 */
package org.mp.business.event;

public class VoiceChatEvent {

    private int actionType;
    private long uin;
    /**
     * Set only through setObj or the three-argument constructor.
     */
    private Object obj;


    /**
     * Codes run contiguously from 1 to 11; any value outside that range matches none of these
     * constants.
     */
    public final static int EVENT_CANCEL = 1;
    public final static int EVENT_TIMEOUT = 2;
    public final static int EVENT_REJECT = 3;
    public final static int EVENT_STOP_CALL = 4;
    public final static int EVENT_CALL_TIMEOUT = 5;
    public final static int EVENT_SELF_JOIN_CHANNEL = 6;
    public final static int EVENT_OTHER_JOIN_CHANNEL = 7;
    public final static int EVENT_OTHER_CLOSE_CALL= 8;
    public final static int EVENT_REFRESH_CHAT_TIME= 9;
    public final static int EVENT_END_CALL= 10;
    public final static int EVENT_END_CALL1= 11;



    public VoiceChatEvent(long uin, int type) {
        this.uin=uin;
        actionType=type;
    }

    public int getActionType() {
        return actionType;
    }

    public Object getObj() {
        return obj;
    }

    public long getUin() {
        return uin;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public VoiceChatEvent(long uin, int type, Object object) {
        this.uin = uin;
        this.actionType = type;
        this.obj = object;
    }
}
