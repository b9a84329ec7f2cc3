/*
 * Turns the take-screenshot reply into a success Boolean and, on success, stores screenshotFlag in
 * the cached dialog and the database.
 */
package com.teldetix.aclib.trans.conversation;

import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.Response;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.google.protobuf.GeneratedMessageLite;

import io.reactivex.functions.Function;

public final class TakeScreenshotResultMapper implements Function<Object, Boolean> {
    public final boolean isGroup;
    public final long dialogId;
    public final boolean screenshotFlag;

    public TakeScreenshotResultMapper(boolean isGroup, long dialogId, boolean screenshotFlag) {
        this.isGroup = isGroup;
        this.dialogId = dialogId;
        this.screenshotFlag = screenshotFlag;
    }

    @Override
    public Boolean apply(Object object) throws Exception {
        boolean success = false;

        final Response response = (Response) object;
        int errCode = response.errorCode;
        // A reply body overrides the transport code, and its type must match isGroup or the cast
        // throws ClassCastException. Example: transport code 0 with a body code of 3 returns false
        // and leaves the dialog untouched.
        GeneratedMessageLite message = response.resp;
        if (message != null) {
            errCode = isGroup ? ((ACGroupChatRpc.UpdateGroupChatDialogTakeScreenshotConfigResp) message).getErrorCode() : ((ACPrivateChatRpc.UpdatePrivateChatDialogTakeScreenshotConfigResp) message).getErrorCode();
        }

        if (errCode == 0) {
            success = true;
            LDialog dialog = ACDistributionCenter.getInstance().getOrCreateDialog(dialogId);
            // Success is returned even when no dialog came back, because only the server outcome
            // decides the result.
            if (dialog != null) {
                dialog.takeScreenshotFlag = screenshotFlag;
                ACDistributionCenter.getInstance().putDialogAndDB(dialog);
            }
        }

        return success;
    }
}
