package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * In SocketDispatcherImpl, futures sharing a key are cancelled together when one of them runs.
 */
public interface ArgsRunOnceTask extends ArgsRunnable {

    /**
     * if multi such task need to be done at once use same key
     *
     * @return task key
     */
    String getKey();

}
