/*
 * Callbacks for conversation events; ConversationUpdateTask calls onConversationUpdate on every
 * registered listener.
 */
package com.teldetix.aclib.trans.listener;

public interface ACConversationListener {

    //收到新的会话
    void onFirstConversation();

    //更新
    void onConversationUpdate();

    //会话已读
    void onConversationRead(Long conversationId, Long memberId);
}
