/*
 * Builds and sends the enter-chat request when the Observable is subscribed. The dialog's
 * conversation type picks the message. Group chats send EnterGroupChatReq with the id as group id,
 * and every other type sends EnterPrivateChatReq with it as destination id.
 * EnterChatResponseEmitter routes the reply to the emitter. Nothing here completes the stream or
 * emits an error.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EnterChatSubscribe implements ObservableOnSubscribe<Response> {

    public final LDialog dialog;

    public final Long dialogId;

    public EnterChatSubscribe(LDialog dialog, Long dialogId) {
        this.dialog = dialog;
        this.dialogId = dialogId;
    }

    @Override
    public final void subscribe(ObservableEmitter<Response> emitter) throws Exception {
        final GeneratedMessageLite.Builder builder;
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            builder = ACGroupChatRpc.EnterGroupChatReq.newBuilder();
            ((ACGroupChatRpc.EnterGroupChatReq.Builder) builder).setGroupId(dialogId);
        } else {
            builder = ACPrivateChatRpc.EnterPrivateChatReq.newBuilder();
            ((ACPrivateChatRpc.EnterPrivateChatReq.Builder) builder).setDestId(dialogId);
        }
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new EnterChatResponseEmitter(emitter));
    }
}
