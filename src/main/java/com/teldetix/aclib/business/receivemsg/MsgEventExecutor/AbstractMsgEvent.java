/*
 * An empty abstract base type with no fields or methods.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

public abstract class AbstractMsgEvent{
}
