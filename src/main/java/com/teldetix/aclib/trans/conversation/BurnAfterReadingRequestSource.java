/*
 * Builds and sends the burn-after-reading settings request for one conversation when an RxJava
 * Observable subscribes to it. isGroup picks the group request, where dialogId goes into groupId,
 * or the private request, where it goes into destId. Both requests carry the same time and flag.
 * The server reply enters the stream through BurnAfterReadingResponseCallback, and
 * BurnAfterReadingResultMapper, built with the same four values, reads it.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class BurnAfterReadingRequestSource implements ObservableOnSubscribe<Response> {
    public final boolean isGroup;
    public final long dialogId;
    public final long burnTime;
    public final boolean burnFlag;

    public BurnAfterReadingRequestSource(long dialogId, long burnTime, boolean isGroup, boolean burnFlag) {
        this.isGroup = isGroup;
        this.dialogId = dialogId;
        this.burnTime = burnTime;
        this.burnFlag = burnFlag;
    }

    @Override
    public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
        GeneratedMessageLite message;
        if (isGroup) {
            final ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigReq.Builder builder = ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigReq.newBuilder();
            builder.setGroupId(dialogId);
            builder.setBurnAfterReadingTime(burnTime);
            builder.setBurnAfterReadingFlag(burnFlag);
            message = builder.build();
        } else {
            final ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigReq.Builder builder = ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigReq.newBuilder();
            builder.setDestId(dialogId);
            builder.setBurnAfterReadingFlag(burnFlag);
            builder.setBurnAfterReadingTime(burnTime);
            message = builder.build();
        }
        // Sending happens inside subscribe, so it runs on the scheduler chosen by subscribeOn (io
        // in ConversationHandler), and each new subscription sends again.
        ACNettyEndpoint.getInstance().sendRequest(message, new BurnAfterReadingResponseCallback(emitter));
    }
}
