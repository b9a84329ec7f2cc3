/*
 * Handles one message of type T, returning a boolean result.
 */
package com.teldetix.aclib.foundation.net.socket.interfaces;

/**
 * 事件消息处理
 *
 */
public interface MsgEventHandler<T> {

    boolean onHandle(T msg);
}
