/*
 * Collects Netty channel handlers in insertion order through a chainable addLast, for later
 * retrieval as one list.
 */
package com.teldetix.aclib.foundation.net.socket.handler;

import io.netty.channel.ChannelHandler;

import java.util.ArrayList;
import java.util.List;

public class ChannelHandlerManager {

    List<ChannelHandler> paddingHandlers;

    private ChannelHandlerManager() {
        paddingHandlers = new ArrayList<>();
    }

    public static ChannelHandlerManager newInstance() {
        return new ChannelHandlerManager();
    }

    public ChannelHandlerManager addLast(ChannelHandler handler) {
        paddingHandlers.add(handler);
        return this;
    }

    /**
     * Returns the internal list itself rather than a copy, so changes the caller makes to it show
     * up in later calls.
     */
    public List<ChannelHandler> getAllHandler() {
        return paddingHandlers;
    }
}
