package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * value is the SparseArray key in SocketDispatcherImpl, so each constant needs a distinct value.
 * Gaps between groups are fine.
 */
public enum  DispatcherId {
    /*
     * dispatch worker for socket task
     */
    SocketStartConnectServer(10), // start connect server
    SocketReconnectServer(11), //reconnect server
    SocketStopConnectServer(12), // stop connect server
    SocketStartHandshake(20), //start handshake
    SocketReHandshake(21), // rehandshake

    /*
     * dispatcher worker for other task
     */
    LoginChange(30), // check login status while account change
    LoginCheck(31), // check login status
    CheckCompressMsg(32), // check compress messages
    CalibrateServerTime(33),
    AppSetup(34);

    int value;

    DispatcherId(int value) {
        this.value = value;
    }
}
