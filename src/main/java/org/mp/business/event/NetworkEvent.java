/*
 * Reports a single connection state flag, set once by the constructor.
 */
package org.mp.business.event;

public class NetworkEvent {
    public boolean isConnectOk;

    public NetworkEvent(boolean connectOk) {
        isConnectOk = connectOk;
    }
}
