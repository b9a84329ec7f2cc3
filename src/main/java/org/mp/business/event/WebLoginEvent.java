package org.mp.business.event;

/**
 * 网页登陆 事件
 */
public class WebLoginEvent {
    /**
     * true 已登陆 false 未确认登陆
     */
    public boolean isLogin = false;

    /**
     * Replaces the false default with the argument.
     */
    public WebLoginEvent(boolean login) {
        isLogin = login;
    }
}
