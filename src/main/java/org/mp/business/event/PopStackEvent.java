/*
 * Holds one unchangeable action code, meant to be 1 or 2 from the constants below; the constructor
 * does not check the value.
 */
package org.mp.business.event;

/**
 * Pop页面绑定
 */

public class PopStackEvent {
    private int actionType;

    public static final int EVENT_MINE_POP_SMS = 1;
    public static final int EVENT_MINE_POP_ALL = 2;

    public PopStackEvent(int type) {
        this.actionType = type;
    }

    public int getActionType() {
        return actionType;
    }
}
