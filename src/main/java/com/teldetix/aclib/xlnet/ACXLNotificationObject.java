/*
 * Models the notification payloads of a chat client as one abstract base with nested subclasses.
 * Each subclass reports a type code through getConstructor, plus a display type, a visibility flag
 * and display text. Classes that implement HandleNotify apply the notification to local state when
 * handleNotification is called with a dialog id. The acknowledgement classes update message
 * receive or read status through ACDialogsModel, while the burn-after-reading, screenshot and
 * message-lifetime classes rewrite fields of an LDialog and save it through ACDistributionCenter.
 * Visible group notices extend ACVisibleClickableTemplateIdNormalNotify, which turns template
 * params into names, pairs them with user ids and builds a SpannableString whose matched names
 * call a ClickableCallback when clicked.
 */
package com.teldetix.aclib.xlnet;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.teldetix.aclib.business.receivemsg.ClearMsgLifetimeTask;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.dao.dialogs.model.ACDialogsModel;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;
import com.alibaba.fastjson.JSON;

import app.chat.ClickListener;
import app.chat.ClickableLinkSpan;
import app.chat.MessageReadConsumer;
import app.chat.MessageUnreadConsumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Only getConstructor is abstract for every subclass; display type, visibility and text are fixed
 * by the intermediate bases below or by each concrete class, and the remaining methods here are
 * defaults.
 */
public abstract class ACXLNotificationObject {
    /**
     * Each concrete class returns its own static constructor field. Because the field is static
     * and not final, all instances of a class share one value, and reassigning it changes the
     * value for every instance.
     */
    public abstract int getConstructor();

    /**
     * The invisible base returns Integer.MAX_VALUE here, the visible normal bases and most visible
     * notices return 10001, and the red packet notice returns 10501.
     */
    public abstract int getDisplayType();

    //是否为可见消息
    public abstract boolean isVisibleNotify();

    //获取显示文本
    public abstract String getText();

    /**
     * Both overloads ignore the user id and role and only wrap the nickname in double quotes. For
     * example, Ann becomes "Ann" with the quotes included, and a null nickname becomes the quoted
     * word null through string concatenation.
     */
    public String getOperationName(long operatorUserId, String operatorNickName) {
        return "\"" + operatorNickName + "\"";
    }

    public String getOperationName(long operatorUserId, String operatorNickName, int operatorRole) {
        return "\"" + operatorNickName + "\"";
    }

    /**
     * fastjson serializes the runtime subclass, so the output holds its public fields and also
     * values from getters such as getConstructor, getText and getDisplayType.
     */
    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    /**
     * No class in this file overrides this, so every notification defined here reports false.
     */
    public boolean isCustomMessage() {
        return false;
    }

    /**
     * Base for notices never shown as chat items: visibility is false, text is empty and the
     * display type is Integer.MAX_VALUE. Subclasses only add getConstructor and their payload
     * fields.
     */
    public static abstract class InvisibleNotify extends ACXLNotificationObject {

        @Override
        public int getDisplayType() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isVisibleNotify() {
            return false;
        }

        @Override
        public String getText() {
            return "";
        }
    }

    /**
     * Fixes visibility to true and leaves display type and text for subclasses to supply.
     */
    public static abstract class VisibleNotify extends ACXLNotificationObject {

        @Override
        public boolean isVisibleNotify() {
            return true;
        }
    }

    /**
     * Adds the 10001 display type on top of VisibleNotify, leaving only text and getConstructor
     * abstract.
     */
    public static abstract class VisibleNormalNotify extends VisibleNotify {

        @Override
        public int getDisplayType() {
            return 10001;
        }
    }

    /**
     * Private chat arrival acknowledgement: it is never displayed and only updates stored message
     * status.
     */
    public static class SendPrivateChatArrivalAckNotification extends InvisibleNotify implements HandleNotify {

        public Long destId;
        public List<Long> msgIdList;

        public static int constructor = 1610678284;

