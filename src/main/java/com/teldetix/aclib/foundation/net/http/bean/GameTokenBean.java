/*
 * Holds three strings, an open id, a room id and a room token, as a Serializable bean; each is
 * private, null until set and reachable only through its getter and setter.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import java.io.Serializable;

public class GameTokenBean implements Serializable {

    private String openId;
    private String roomId;
    private String roomToken;

    public String getOpenId() {
        return openId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }
}
