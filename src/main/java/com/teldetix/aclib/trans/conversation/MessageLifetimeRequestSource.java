/*
 * Sends the group message-lifetime flag request when an Observable subscribes, with dialogId as
 * the group id. No private-chat request is built. MessageLifetimeResponseCallback pushes the reply
 * into the stream, and MessageLifetimeResultMapper interprets it.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class MessageLifetimeRequestSource implements ObservableOnSubscribe<Response> {
    public final long dialogId;
    public final boolean lifetimeFlag;

    public MessageLifetimeRequestSource(long dialogId, boolean lifetimeFlag) {
        this.dialogId = dialogId;
        this.lifetimeFlag = lifetimeFlag;
    }

    @Override
    public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
        final ACGroupChatRpc.UpdateGroupMessageLifetimeFlagReq.Builder builder = ACGroupChatRpc.UpdateGroupMessageLifetimeFlagReq.newBuilder();
        builder.setGroupId(dialogId);
        builder.setGroupMessageLifetimeFlag(lifetimeFlag);
        // The request goes out once per subscription, on the scheduler chosen by subscribeOn.
        ACNettyEndpoint.getInstance().sendRequest(builder.build(), new MessageLifetimeResponseCallback(emitter));
    }
}
