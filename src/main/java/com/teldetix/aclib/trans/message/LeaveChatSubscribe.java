/*
 * Builds and sends the leave-chat request when the Observable is subscribed, in the same way as
 * EnterChatSubscribe. Group chats send LeaveGroupChatReq keyed by group id, and any other
 * conversation type sends LeavePrivateChatReq keyed by destination id. LeaveChatResultEmitter
 * turns the reply into a success Boolean on the emitter. The stream is not completed here.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class LeaveChatSubscribe implements ObservableOnSubscribe<Boolean> {

    public final LDialog dialog;

    public final Long dialogId;

    public LeaveChatSubscribe(LDialog dialog, Long dialogId) {
        this.dialog = dialog;
        this.dialogId = dialogId;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        final GeneratedMessageLite.Builder builder;
        if (dialog.getConversationType() == ACConversation.ACConversationType.GroupChat.getCode()) {
            builder = ACGroupChatRpc.LeaveGroupChatReq.newBuilder();
            ((ACGroupChatRpc.LeaveGroupChatReq.Builder) builder).setGroupId(dialogId);
        } else {
            builder = ACPrivateChatRpc.LeavePrivateChatReq.newBuilder();
            ((ACPrivateChatRpc.LeavePrivateChatReq.Builder) builder).setDestId(dialogId);
        }
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new LeaveChatResultEmitter(emitter));
    }
}
