/*
 * Deletes one dialog's messages older than its lifetime, measured against server time, in batches
 * of at most MAX_DELETE_COUNTS, rescheduling itself every five seconds until a batch deletes
 * nothing. Linked files go with the rows, and once a dialog is done the task moves on to the next
 * entry of its list. If a displayed first message is newer than the cutoff, the cutoff is held
 * there and a listener reruns cleanup when the dialog goes to the background. Finally an outdated
 * top-message preview is reset and broadcast.
 */
package com.teldetix.aclib.business.receivemsg;

import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import org.greenrobot.eventbus.EventBus;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.dao.dialogs.model.ACChatModel;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;

import app.chat.DialogHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClearMsgLifetimeTask implements Runnable {
    private long dialogId;
    private long msgLifetime;

    /**
     * Single-dialog form: with no list, a pass that deletes nothing ends the chain.
     */
    public ClearMsgLifetimeTask(long dialogId, long msgLifetime) {
        this.dialogId = dialogId;
        this.msgLifetime = msgLifetime;
    }

    /**
     * Takes the first dialog and keeps the list itself, removing entries from it as they finish; a
     * null or empty list leaves dialogId and msgLifetime at 0.
     */
    public ClearMsgLifetimeTask(List<LDialog> lDialogs) {
        this.dialogs = lDialogs;
        if (lDialogs != null && lDialogs.size() > 0) {
            curOperateDialog = lDialogs.get(0);
            this.dialogId = curOperateDialog.dialogId;
            this.msgLifetime = curOperateDialog.messageLifetime;
        }
    }

    private List<LDialog> dialogs;
    private LDialog curOperateDialog;

    private static final int MAX_DELETE_COUNTS = 2000;
    @Override
    public void run() {
        long curMillis = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        // Example: server time 1,000,000 ms with a lifetime of 600,000 gives a cutoff of 400,000,
        // so messages sent before 400,000 are removed.
        long deleteMsgSendTime = curMillis - msgLifetime;
        boolean shouldRunAfterBackground = false;
        LMessage firstMessage = ACChatModel.getFrontFirstMessage(dialogId);
        if (firstMessage != null) {
            ACLogUtil.e2f(" 该对话在前台 dialogId: " + dialogId + " 第一条消息MsgSendTime: " + firstMessage.msgSendTime + " deleteMsgSendTime: " + deleteMsgSendTime);
            // If the first displayed message was sent at 300,000, the cutoff drops to 300,000 so
            // this pass keeps that message and later ones, and the full cleanup waits for the
            // background.
            if (deleteMsgSendTime > firstMessage.msgSendTime) {
                deleteMsgSendTime = firstMessage.msgSendTime;
                shouldRunAfterBackground = true;
            }
        }

        if (shouldRunAfterBackground) {
            //退出前台后再删除消息
            ACLogUtil.e2f(" 有等待退出前台后再删除消息的对话 dialogId: " + dialogId);
            long backgroundDialogId = dialogId;
            // The dialog id serves as both listener keys; checking first avoids registering a
            // second listener on each rerun.
            if (ACChatModel.isRegisterChatForegroundDetectorListener(backgroundDialogId, backgroundDialogId) == false) {
                ACChatModel.registerChatForegroundDetectorListener(backgroundDialogId, backgroundDialogId, new ACChatModel.ForegroundListener() {
                    @Override
                    public void onBecameForeground() {

                    }

                    @Override
                    public void onBecameBackground() {
                        //注销监听
                        long removeBackgroundDialogId = dialogId;
                        // Unregistering before resubmitting keeps this listener from firing again
                        // for the dialog.
                        ACChatModel.unregisterChatForegroundDetectorListener(removeBackgroundDialogId, removeBackgroundDialogId);
                        //再次开启消息清理任务
                        ACNettyEndpoint.getInstance().submit(new ClearMsgLifetimeTask(dialogId, msgLifetime), 5, TimeUnit.SECONDS);
                    }
                });
            }
        }

        //先查询出需要清理的视频、图片等id
        ArrayList<Long> localIds = ACDBOperationCenter.getInstance().getMediaLMessageLocalId(dialogId, deleteMsgSendTime, MAX_DELETE_COUNTS);
        //查询出聊天图文记录
        List<LMessage> chatRecords = ACDBOperationCenter.getInstance().getMergeLMessageBySendTime(dialogId, deleteMsgSendTime, MAX_DELETE_COUNTS);
        // Media ids and merged chat records were read above before any rows are deleted, since
        // deleteMessagesBeforeTime removes them; each chat record's linked files are deleted
        // first.
        if (chatRecords != null && chatRecords.size() > 0) {
            for (LMessage message : chatRecords) {
                ACDistributionCenter.getInstance().deleteChatRecordAssociateFile(message);
            }
        }
        //批量删除数据库中记录
        ACLogUtil.e2f(" 开始删除消息 dialogId: " + dialogId);
        int deletedCount = ACDBOperationCenter.getInstance().deleteMessagesBeforeTime(dialogId, deleteMsgSendTime, MAX_DELETE_COUNTS);
        //都删除掉这些文件
        if (localIds != null && localIds.size() > 0) {
            // File rows are loaded before their deletion so the files they point to can still be
            // removed.
            List<LFile> lFiles = ACDBOperationCenter.getInstance().getLFilesByLocalId(localIds);
            ACDBOperationCenter.getInstance().deleteLFilesByLocalId(localIds);
            for (LFile lFile : lFiles) {
                ACChatModel.deleteLFileAssociatedFiles(lFile);
            }
        }

        if (deletedCount > 0) {
            //继续清理
            ACLogUtil.e2f(" 还有更多待删除的消息 dialogId: " + dialogId);
            // A batch that deleted rows reschedules this same task, so its list and current dialog
            // carry over; the preview update below is skipped until a batch deletes nothing.
            ACNettyEndpoint.getInstance().submit(this, 5, TimeUnit.SECONDS);
            return;
        } else {
            if (curOperateDialog == null) {
                ACLogUtil.e2f(" 当前待删除消息的对话处理完了");
            } else {//寻找下一个
                dialogs.remove(curOperateDialog);
                curOperateDialog = null;
                if (dialogs.size() > 0) {
                    curOperateDialog = dialogs.get(0);
                    ACLogUtil.e2f(" 还有待删除的下一个对话消息 dialogId: " + curOperateDialog.getDialogId());
                    // A fresh task picks the new head of the now shortened list.
                    ACNettyEndpoint.getInstance().submit(new ClearMsgLifetimeTask(dialogs), 5, TimeUnit.SECONDS);
                } else {
                    ACLogUtil.e2f(" 所有待删除消息的对话都处理完了");
                }
            }
        }
        // Reached only when deletedCount is 0 or below; a count of -1 skips the preview reset.
        if (deletedCount != -1) {
            LDialog tempDialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(dialogId);
            // The preview is replaced only when the top message predates the cutoff; unread count
            // is cleared, the dialog saved, totals recomputed and a DialogHolder posted so
            // subscribers refresh.
            if (tempDialog.topMessageSendTime < deleteMsgSendTime) {
                tempDialog.topMsgLocalId = 0;
                tempDialog.topMsgStatus = 1;
                tempDialog.topMessageSrcUin = 0;
                tempDialog.topMessageSrcName = "";
                tempDialog.topMessagePostContent = "[消息已定时清理]";
                tempDialog.topMessagePreContent = "";
                tempDialog.topMessageMediaFlag = false;
                tempDialog.topMessageMediaConstructor = 0;
                tempDialog.topMessageIsOut = false;
                tempDialog.unreadCount = 0;
                tempDialog.referenceFlag = 0;
                ACDistributionCenter.getInstance().putDialogAndDB(tempDialog);
                ACDistributionCenter.getInstance().updateTotalUnReadNumber();
                DialogHolder dialogHolder = new DialogHolder(tempDialog);
                EventBus.getDefault().post(dialogHolder);
            }
        }
    }
}
