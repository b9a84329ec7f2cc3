package com.teldetix.aclib.foundation.net.socket.dispatcher;

/**
 * When post is called with no args, run receives an empty array, not null.
 */
public interface ArgsRunnable {
    /**
     * task process started when call socket dispatcher post
     *
     * @param args arguments for task run
     */
    void run(Object... args);

}
