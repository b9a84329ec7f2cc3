/*
 * Callback contract for connection lifecycle events. Implementers must handle disconnect,
 * connecting and connected, while the token, logout and offline-sync callbacks default to doing
 * nothing.
 */
package com.teldetix.aclib.trans.listener;

/**
 * <p> 连接监听器
 */
public interface ACConnectionListener {

    void onDisconnected(int errorCode);

    void onConnecting();

    void onConnected();

    default void onTokenWillExpire(){};

    // 登陆过期
    default void onTokenExpired(){};

    default void onLogout(int code){};

    /**
     * 离线消息同步开始
     */
    default void onOfflineMessageSyncStart(){};

    /**
     * 离线消息同步完成
     */
    default void onOfflineMessageSyncFinish(){};

}
