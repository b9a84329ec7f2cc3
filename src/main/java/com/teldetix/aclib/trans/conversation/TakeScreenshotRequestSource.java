/*
 * Builds and sends the take-screenshot setting request for one conversation when an Observable
 * subscribes. isGroup selects the group request keyed by groupId or the private request keyed by
 * destId, and both carry screenshotFlag. The reply enters the stream through
 * TakeScreenshotResponseCallback and is read by TakeScreenshotResultMapper, built with the same
 * values.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class TakeScreenshotRequestSource implements ObservableOnSubscribe<Response> {
    public final boolean isGroup;
    public final long dialogId;
    public final boolean screenshotFlag;

    public TakeScreenshotRequestSource(boolean isGroup, long dialogId, boolean screenshotFlag) {
        this.isGroup = isGroup;
        this.dialogId = dialogId;
        this.screenshotFlag = screenshotFlag;
    }

    @Override
    public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
        GeneratedMessageLite message;
        if (isGroup) {
            final ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigReq.Builder builder = ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigReq.newBuilder();
            builder.setGroupId(dialogId);
            builder.setTakeScreenshotFlag(screenshotFlag);
            message = builder.build();
        } else {
            final ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigReq.Builder builder = ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigReq.newBuilder();
            builder.setDestId(dialogId);
            builder.setTakeScreenshotFlag(screenshotFlag);
            message = builder.build();
        }
        // The request goes out on each subscription, on the scheduler set by subscribeOn, which
        // ConversationHandler sets to io.
        ACNettyEndpoint.getInstance().sendRequest(message, new TakeScreenshotResponseCallback(emitter));
    }
}
