/*
 * A Runnable that carries a long token used for routing.
 */
package com.teldetix.aclib.business.receivemsg.MsgEventExecutor;

public interface TokenRunnable extends Runnable{
    /*
    * 获取 Token 值
    */
    long getToken();
}
