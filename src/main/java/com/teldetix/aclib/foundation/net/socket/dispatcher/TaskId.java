package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * value equals ordinal() for every constant, 0 to 9. Reordering constants changes ordinal but not
 * value.
 */
public enum TaskId {
    Socket(0) // socket config task
    ,
    SocketTimeout(1) // socket timeout
    ,
    Handshake(2) // send handshake after socket connected
    ,
    SendMsg(3) // send msg to remote(except ping, handshake)
    ,
    Ping(4), // Ping to host
    ServerExcept(5) // an exception occurred process-task in server
    ,
    IPChanged(6) // ip address has been changed
    ,
    Logout(7) // logout at remote
    ,
    ServerStop(8) // server stop
    ,
    ClientLogout(9); // send to server the client will logout

    public int value;

    TaskId(int value) {
        this.value = value;
    }
}