        /**
         * Marks the listed messages as received through ACDialogsModel and subscribes a
         * MessageReadConsumer built from the dialog argument and the same id list. The destId
         * field is not read here; the consumer gets the argument instead.
         */
        @Override
        public void handleNotification(long destId) {
            List<Long> msgIdList = this.msgIdList;
            ACDialogsModel.updateMessageBeenReceive(msgIdList).subscribe(new MessageReadConsumer(destId, msgIdList));
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public Long getDestId() {
            return destId;
        }

        public List<Long> getMsgIdList() {
            return msgIdList;
        }

        public void setDestId(Long destId) {
            this.destId = destId;
        }

        public void setMsgIdList(List<Long> msgIdList) {
            this.msgIdList = msgIdList;
        }

        @Override
        public String toString() {
            return "SendPrivateChatArrivalAckNotification{" +
                    "destId=" + destId +
                    ", msgIdList=" + msgIdList +
                    '}';
        }
    }

    /**
     * Private chat read acknowledgement with the same shape as the arrival acknowledgement; it
     * differs only in the ACDialogsModel call and the consumer type.
     */
    public static class SendPrivateChatReadAckNotification extends InvisibleNotify implements HandleNotify {

        public Long destId;
        public List<Long> msgIdList;

        public static int constructor = 1610678285;

        /**
         * Marks the listed messages as read and subscribes a MessageUnreadConsumer built from the
         * dialog argument and the same id list. As in the arrival handler, the destId field is not
         * consulted.
         */
        @Override
        public void handleNotification(long destId) {
            List<Long> msgIdList = this.msgIdList;
            ACDialogsModel.updateMessageBeenRead(msgIdList).subscribe(new MessageUnreadConsumer(destId, msgIdList));
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public Long getDestId() {
            return destId;
        }

        public List<Long> getMsgIdList() {
            return msgIdList;
        }

        public void setDestId(Long destId) {
            this.destId = destId;
        }

        public void setMsgIdList(List<Long> msgIdList) {
            this.msgIdList = msgIdList;
        }

        @Override
        public String toString() {
            return "SendPrivateChatReadAckNotification{" +
                    "destId=" + destId +
                    ", msgIdList=" + msgIdList +
                    '}';
        }
    }

    /**
     * The argument is a dialog id. The state-changing handlers use it to look up or create the
     * LDialog, and the acknowledgement handlers use it to build their consumers. It is used
     * instead of any id field carried in the payload.
     */
    public interface HandleNotify {

        void handleNotification(long dialog);
    }

    /**
     * Extends VisibleTemplateIdNotify rather than the clickable base, so it offers no clickable
     * text. templateId and params are inherited from TemplateIdNotify, which is why the accessors
     * below refer to them without declaring them.
     */
    public static class ACTurnOnPrivateChatBurnAfterReadingNotification extends VisibleTemplateIdNotify implements HandleNotify {

        public long destUin;
        public long operatorUserId;
        public long burnAfterReadingTime;

        public static int constructor = 1610678274;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10001;
        }

        @Override
        public String getText() {
            return "";
        }

        /**
         * First gets or creates the dialog, then turns burn-after-reading on with the time from
         * the payload and saves it through putDialogAndDB. Only after that does it pass the dialog
         * to dealConversation, so the object handed on already carries the new flag and time.
         */
        @Override
        public void handleNotification(long dialog) {

            long burnAfterReadingTime = this.burnAfterReadingTime;

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.burnAfterReadingFlag = true;
            group.burnAfterReadingTime = burnAfterReadingTime;

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            SDKListenerEventSub.getInstance().dealConversation(group);
        }

