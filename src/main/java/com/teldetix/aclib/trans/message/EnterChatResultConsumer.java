/*
 * Handles the server's answer to an enter-chat request by bringing the cached dialog in line with
 * it. Only a response with errorCode 0 whose payload is an EnterGroupChatResp is used, so a
 * private-chat reply leaves the dialog untouched. The kick flag and the message lifetime are
 * compared with the local dialog. Only when one of them changed is the dialog saved to cache and
 * database and passed to the conversation listeners.
 */
package com.teldetix.aclib.trans.message;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import io.reactivex.functions.Consumer;

public final class EnterChatResultConsumer implements Consumer {

    public final Long dialogId;

    public EnterChatResultConsumer(Long dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Response r = (Response) obj;
        if (r.errorCode == 0 && (r.getResp() instanceof ACGroupChatRpc.EnterGroupChatResp)) {
            ACGroupChatRpc.EnterGroupChatResp resp = (ACGroupChatRpc.EnterGroupChatResp) r.getResp();
            boolean needUpdate = false;
            LDialog groupChat = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId.longValue());
            // kickFlag should be the inverse of the member flag, so equal values mean the local
            // copy is out of date. Example: kickFlag true and memberFlag true gives kickFlag
            // false.
            if (groupChat.kickFlag == resp.getMemberFlag()) {
                groupChat.kickFlag = !resp.getMemberFlag();
                needUpdate = true;
            }
            // With the lifetime flag set, a zero local lifetime takes the server value. Without the
            // flag, a nonzero one is reset to 0.
            if (groupChat.getMessageLifetime() == 0 && resp.getGroupMessageLifetimeFlag()) {
                groupChat.messageLifetime = resp.getGroupMessageLifetime();
                needUpdate = true;
            } else if (groupChat.getMessageLifetime() != 0 && !resp.getGroupMessageLifetimeFlag()) {
                groupChat.messageLifetime = 0;
                needUpdate = true;
            }
            // An unchanged dialog skips both the database write and the conversation event.
            if (needUpdate) {
                ACDistributionCenter.getInstance().putDialogAndDB(groupChat);
                SDKListenerEventSub.getInstance().dealConversation(groupChat);
            }
        }
    }
}
