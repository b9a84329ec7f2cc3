/*
 * An EventBus message made of an int action type, one of the EVENT_ constants, and an optional
 * payload. The one-argument constructor leaves the payload null, so handlers that cast it, such as
 * the audio-route handler, need the two-argument form.
 */
package org.mp.dao.videocall;

public class VoiceCallEvent {
    public static final int EVENT_NETWORK_QUALITY = 1;
    public static final int EVENT_JOIN_CHANNEL_SELF = 2;// 加入自己
    public static final int EVENT_LEAVE_CHANNEL_SELF = 3;// 离开
    public static final int EVENT_JOIN_CHANNEL_OTHER = 4;// 加入别人
    public static final int EVENT_LEAVE_CHANNEL_OTHER = 5;// 对方已离开
    public static final int EVENT_VOICE_CALL_ERROR = 6;
    public static final int EVENT_AUDIO_ROUTE_CHANGED = 7;// 扬声器、耳机、听筒等
    public static final int EVENT_START_CALL_ACTIVITY = 8;// 启动语音电话界面


    private int actionType;
    /**
     * Untyped payload; each receiver casts it to the type it expects.
     */
    private Object obj;
    public VoiceCallEvent(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public Object getObj() {
        return obj;
    }

    public VoiceCallEvent(int actionType, Object obj) {
        this.actionType = actionType;
        this.obj = obj;
    }
}
