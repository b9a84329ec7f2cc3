/*
 * Turns each core connection-status change into calls on every non-null connection listener in
 * ListenerRegistry, passing fixed codes for the disconnect and logout cases. ACClient.init
 * installs it on the core client.
 */
package com.teldetix.aclib.client;

import com.teldetix.aclib.trans.listener.ListenerRegistry;
import com.teldetix.aclib.trans.listener.ACConnectionListener;
import com.teldetix.aclib.trans.listener.SDKListener;

public final class ConnectionStatusForwarder implements SDKListener.ConnectionStatusListener {

    @Override
    public final void onChanged(SDKListener.ConnectionStatusListener.ConnectionStatus status) {

        // A null status returns before any listener is touched.
        if (status == null) {
            return;
        }

        if (ListenerRegistry.getInstance().listeners == null) {
            return;
        }

        for (ACConnectionListener listener : ListenerRegistry.getInstance().listeners) {

            if (listener == null) {
                continue;
            }

            // Every listed case ends with continue, which moves to the next listener. Without it,
            // control would fall through into the following case's calls.
            switch (status) {
                case CONNECTED:
                    listener.onConnected();
                    continue;
                case SUSPEND:
                    listener.onDisconnected(2);
                    continue;
                case TOKEN_EXPIRED:
                    listener.onTokenExpired();
                    continue;
                case TOKEN_WILL_EXPIRE:
                    listener.onTokenWillExpire();
                    continue;
                case TIMEOUT:
                    listener.onDisconnected(301);
                    continue;
                case SIGN_OUT:
                    // 退出登录后同时通知断开连接
                    listener.onLogout(216);
                    listener.onDisconnected(301);
                    continue;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    listener.onLogout(217);
                    continue;
                // Any status not listed above maps to onConnecting.
                default:
                    listener.onConnecting();

            }

        }

    }

}
