/*
 * Callbacks for new-message push responses and for changes in chat input state between a sender
 * and a receiver.
 */
package com.teldetix.aclib.trans.listener;

import com.teldetix.aclib.proto.ACPrivateChatRpc;

public interface ACSysReceiverListener {

    //接收到新消息推送
    void newMessagePush(ACPrivateChatRpc.NewMessagePushResp newMessagePushResp);

    //聊天输入
    void chatInput(Long senderId,String receiverId, boolean state);


}
