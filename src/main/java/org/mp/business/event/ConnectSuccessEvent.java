package org.mp.business.event;

/**
 * 连接聊天服务器成功 状态
 */

public class ConnectSuccessEvent {
}
