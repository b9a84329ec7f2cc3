/*
 * Base for notifications that turn a stored message into a recall placeholder. Subclasses supply
 * the target message id and the operator's name. handleNotification loads that message and
 * rewrites it to carry this notification's JSON. It then deletes the message's media file, saves
 * it and reports it to the SDK listener. When the message is the dialog's top message, it also
 * refreshes the dialog summary to match.
 */
package com.teldetix.aclib.xlnet;

import android.text.TextUtils;

import com.teldetix.aclib.bean.msgcontent.UserInfo;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public abstract class RecallNotificationObject extends ACXLNotificationObject implements ACXLNotificationObject.HandleNotify {

    public UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public abstract String getOperatorName();

    @Override
    public String getText() {
        return "";
    }

    @Override
    public void handleNotification(long dialogId) {
        // An id of zero means there is no target message, so nothing is changed or reported.
        if (getMsgId() == 0l) {
            return;
        }

        ACDBOperationCenter operationCenter = ACDBOperationCenter.getInstance();
        LMessage pc = operationCenter.getMessageById(getMsgId());
        // A recall for a message not held locally is ignored, and the dialog is left untouched as
        // well.
        if (pc == null) {
            return;
        }

        // Overwrites the message in place. The content becomes this notification serialized to
        // JSON, and the post content and media attribute are cleared, so none of the original body
        // remains in these fields.
        pc.senderCategory = 1;
        pc.mediaConstructor = getConstructor();
        pc.msgPreContent = toJSONString();
        pc.msgPostContent = "";
        pc.mediaAttribute = "";

        // change display type to recall
        pc.displayType = -1;

        // delete old media file
        operationCenter.deleteFileByLocalId(pc.localId);
        // update message in DB
        operationCenter.updateMessageToDB(pc);


        // The listener gets a one-element list holding the message, and only after the message has
        // been saved to the database.
        ArrayList<LMessage> updatedMessages = new ArrayList<>();
        updatedMessages.add(pc);
        ACLogUtil.e("--------- begin to callback ,message=" + JSON.toJSONString(pc));
        SDKListenerEventSub.getInstance().dealRecallMessage(updatedMessages);

        // we also need update dialog top message if dialog.top_message.local_id == pc.local_id
        ACDistributionCenter dc = ACDistributionCenter.getInstance();
        // Matches on local id rather than server id. Because getOrCreateDialog is used, a missing
        // dialog is created before the check is made.
        LDialog dialog = dc.getOrCreateDialog(dialogId);
        if (dialog.topMsgLocalId == pc.localId) {
            dialog.topMsgStatus = 1;
            dialog.topMessageIsOut = pc.isOut;
            dialog.topMessageSrcUin = pc.srcUin;
            dialog.topMessageSendTime = pc.msgSendTime;
            dialog.topMessageMediaFlag = pc.mediaFlag;
            dialog.topMessageMediaConstructor = pc.mediaConstructor;
            // msgPreContent was just set to the JSON, so the preview takes the JSON unless it
            // serialized empty. mediaAttribute is only a fallback, and it was cleared above.
            dialog.topMessagePreContent = TextUtils.isEmpty(pc.msgPreContent) ? pc.mediaAttribute : pc.msgPreContent;
            dialog.topMessagePostContent = pc.msgPostContent;
            dialog.referenceFlag = 0;
            dc.putDialogAndDB(dialog);
        }

    }

    public abstract long getMsgId();


    @Override
    public int getDisplayType() {
        // The same display type is returned for every recall notification, and isVisibleNotify
        // reports them as not visible.
        return 10001;
    }

    @Override
    public boolean isVisibleNotify() {
        return false;
    }
}
