/*
 * Carries one of three action codes and an optional untyped payload, with no id. The one-argument
 * constructor leaves the payload null.
 */
package org.mp.business.event;

/**
 * 修改Setting事件
 */
public class SettingEvent {

    private int actionType;
    /**
     * Receivers must cast this to whatever type the sender set.
     */
    private Object obj;

    public final static int EVENT_MINE_SECURITY_NOTIFY =1;
    public final static int EVENT_MINE_COMMON_NOTIFY =2;
    public final static int EVENT_CONTACT_COMMON_NOTIFY =3;

    public SettingEvent(int type) {
        actionType=type;
    }

    public int getActionType() {
        return actionType;
    }

    public Object getObj() {
        return obj;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public SettingEvent(int type, Object object) {
        this.actionType = type;
        this.obj = object;
    }
}
