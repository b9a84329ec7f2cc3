package com.teldetix.aclib.trans.listener;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import java.util.List;

/**
 * The listeners through which the SDK core reports to the client layer (ACClient).
 */
public interface SDKListener {

    /**
     * Connection state of the long connection.
     */
    interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "UNCONNECTED"),
            SUSPEND(3, "Connection suspended."),
            TIMEOUT(4, "Connection timed out."),
            KICKED_OFFLINE_BY_OTHER_CLIENT(6, "Login on the other device, and be kicked offline."),
            TOKEN_EXPIRED(7, "Token expired."),
            TOKEN_WILL_EXPIRE(8, "Token will expire."),
            SIGN_OUT(12, "Signed out."),
            OFF_LINE_MESSAGE_SYNC_START(13, "Offline message sync started.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }

            /**
             * The status with the given value; UNCONNECTED for an unknown one.
             */
            public static ConnectionStatus valueOf(int value) {
                for (ConnectionStatus status : values()) {
                    if (status.value == value) {
                        return status;
                    }
                }
                return UNCONNECTED;
            }
        }
    }

    /**
     * Received messages and the offline sync around them.
     */
    interface OnReceiveMessageWrapperListener {

        boolean onReceivedMessage(List<LMessage> message);

        void onOfflineMessageSyncStart();

        void onOfflineMessageSyncFinish();
    }

    /**
     * Pushes that the connection delivers for the notification bar.
     */
    interface ReceivePushListener {

        void onReceived(Object data);
    }
}
