package com.teldetix.aclib.foundation.net.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.net.socket.interfaces.Connectivity;

/**
 * Turns the system's screen and connectivity broadcasts into events for the socket layer:
 * Screen with a Boolean (screen on), Network with a Connectivity.State.
 */
public class SysNotificationEventCenter {

    public enum EventType {
        Screen,
        Network
    }

    public interface SysNotificationEventChangedListener {
        void onSysNotificationEventChanged(EventType eventType, Object param);
    }

    private static final class Holder {
        static final SysNotificationEventCenter INSTANCE = new SysNotificationEventCenter();
    }

    public static SysNotificationEventCenter getInstance() {
        return Holder.INSTANCE;
    }

    private volatile SysNotificationEventChangedListener listener;
    private Context appContext;
    private Connectivity.State lastNetworkState;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                fire(EventType.Screen, Boolean.TRUE);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                fire(EventType.Screen, Boolean.FALSE);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Connectivity.State state = NetworkUtil.isConnected(context)
                        ? Connectivity.State.CONNECTED : Connectivity.State.DISCONNECTED;
                // Sticky and repeated broadcasts report no change.
                if (state != lastNetworkState) {
                    lastNetworkState = state;
                    fire(EventType.Network, state);
                }
            }
        }
    };

    private SysNotificationEventCenter() {
    }

    /**
     * Registers for the broadcasts once; later calls do nothing.
     */
    public synchronized void init(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastNetworkState = NetworkUtil.isConnected(appContext) ? Connectivity.State.CONNECTED : Connectivity.State.DISCONNECTED;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(receiver, filter);
    }

    public void setSysNotificationEventChangedListener(SysNotificationEventChangedListener listener) {
        this.listener = listener;
    }

    private void fire(EventType type, Object param) {
        SysNotificationEventChangedListener l = listener;
        if (l != null) {
            l.onSysNotificationEventChanged(type, param);
        }
    }
}
