package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * Tasks with equal keys share one queue of futures, and the first to run cancels the rest.
 */
public interface RunOnceTask extends Runnable {

    /**
     * if multi such task need to be done at once use same key
     *
     * @return task key
     */
    String getKey();

}
