/*
 * Declares network status queries for an Android context, plus the connection-state and
 * network-type enums.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

import android.content.Context;

public interface Connectivity {

    void init(Context appContext);

    State getState();

    boolean isNetworkConnected();

    boolean isWifiConnected();

    boolean isMobileConnected();

    int getConnectedType();

    enum State {
        CONNECTING,
        CONNECTED,
        SUSPENDED,
        DISCONNECTING,
        DISCONNECTED,
        UNKNOWN
    }

    /**
     * Each type pairs a numeric code with a text label; UNKNOWN uses -1.
     */
    enum Type {
        TYPE_WIFI(0, "wifi"),
        TYPE_MOBILE(1, "mobile"),
        UNKNOWN (-1, "unknown");

        public int value;
        public String info;

        Type(int value, String info) {
            this.value = value;
            this.info = info;
        }
    }
}
