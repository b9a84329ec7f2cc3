/*
 * Sends a dialog's current mute flag to the server as the last step of the mute chain, after
 * DialogSaver has stored the dialog. A conversationType equal to the GroupChat code gets the group
 * request keyed by groupId, and every other type gets the private request keyed by destId. The
 * reply goes to NoDisturbCallback, and nothing is emitted downstream.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public final class MuteConfigSender implements Consumer<LDialog> {
    @Override
    public void accept(@NonNull LDialog dialog) throws Exception {
        final GeneratedMessageLite message;
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            final ACGroupChatRpc.UpdateGroupChatDialogMuteConfigReq.Builder builder = ACGroupChatRpc.UpdateGroupChatDialogMuteConfigReq.newBuilder();
            builder.setGroupId(dialog.dialogId);
            builder.setMuteFlag(dialog.muteFlag);
            message = builder.build();
        } else {
            final ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigReq.Builder builder = ACPrivateChatRpc.UpdatePrivateChatDialogMuteConfigReq.newBuilder();
            builder.setDestId(dialog.dialogId);
            builder.setMuteFlag(dialog.muteFlag);
            message = builder.build();
        }
        ACNettyEndpoint.getInstance().sendRequest(message, new NoDisturbCallback());
    }
}