        public long getDestUin() {
            return destUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOnPrivateChatBurnAfterReadingNotification{" +
                    "destUin=" + destUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Private turn-off counterpart; it does not override getText, so the empty text comes from
     * TemplateIdNotify.
     */
    public static class ACTurnOffPrivateChatBurnAfterReadingNotification extends VisibleTemplateIdNotify implements HandleNotify {

        public long destUin;
        public long operatorUserId;

        public static int constructor = 1610678275;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10001;
        }

        /**
         * Clears the flag and resets the time to 0L rather than keeping the old time, then saves
         * and passes on the dialog in the same order as the turn-on handler.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.burnAfterReadingFlag = false;
            group.burnAfterReadingTime = 0L;

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            SDKListenerEventSub.getInstance().dealConversation(group);
        }

        public long getDestUin() {
            return destUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOffPrivateChatBurnAfterReadingNotification{" +
                    "destUin=" + destUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Private screenshot switch: visible, not clickable, and it changes only takeScreenshotFlag.
     */
    public static class ACTurnOnPrivateChatTakeScreenshotNotification extends VisibleTemplateIdNotify implements HandleNotify {

        public long destUin;
        public long operatorUserId;

        public static int constructor = 1610678288;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10001;
        }

        /**
         * Sets takeScreenshotFlag and saves the dialog. Unlike the burn-after-reading handlers, it
         * does not call dealConversation afterwards.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.takeScreenshotFlag = true;

            ACDistributionCenter.getInstance().putDialogAndDB(group);
        }

        public long getDestUin() {
            return destUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOnPrivateChatTakeScreenshotNotification{" +
                    "destUin=" + destUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    public static class ACTurnOffPrivateChatTakeScreenshotNotification extends VisibleTemplateIdNotify implements HandleNotify {

        public long destUin;
        public long operatorUserId;

        public static int constructor = 1610678289;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10001;
        }

        /**
         * Follows the same steps as the turn-on handler with the flag set to false; again no
         * dealConversation call follows the save.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.takeScreenshotFlag = false;

            ACDistributionCenter.getInstance().putDialogAndDB(group);
        }

        public long getDestUin() {
            return destUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOffPrivateChatTakeScreenshotNotification{" +
                    "destUin=" + destUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Declares its own templateId and a params list that starts empty, returns empty text, and
     * exposes msgId through the overridden getMsgId.
     */
    public static class ACRecallPrivateChatMessageNotification extends RecallNotificationObject {

        public long destUin;
        public long msgId;
        public int templateId;
        public List<String> params = new ArrayList<>();
        public static int constructor = 1610678290;

        @Override
        public String getText() {
            return "";
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        /**
         * Returns null, whereas the group recall notice returns an empty string for the same
         * method.
         */
        @Override
        public String getOperatorName() {
            return null;
        }

        public long getDestUin() {
            return destUin;
        }

        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setDestUin(long destUin) {
            this.destUin = destUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "RecallPrivateChatMessageNotification [destUin=" + destUin + ", msgId=" + msgId + ", templateId="
                    + templateId + ", params=" + params + "]";
        }
    }


    /**
     * Group arrival acknowledgement. groupId and userId are carried in the payload, but the
     * handler uses only the dialog argument and msgIdList, exactly like the private variant.
     */
    public static class SendGroupChatArrivalAckNotification extends InvisibleNotify implements HandleNotify {

        public List<Long> msgIdList;
        public long groupId;
        public long userId;

        public static int constructor = 1610743844;

        /**
         * Shares the private arrival handler's steps: it marks the ids as received, then a
         * MessageReadConsumer receives the dialog argument and the list.
         */
        @Override
        public void handleNotification(long destId) {
            List<Long> msgIdList = this.msgIdList;
            ACDialogsModel.updateMessageBeenReceive(msgIdList).subscribe(new MessageReadConsumer(destId, msgIdList));
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupId() {
            return groupId;
        }

        public List<Long> getMsgIdList() {
            return msgIdList;
        }

        public long getUserId() {
            return userId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setMsgIdList(List<Long> msgIdList) {
            this.msgIdList = msgIdList;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "SendGroupChatArrivalAckNotification{" +
                    "groupId=" + groupId +
                    ", userId=" + userId +
                    ", msgIdList=" + msgIdList +
                    '}';
        }
    }

    /**
     * Group read acknowledgement with the same fields as the group arrival acknowledgement.
     */
    public static class SendGroupChatReadAckNotification extends InvisibleNotify implements HandleNotify {

        public List<Long> msgIdList;
        public long groupId;
        public long userId;

        public static int constructor = 1610743845;

        /**
         * Marks the ids as read and hands the dialog argument and the list to a
         * MessageUnreadConsumer, as the private read handler does.
         */
        @Override
        public void handleNotification(long destId) {
            List<Long> msgIdList = this.msgIdList;
            ACDialogsModel.updateMessageBeenRead(msgIdList).subscribe(new MessageUnreadConsumer(destId, msgIdList));
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        public long getGroupId() {
            return groupId;
        }

        public List<Long> getMsgIdList() {
            return msgIdList;
        }

        public long getUserId() {
            return userId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setMsgIdList(List<Long> msgIdList) {
            this.msgIdList = msgIdList;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "SendGroupChatReadAckNotification{" +
                    "groupId=" + groupId +
                    ", userId=" + userId +
                    ", msgIdList=" + msgIdList +
                    '}';
        }
    }

    /**
     * Group recall notice; it keeps its own templateId and params, returns empty text and an empty
     * operator name.
     */
    public static class ACRecallGroupChatMessageNotification extends RecallNotificationObject {

        public long groupId;
        public long msgId;
        public int templateId;
        public List<String> params = new ArrayList<>();

        public static int constructor = 1610743841;

        @Override
        public String getText() {
            return "";
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getMsgId() {
            return msgId;
        }

        @Override
        public String getOperatorName() {
            return "";
        }

        public long getGroupId() {
            return groupId;
        }

        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "RecallGroupChatMessageNotification [groupId=" + groupId + ", msgId=" + msgId + ", templateId="
                    + templateId + ", params=" + params + "]";
        }
    }


    /**
     * Holds a template id and its string params and returns empty text. The clickable subclasses
     * derive names from these params.
     */
    public abstract static class TemplateIdNotify extends ACXLNotificationObject {

        public int templateId;

        /**
         * Starts as an empty list, so getParams returns a non-null list unless a setter or
         * deserializer assigns null.
         */
        public List<String> params = new ArrayList<>();

        public List<String> getParams() {
            return params;
        }

        @Override
        public String getText() {
            return "";
        }
    }

    /**
     * Fixes only visibility, so each subclass in this file returns 10001 from its own
     * getDisplayType.
     */
    public static abstract class VisibleTemplateIdNotify extends TemplateIdNotify {

        @Override
        public boolean isVisibleNotify() {
            return true;
        }
    }

    /**
     * Fixes both visibility and the 10001 display type, so subclasses only add getConstructor,
     * payload fields and handlers.
     */
    public static abstract class VisibleTemplateIdNormalNotify extends TemplateIdNotify {

        @Override
        public int getDisplayType() {
            return 10001;
        }

        @Override
        public boolean isVisibleNotify() {
            return true;
        }
    }

    /**
     * Group screenshot turn-off notice. Overriding getOperatorUserId feeds the payload's operator
     * into the clickable id list built by getIdListFromParam.
     */
    public static class ACTurnOffGroupChatTakeScreenshotNotification extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public long groupUin;

        public long operatorUserId;


        public static int constructor = 1610743827;

        @Override
        public int getConstructor() {
            return constructor;
        }

        /**
         * Returns the payload operator, which getIdListFromParam keeps only when it is non-zero
         * and differs from getClientUserUin().
         */
        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Clears takeScreenshotFlag on the dialog and saves it, with no dealConversation call.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.takeScreenshotFlag = false;

            ACDistributionCenter.getInstance().putDialogAndDB(group);
        }

        public long getGroupUin() {
            return groupUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOffGroupChatTakeScreenshotNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Group screenshot turn-on notice, with the same structure as the turn-off variant.
     */
    public static class ACTurnOnGroupChatTakeScreenshotNotification extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public long groupUin;

        public long operatorUserId;


        public static int constructor = 1610743826;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Sets takeScreenshotFlag and saves the dialog.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.takeScreenshotFlag = true;

            ACDistributionCenter.getInstance().putDialogAndDB(group);
        }

        public long getGroupUin() {
            return groupUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOnGroupChatTakeScreenshotNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Group burn-after-reading turn-off notice; its operator id becomes the clickable id.
     */
    public static class ACTurnOffGroupChatBurnAfterReadingNotification extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public long groupUin;

        public long operatorUserId;

        public static int constructor = 1610743817;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Resets the flag and time to false and 0L, saves, then passes the dialog to
         * dealConversation, in the same order as the private variant.
         */
        @Override
        public void handleNotification(long dialog) {

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.burnAfterReadingFlag = false;
            group.burnAfterReadingTime = 0L;

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            SDKListenerEventSub.getInstance().dealConversation(group);
        }

        public long getGroupUin() {
            return groupUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOffGroupChatBurnAfterReadingNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Group burn-after-reading turn-on notice; burnAfterReadingTime is copied onto the dialog by
     * the handler.
     */
    public static class ACTurnOnGroupChatBurnAfterReadingNotification extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public long groupUin;

        public long operatorUserId;

        public long burnAfterReadingTime;

        public static int constructor = 1610743816;

        @Override
        public String getText() {

            return "";
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Applies the payload time with the flag set to true, saves the dialog, then passes it to
         * dealConversation so the object handed on holds the new values.
         */
        @Override
        public void handleNotification(long dialog) {

            long burnAfterReadingTime = this.burnAfterReadingTime;

            LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(dialog);
            group.burnAfterReadingFlag = true;
            group.burnAfterReadingTime = burnAfterReadingTime;

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            SDKListenerEventSub.getInstance().dealConversation(group);
        }

        public long getGroupUin() {
            return groupUin;
        }

        @Override
        public List<String> getParams() {
            return params;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setGroupUin(long groupUin) {
            this.groupUin = groupUin;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        @Override
        public String toString() {
            return "TurnOnGroupChatBurnAfterReadingNotification{" +
                    "groupUin=" + groupUin +
                    ", templateId=" + templateId +
                    ", params=" + params +
                    '}';
        }
    }

    /**
     * Carries no payload fields, so only its constructor value distinguishes it; it implements no
     * handler.
     */
    public static class ApplogNotification extends InvisibleNotify {

        public static int constructor = 1879179265;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public String toString() {
            return "ApplogNotification{" +
                    '}';
        }
    }

    /**
     * Group message lifetime notice. The handler applies groupMessageLifetime and may schedule a
     * clear task, and the operator id becomes clickable.
     */
    public static class ACTurnOnGroupMessageLifetimeNotification extends ACVisibleClickableTemplateIdNormalNotify  implements HandleNotify {

        public long operatorUserId;
        public long groupId;
        public long groupMessageLifetime;
        public boolean groupMessageLifetimeFlag;

        public static int constructor = 1610743852;

        @Override
        public String getText() {
            return "";
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Copies both payload values into locals, applies the lifetime to the dialog, saves it,
         * and may then schedule a task.
         */
        @Override
        public void handleNotification(long dialog) {
            boolean groupMessageLifetimeFlag = this.groupMessageLifetimeFlag;
            long groupMessageLifetime = this.groupMessageLifetime;

            // Uses getOrCreateTempDialog, while the other dialog handlers in this file use
            // getOrCreateDialog.
            LDialog group = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialog);
            group.setMessageLifetime(groupMessageLifetime);

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            // Scheduling depends on the payload flag, not on the class. With the flag false, only
            // the lifetime value is stored. With it true, a ClearMsgLifetimeTask for this dialog
            // and lifetime is submitted to ACNettyEndpoint to run 5 seconds later.
            if (groupMessageLifetimeFlag) {
                // 定时启动
                ACNettyEndpoint.getInstance().submit(new ClearMsgLifetimeTask(dialog, groupMessageLifetime), 5, TimeUnit.SECONDS);
            }

        }


    }

    /**
     * Has the same fields and handler as the turn-on notice; the two differ only in their
     * constructor value.
     */
    public static class ACTurnOffGroupMessageLifetimeNotification extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public long operatorUserId;
        public long groupId;
        public long groupMessageLifetime;
        public boolean groupMessageLifetimeFlag;

        public static int constructor = 1610743853;

        @Override
        public String getText() {
            return "";
        }

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public long getOperatorUserId() {
            return operatorUserId;
        }

        /**
         * Mirrors the turn-on handler: it sets the lifetime on the temp dialog, saves it, and
         * schedules the clear task 5 seconds later only when groupMessageLifetimeFlag is true.
         */
        @Override
        public void handleNotification(long dialog) {
            boolean groupMessageLifetimeFlag = this.groupMessageLifetimeFlag;
            long groupMessageLifetime = this.groupMessageLifetime;

            LDialog group = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialog);
            group.setMessageLifetime(groupMessageLifetime);

            ACDistributionCenter.getInstance().putDialogAndDB(group);

            if (groupMessageLifetimeFlag) {
                // 定时启动
                ACNettyEndpoint.getInstance().submit(new ClearMsgLifetimeTask(dialog, groupMessageLifetime), 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Per-message delivery summary for a group, made of totals for read, arrived, unread and not
     * arrived, plus one GroupMemberAckNotification per member.
     */
    public static class GroupChatAckNotification extends InvisibleNotify implements HandleNotify {

        public long groupId;
        public long msgId;
        public int readNum;
        public int arrivalNum;
        public int notReadNum;
        public int notArrivalNum;
        /**
         * Starts empty, so a payload without member entries yields an empty list rather than null
         * unless null is assigned.
         */
        public List<GroupMemberAckNotification> groupMemberAckNotificationList = new ArrayList<>();

        public static int constructor = 1610743854;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public void handleNotification(long dialog) {
            // Passes the whole notification to updateMessageStatusDetail. subscribe() with no
            // arguments only starts the update, and any emitted result is dropped.
            ACDialogsModel.updateMessageStatusDetail(this).subscribe();
        }
    }

    /**
     * Per-member read and arrival state inside GroupChatAckNotification; it implements
     * Serializable and has no behaviour.
     */
    public static class GroupMemberAckNotification implements Serializable {
        public long memberUid;
        public String nickName;
        public String smallAvatarUrl;
        public boolean readFlag;
        public boolean arrivalFlag;
        public long readTime;
        public long arrivalTime;
    }


    /**
     * Invisible notice carrying a destination id, a log type and a start and end time, exposed
     * through getters and setters.
     */
    public static class UploadAppLogNotification extends InvisibleNotify implements HandleNotify {

        public long destId;
        public int logType;
        public long startTime;
        public long endTime;
        public static int constructor = 1879179280;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public void handleNotification(long dialog) {

        }

        @Override
        public boolean isVisibleNotify() {
            return false;
        }

        public long getDestId() {
            return destId;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getLogType() {
            return logType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setDestId(long destId) {
            this.destId = destId;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setLogType(int logType) {
            this.logType = logType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public String toString() {
            return "UploadAppLogNotification{" +
                    "destId=" + destId +
                    ", logType=" + logType +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }


    /**
     * Red packet notice with display type 10501. It does not override getOperatorUserId, so the
     * base value 0 applies: getIdListFromParam yields an empty list, getClickableNameList returns
     * null, and getClickableText returns unspanned text.
     */
    public static class ACRedPacketNotifation extends ACVisibleClickableTemplateIdNormalNotify implements HandleNotify {

        public String sendSign;
        public long operatorUserId;
        public String operatorNickName;
        public int type;
        public long fromId;
        public long robId;

        public static int constructor = 1342373894;

        @Override
        public int getConstructor() {
            return constructor;
        }

        @Override
        public int getDisplayType() {
            return 10501;
        }

        @Override
        public String getText() {
            return "";
        }

        @Override
        public void handleNotification(long dialog) {

        }

        @Override
        public String toString() {
            return "RedPacketNotifation{" +
                    "sendSign='" + sendSign + '\'' +
                    ", operatorUserId=" + operatorUserId +
                    ", operatorNickName='" + operatorNickName + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Called by the span click listener with the id stored on the clicked span and the span's
     * text.
     */
    public interface ClickableCallback {

        void clickItemText(long uid, String name);
    }

    public interface GroupNotify {
        long getGroupId();
    }

    /**
     * The text and id lists are matched by position. getClickableText appends the extra text after
     * the names and the extra ids after the regular ids, then pairs the i-th text with the i-th
     * id.
     */
    public interface BaseClickableNotify {

        List<String> getClickableNameList();

        List<Long> getClickableIdList();

        SpannableString getClickableText(ClickableCallback clickableCallback);

        List<String> getExtraClickableText();

        List<Long> getExtraClickableTextId();
    }

    /**
     * Adds the operator id that the clickable base turns into the first clickable id.
     */
    public interface NormalClickableNotify extends BaseClickableNotify {

        long getOperatorUserId();
    }

    /**
     * Builds clickable display text for visible template notices. By default the ids are just the
     * operator, kept only if non-zero and not equal to getClientUserUin(), and the names are the
     * params split on commas.
     */
    public static abstract class ACVisibleClickableTemplateIdNormalNotify extends VisibleTemplateIdNormalNotify implements NormalClickableNotify {

        /**
         * Merges names with extras and ids with extra ids, then marks each text in order with a
         * ClickableLinkSpan holding its paired id. When both text lists are null, it returns the
         * plain text without spans.
         */
        @Override
        public SpannableString getClickableText(ClickableCallback clickableCallback) {

            String text = getText();
            // 选择要显示的名称
            List<String> clickableTxtList = getClickableNameList();
            //额外需要显示为点击样式的文本
            List<String> extraClickableText = getExtraClickableText();

            // With the defaults here, the extras are null, so spans appear only when
            // getClickableNameList returns a non-null list.
            if (extraClickableText != null || clickableTxtList != null) {
                List<String> allClickableTxtList = new ArrayList<>();

                if (clickableTxtList != null && !clickableTxtList.isEmpty()) {
                    allClickableTxtList.addAll(clickableTxtList);
                }

                if (extraClickableText != null && !extraClickableText.isEmpty()) {
                    allClickableTxtList.addAll(extraClickableText);
                }


                List<Long> clickableIdList = getClickableIdList();
                List<Long> extraClickableTextId = getExtraClickableTextId();

                List<Long> allClickableIdList = new ArrayList<>();
                if (clickableIdList != null && !clickableIdList.isEmpty()) {
                    allClickableIdList.addAll(clickableIdList);
                }

                if (extraClickableTextId != null && !extraClickableTextId.isEmpty()) {
                    allClickableIdList.addAll(extraClickableTextId);
                }

                // Fixes the search order to the merged order: names first, then extras.
                String[] temp = new String[allClickableTxtList.size()];
                String[] spans = allClickableTxtList.toArray(temp);

                // Finds the clicked text's position in the merged list and calls back only when an
                // id exists at that position. For example, with names [Ann, Bob] and ids [7],
                // clicking Bob gives index 1; size 1 is not greater than 1, so nothing is
                // reported. For duplicate texts, indexOf picks the first position.
                ClickListener click = new ClickListener() {
                    @Override
                    public void onClick(String text, long id) {

                        int i = allClickableTxtList.indexOf(text);
                        // 默认为常规消息的点击事件
                        if (i != -1 && clickableCallback != null && allClickableIdList != null && allClickableIdList.size() > i) {

                            clickableCallback.clickItemText(id, text);
                        }
                    }
                };

                // Each text is searched from where the previous match ended, so repeated names
                // mark successive occurrences. For example, in "Ann" and "Ann" (quotes included)
                // with texts [Ann, Ann], the spans cover 1 to 4, then 11 to 14. A text that is not
                // found is skipped and end stays where it was.
                SpannableString spannableString = new SpannableString(text);

                // 依次向后查找，已匹配的文本之后才继续查找下一个
                int end = 0;
                for (int i = 0, len = spans.length; i < len; i++) {
                    int start = text.indexOf(spans[i], end);
                    int spanEnd = start + spans[i].length();
                    if (start != -1) {
                        long userId = 0;
                        // Texts beyond the end of the id list get id 0, which the click listener
                        // never reports.
                        if (allClickableIdList.size() > i) {
                            userId = allClickableIdList.get(i);
                        }
                        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span start joins the
                        // span, while text inserted at its end does not.
                        spannableString.setSpan(new ClickableLinkSpan(spans[i], userId, click), start, spanEnd,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        end = spanEnd;
                    }
                }

                return spannableString;
            }

            return new SpannableString(text);
        }

        /**
         * Passes no extra ids, so the list holds at most the operator id.
         */
        @Override
        public List<Long> getClickableIdList() {

            return getIdListFromParam(null);
        }

        /**
         * Names depend on getClickableIdList: if no id survives the filter, no names are produced.
         */
        @Override
        public List<String> getClickableNameList() {

            return getNameListFromParam(getParams());
        }

        @Override
        public List<String> getExtraClickableText() {
            return null;
        }

        @Override
        public List<Long> getExtraClickableTextId() {
            return null;
        }

        /**
         * Defaults to 0, which getIdListFromParam drops, so subclasses that keep it get no
         * clickable ids or names.
         */
        @Override
        public long getOperatorUserId() {
            return 0;
        }

        // 需要返回给点击事件回调的id列表
        public List<Long> getIdListFromParam(List<Long> extraIdList) {

            // Adds the operator first, unless it is 0 or equals getClientUserUin(). Any extra ids
            // follow in the given order, and duplicates are not removed.
            List<Long> allIdList = new ArrayList<>();
            long operatorUserId = getOperatorUserId();
            if (0 != operatorUserId && operatorUserId != ACUserConfigurationCenter.getInstance().getClientUserUin()) {
                allIdList.add(operatorUserId);
            }

            if (extraIdList != null && !extraIdList.isEmpty()) {
                allIdList.addAll(extraIdList);
            }
            return allIdList;
        }

        // 选择要显示的名称或者文本
        public List<String> getNameListFromParam(List<String> params) {

            // Returns null when there are no ids or no params. Otherwise the number of names
            // follows the params and is not tied to the number of ids: params [Ann, Bob,Cid] with
            // ids [7] give three names, and only Ann gets id 7.
            List<Long> clickableIdList = getClickableIdList();

            if (clickableIdList == null || clickableIdList.isEmpty() || params == null || params.isEmpty()) {
                return null;
            } else {

                List<String> nameList = new ArrayList<>();
                int paramSize = params.size();
                for (int i = 0; i < paramSize; i++) {
                    String p = params.get(i);
                    // A param without a comma is added as is, even when empty. A param with commas
                    // is split, and empty pieces are dropped, so Bob,,Cid adds Bob and Cid.
                    if (!p.contains(",")) {
                        nameList.add(p);
                    } else {
                        String[] ps = p.split(",");
                        for (String s : ps) {
                            if (!TextUtils.isEmpty(s)) {
                                nameList.add(s);
                            }
                        }
                    }
                }

                // An empty name list, as from params holding only commas, is reported as null, so
                // getClickableText treats it like having no names.
                if (nameList.isEmpty()) {
                    return null;
                }

                return nameList;
            }
        }
    }
}
