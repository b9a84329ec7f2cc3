/*
 * Lazily creates one process-wide instance that holds the application context and a
 * ReleaseAddressManager, and forwards each address query and update to that manager. Connect
 * results are passed on only while NetworkUtil reports a connection; otherwise they are logged and
 * dropped.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.content.Context;
import android.util.Log;

import com.teldetix.aclib.foundation.net.NetworkUtil;

import java.util.List;

/**
 * <p>Singleton access to the address manager used for socket connect</p>
 */
public class SocketAddressManager {

    /**
     * Volatile so that the unlocked first null check in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile SocketAddressManager sInstance;
    private Context context;
    private AddressManager manager;

    private SocketAddressManager(Context context) {
        this.context = context;
        manager = new ReleaseAddressManager(context);
        // init runs once here, before the instance is assigned to sInstance and becomes visible to
        // other callers.
        manager.init();
    }

    public static SocketAddressManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SocketAddressManager.class) {
                if (sInstance == null) {
                    // Storing the application context rather than the caller's keeps the singleton
                    // from holding a short-lived component such as an Activity.
                    Context appContext = context.getApplicationContext();
                    sInstance = new SocketAddressManager(appContext);
                }
            }
        }
        return sInstance;
    }

    public SocketAddress getNext() {
        return manager.getNext();
    }

    public String[] getRemoterAddress() {
        return manager.getRemoterAddress();
    }

    public boolean isDebugEnv() {
        return manager.isDebugEnv();
    }

    public List<String> getEscapeDoorUrl() {
        return manager.getEscapeDoorUrl();
    }

    public String getPowerfulAddress() {
        return manager.getPowerfulAddress();
    }

    public void setConnectedResult(boolean connected, long elapsed) {
        // With no network, a failed connect says nothing about the address, so the result is not
        // recorded.
        if (NetworkUtil.isConnected(context)) {
            manager.setConnectedResult(connected, elapsed);
        } else {
            Log.e("AddressManager", " 网络不可用, 不用更改地址连接");
        }
    }

    public void updateAddressList(List<SocketAddress> addressList, int reachNetwork) {
        manager.updateAddressList(addressList, reachNetwork);
    }

    public void updateEscapeDoorUrl(List<String> escapeDoorUrl) {
        manager.updateEscapeDoorUrl(escapeDoorUrl);
    }

    public void updateForeignIpList(List<SocketAddress> foreignIpList) {
        manager.updateForeignIpList(foreignIpList);
    }

    public void updateAntiDosAttackIpList(List<SocketAddress> antiDosAttackIpList) {
        manager.updateAntiDosAttackIpList(antiDosAttackIpList);
    }

    public String getCurrentAddressString() {
        return manager.getCurrentAddressString();
    }
}
