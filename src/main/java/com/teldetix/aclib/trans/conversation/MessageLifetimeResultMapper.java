/*
 * Checks only the transport error code of the lifetime reply. On success it stores the lifetime
 * from the reply body in the cached dialog and database, and it reports the outcome to the
 * callback itself instead of leaving that to a subscriber.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.trans.callback.ACCallBack;

import io.reactivex.functions.Function;

public final class MessageLifetimeResultMapper implements Function<Object, Boolean> {
    public final long dialogId;
    public final int conversationType;
    public final ACCallBack back;

    public MessageLifetimeResultMapper(long dialogId, int converType, ACCallBack back) {
        this.dialogId = dialogId;
        this.conversationType = converType;
        this.back = back;
    }

    @Override
    public Boolean apply(Object object) throws Exception {
        boolean success = false;
        final Response response = (Response) object;
        if (response.errorCode == 0) {
            success = true;
            // The stored value is the one the server returns, not the requested flag. The body
            // must be an UpdateGroupMessageLifetimeFlagResp or the cast throws.
            final ACGroupChatRpc.UpdateGroupMessageLifetimeFlagResp resp = (ACGroupChatRpc.UpdateGroupMessageLifetimeFlagResp) response.getResp();
            final LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId, conversationType, false);
            if (dialog != null) {
                dialog.setMessageLifetime(resp.getGroupMessageLifetime());
                ACDistributionCenter.getInstance().putDialogAndDB(dialog);
            }
        }
        if (back != null) {
            if (success) {
                back.onSuccess();
            } else {
                // Failure carries code 1 and an empty message.
                back.onError(1, "");
            }
        }
        return success;
    }
}
