/*
 * Turns the burn-after-reading server reply into a success Boolean and, on success, writes the new
 * settings into the cached dialog and the database. It is built with the same values as
 * BurnAfterReadingRequestSource, so the stored values match what was sent.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.functions.Function;

public final class BurnAfterReadingResultMapper implements Function<Object, Boolean> {
    public final boolean isGroup;
    public final long dialogId;
    public final long burnTime;
    public final boolean burnFlag;

    public BurnAfterReadingResultMapper(long dialogId, long burnTime, boolean isGroup, boolean burnFlag) {
        this.isGroup = isGroup;
        this.dialogId = dialogId;
        this.burnFlag = burnFlag;
        this.burnTime = burnTime;
    }

    @Override
    public Boolean apply(Object object) throws Exception {
        boolean success = false;

        final Response response = (Response) object;
        int errCode = response.errorCode;
        // A reply body overrides the transport error code, and its type must match isGroup or the
        // cast throws ClassCastException. Example: transport code 0 with a body code of 5 counts
        // as failure.
        GeneratedMessageLite message = response.resp;
        if (message != null) {
            errCode = isGroup ? ((ACGroupChatRpc.UpdateGroupChatDialogBurnAfterReadingConfigResp) message).getErrorCode() : ((ACPrivateChatRpc.UpdatePrivateChatDialogBurnAfterReadingConfigResp) message).getErrorCode();
        }

        if (errCode == 0) {
            success = true;
            LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId);
            if (dialog != null) {
                dialog.burnAfterReadingFlag = burnFlag;
                dialog.burnAfterReadingTime = burnTime;
                // Turning burn on also forces the screenshot flag on; turning it off leaves that
                // flag as it was.
                if (burnFlag) {
                    dialog.takeScreenshotFlag = true;
                }
                ACDistributionCenter.getInstance().putDialogAndDB(dialog);
            }
        }

        return success;
    }
}
