/*
 * Maps numeric message template ids to localized text. The constants name each id.
 * getTemplateMessage finds the id in a chain of equality tests, fetches the matching format string
 * through LocaleTimeFormatter, and fills it from the tempParams list and, for a few ids, from the
 * extra attr strings. An id with no matching branch returns an empty string.
 */
package org.lanvizo.mpnet;

import android.text.TextUtils;

import app.chat4.LocaleTimeFormatter;

import com.mindmatrix.mp.R;

import java.util.List;

/**
 * Ids are compared with == in getTemplateMessage, so each value must stay unique; a repeated value
 * would make the later branch unreachable.
 */
public class TemplateId {

    //添加群成员提示
    public static final int ADD_MEMBER_TIPS_ONE = 60010001;
    //添加群成员提示
    public static final int ADD_MEMBER_TIPS_TWO = 60010002;
    //添加群成员提示
    public static final int ADD_MEMBER_TIPS_THREE = 60010003;

    //删除群成员提示
    public static final int DELETE_MEMBER_TIPS_ONE = 60010004;
    //删除群成员提示
    public static final int DELETE_MEMBER_TIPS_TWO = 60010005;

    //更改群名提示
    public static final int UPDATE_GROUP_TITLE_TIPS_ONE = 60010006;
    //更改群名提示
    public static final int UPDATE_GROUP_TITLE_TIPS_TWO = 60010007;

    //截屏提示
    public static final int TAKE_SCREENSHOT_TIPS_ONE = 60010008;
    //截屏提示
    public static final int TAKE_SCREENSHOT_TIPS_TWO = 60010009;


    //打开阅后即焚提示
    public static final int OPEN_BURN_AFTER_READING_TIPS_ONE = 60010010;
    //打开阅后即焚提示
    public static final int OPEN_BURN_AFTER_READING_TIPS_TWO = 60010011;

    //关闭阅后即焚提示
    public static final int CLOSE_BURN_AFTER_READING_TIPS_ONE = 60010012;
    //关闭阅后即焚提示
    public static final int CLOSE_BURN_AFTER_READING_TIPS_TWO = 60010013;

    //扫描二维码入群提示
    public static final int SCAN_QRCODE_JOIN_GROUP_TIPS_ONE = 60010014;
    //扫描二维码入群提示
    public static final int SCAN_QRCODE_JOIN_GROUP_TIPS_TWO = 60010015;
    //扫描二维码入群提示
    public static final int SCAN_QRCODE_JOIN_GROUP_TIPS_THREE = 60010016;

    //群公告提醒
   public static final int UPDATE_GROUP_NOTICE_TIPS_ONE = 60010017;
    //群公告提醒
    public static final int UPDATE_GROUP_NOTICE_TIPS_TWO = 60010018;

    //允许截屏通知
    public static final int OPEN_SCREENSHOT_TIPS_ONE = 60010019;
    //允许截屏通知
    public static final int OPEN_SCREENSHOT_TIPS_TWO = 60010020;

    //禁止截屏通知
    public static final int CLOSE_SCREENSHOT_TIPS_ONE = 60010021;
    //禁止截屏通知
    public static final int CLOSE_SCREENSHOT_TIPS_TWO = 60010022;

    //开启了内容认证的群提示
    public static final int OPEN_GROUP_AUTH_TIPS = 60010023;
    //关闭了内容认证的群提示
    public static final int CLOSE_GROUP_AUTH_TIPS = 60010024;

    //申请加群的提示
    public static final int APPLY_JOIN_GROUP_TIPS = 60010025;

    //设置群管理员提示
    public static final int SET_GROUP_ADMIN_TIPS_ONE = 60010030;
    //设置群管理员提示
    public static final int SET_GROUP_ADMIN_TIPS_TWO = 60010031;

    //取消群管理员提示
    public static final int CANCEL_GROUP_ADMIN_TIPS = 60010032;

    //邀请成员加入群聊提示
    public static final int INVITE_MEMBER_JOIN_GROUP_TIPS = 60010033;

    //撤回消息提示
    public static final int RECALL_MESSAGE_TIPS_ONE = 60010034;
    //撤回消息提示
    public static final int RECALL_MESSAGE_TIPS_TWO = 60010035;

    //禁言提示
    public static final int GROUP_BAN_TALK_TIPS_ONE = 60010049;
    //禁言提示
    public static final int GROUP_BAN_TALK_TIPS_TWO = 60010050;
    //禁言提示
    public static final int GROUP_BAN_TALK_TIPS_THREE = 60010051;

    //助理-欢迎提示语
    public static final int ASSISTANT_WELCOME_TIPS = 70010001;
    //助理-使用说明提示语
    public static final int ASSISTANT_INSTRUCTION_TIPS = 70010002;
    //助理-添加好友提示语
    public static final int ASSISTANT_ADDFRIEND_TIPS = 70010003;
    //助理-语音通话提示语
    public static final int ASSISTANT_VOICECALL_TIPS = 70010004;
    //助理-新好友提示语
    public static final int ASSISTANT_NEWFRIEND_TIPS = 70010005;
    //助理-新设备登陆提示语
    public static final int ASSISTANT_NEWDEVICE_TIPS = 70010006;
    //助理-违禁群冻结提示语
    public static final int ASSISTANT_GROUP_FROZEN = 70010007;
    //助理-请求添加好友提示语
    public static final int ASSISTANT_ADDFRIEND_TIPS_APPLY = 70010008;
    //助理-同意添加好友提示语
    public static final int ASSISTANT_ADDFRIEND_TIPS_THROUGH = 70010009;
    //助理-拒绝添加好友提示语
    public static final int ASSISTANT_ADDFRIEND_TIPS_REFUSE = 70010010;


    /**
     * tempParams must hold as many entries as the chosen branch reads, or get throws
     * IndexOutOfBoundsException; attr is read only by the burn-after-reading and recall branches.
     * Most branches fetch text with getStringOrError, passing a key name and a resource id.
     * Example: for ADD_MEMBER_TIPS_THREE with tempParams ["A", "B"], String.format receives A and
     * B as its two arguments.
     */
    public static String getTemplateMessage(int templateId, List<String> tempParams, String... attr) {
        if (templateId == ADD_MEMBER_TIPS_ONE) {
            // Reads only tempParams.get(0), so an empty list throws here.
            return String.format(LocaleTimeFormatter.getStringOrError("AddMemberTipsOne", R.string.AddMemberTipsOne), tempParams.get(0));
        }else if (templateId == ADD_MEMBER_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("AddMemberTipsTwo", R.string.AddMemberTipsTwo), tempParams.get(0));
        }else if (templateId == ADD_MEMBER_TIPS_THREE) {
            return String.format(LocaleTimeFormatter.getStringOrError("AddMemberTipsThree", R.string.AddMemberTipsThree), tempParams.get(0),tempParams.get(1));
        }else if (templateId == DELETE_MEMBER_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("DeleteMemberTipsOne", R.string.DeleteMemberTipsOne), tempParams.get(0));
        }else if (templateId == DELETE_MEMBER_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("DeleteMemberTipsTwo", R.string.DeleteMemberTipsTwo), tempParams.get(0));
        }else if (templateId == UPDATE_GROUP_TITLE_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("UpdateGroupTitleTipsOne", R.string.UpdateGroupTitleTipsOne), tempParams.get(0));
        }else if (templateId == UPDATE_GROUP_TITLE_TIPS_TWO) {
            // Needs at least two entries in tempParams.
            return String.format(LocaleTimeFormatter.getStringOrError("UpdateGroupTitleTipsTwo", R.string.UpdateGroupTitleTipsTwo), tempParams.get(0), tempParams.get(1));
        }else if (templateId == TAKE_SCREENSHOT_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("TakeScreenshotOne", R.string.TakeScreenshotOne));
        }else if (templateId == TAKE_SCREENSHOT_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("TakeScreenshotTwo", R.string.TakeScreenshotTwo), tempParams.get(0));
        }else if (templateId == OPEN_BURN_AFTER_READING_TIPS_ONE) {
            // Reads attr[0] without a length check, so a call for this id with no extra string
            // throws ArrayIndexOutOfBoundsException.
            return String.format(LocaleTimeFormatter.getStringOrError("OpenBurnAfterReadingOne", R.string.OpenBurnAfterReadingOne), attr[0]);
        }else if (templateId == OPEN_BURN_AFTER_READING_TIPS_TWO) {
            // The first argument comes from tempParams and the second from attr[0].
            return String.format(LocaleTimeFormatter.getStringOrError("OpenBurnAfterReadingTwo", R.string.OpenBurnAfterReadingTwo), tempParams.get(0),attr[0]);
        }else if (templateId == CLOSE_BURN_AFTER_READING_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("CloseBurnAfterReadingOne", R.string.CloseBurnAfterReadingOne));
        }else if (templateId == CLOSE_BURN_AFTER_READING_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("CloseBurnAfterReadingTwo", R.string.CloseBurnAfterReadingTwo), tempParams.get(0));
        }else if (templateId == SCAN_QRCODE_JOIN_GROUP_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("ScanQrCodeJoinGroupTipsOne", R.string.ScanQrCodeJoinGroupTipsOne), tempParams.get(0));
        }else if (templateId == SCAN_QRCODE_JOIN_GROUP_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("ScanQrCodeJoinGroupTipsTwo", R.string.ScanQrCodeJoinGroupTipsTwo), tempParams.get(0));
        }else if (templateId == SCAN_QRCODE_JOIN_GROUP_TIPS_THREE) {
            return String.format(LocaleTimeFormatter.getStringOrError("ScanQrCodeJoinGroupTipsThree", R.string.ScanQrCodeJoinGroupTipsThree), tempParams.get(0), tempParams.get(1));
        }else if (templateId == UPDATE_GROUP_NOTICE_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("UpdateGroupNoticeTipsOne", R.string.UpdateGroupNoticeTipsOne), tempParams.get(0));
        }else if (templateId == UPDATE_GROUP_NOTICE_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("UpdateGroupNoticeTipsTwo", R.string.UpdateGroupNoticeTipsTwo), tempParams.get(0), tempParams.get(1));
        }else if (templateId == OPEN_SCREENSHOT_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("OpenScreenshotOne", R.string.OpenScreenshotOne));
        }else if (templateId == OPEN_SCREENSHOT_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("OpenScreenshotTwo", R.string.OpenScreenshotTwo), tempParams.get(0));
        }else if (templateId == CLOSE_SCREENSHOT_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("CloseScreenshotOne", R.string.CloseScreenshotOne));
        }else if (templateId == CLOSE_SCREENSHOT_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("CloseScreenshotTwo", R.string.CloseScreenshotTwo), tempParams.get(0));
        }else if (templateId == OPEN_GROUP_AUTH_TIPS) {
            // Returned without String.format, so the stored text is used exactly as is, "%"
            // characters included.
            return LocaleTimeFormatter.getStringOrError("OpenGroupAuthTips", R.string.OpenGroupAuthTips);
        }else if (templateId == CLOSE_GROUP_AUTH_TIPS) {
            return LocaleTimeFormatter.getStringOrError("CloseGroupAuthTips", R.string.CloseGroupAuthTips);
        }else if (templateId == APPLY_JOIN_GROUP_TIPS) {
            return String.format(LocaleTimeFormatter.getStringOrError("ApplyJoinGroupTips", R.string.ApplyJoinGroupTips), tempParams.get(0), tempParams.get(1));
        }else if (templateId == SET_GROUP_ADMIN_TIPS_ONE) {
            return String.format(LocaleTimeFormatter.getStringOrError("SetGroupAdminTipsOne", R.string.SetGroupAdminTipsOne), tempParams.get(0));
        }else if (templateId == SET_GROUP_ADMIN_TIPS_TWO) {
            return String.format(LocaleTimeFormatter.getStringOrError("SetGroupAdminTipsTwo", R.string.SetGroupAdminTipsTwo), tempParams.get(0));
        }else if (templateId == CANCEL_GROUP_ADMIN_TIPS) {
            return String.format(LocaleTimeFormatter.getStringOrError("CancelGroupAdminTips", R.string.CancelGroupAdminTips), tempParams.get(0));
        }else if (templateId == INVITE_MEMBER_JOIN_GROUP_TIPS) {
            return LocaleTimeFormatter.getStringOrError("InviteMemberJoinGroupTips", R.string.InviteMemberJoinGroupTips);
        }else if (templateId == RECALL_MESSAGE_TIPS_ONE) {
            return LocaleTimeFormatter.getStringOrError("RecallMessageTipsOne", R.string.RecallMessageTipsOne);
        }else if (templateId == RECALL_MESSAGE_TIPS_TWO) {
            // The name prefers attr[0] when attr is non-null and non-empty and its first string is
            // not empty; otherwise tempParams.get(0) is used. Example: attr ["Me"] with tempParams
            // ["Bob"] fills the template with "Me", while attr [""] gives "Bob". tempParams.get(0)
            // is read even when attr wins, so the list still needs one entry.
            String recallTemplate = LocaleTimeFormatter.getStringOrError("RecallMessageTipsTwo", R.string.RecallMessageTipsTwo);
            String recallName = tempParams.get(0);
            return String.format(recallTemplate, (attr != null && attr.length != 0 && !TextUtils.isEmpty(attr[0])) ? attr[0] : recallName);
        }else if (templateId == ASSISTANT_WELCOME_TIPS) {
            return LocaleTimeFormatter.getStringOrError("AssistantWelcomeTips", R.string.AssistantWelcomeTips);
        }else if (templateId == ASSISTANT_INSTRUCTION_TIPS) {
            return LocaleTimeFormatter.getStringOrError("AssistantInstructionTips", R.string.AssistantInstructionTips);
        }else if (templateId == ASSISTANT_ADDFRIEND_TIPS) {
            return String.format(LocaleTimeFormatter.getStringOrError("AssistantAddFriendTips", R.string.AssistantAddFriendTips), tempParams.get(0));
        }else if (templateId == ASSISTANT_VOICECALL_TIPS) {
            return LocaleTimeFormatter.getStringOrError("AssistantVoiceCallTips", R.string.AssistantVoiceCallTips);
        }else if (templateId == ASSISTANT_NEWFRIEND_TIPS) {
            return String.format(LocaleTimeFormatter.getStringOrError("AssistantNewFriendTips", R.string.AssistantNewFriendTips), tempParams.get(0));
        }else if (templateId == ASSISTANT_NEWDEVICE_TIPS) {
            // The second parameter is a number in text form that Long.valueOf parses before
            // formatFullDateTime renders it; non-numeric text throws NumberFormatException.
            return String.format(LocaleTimeFormatter.getStringOrError("AssistantNewDeviceLoginTips", R.string.AssistantNewDeviceLoginTips), tempParams.get(0), LocaleTimeFormatter.formatFullDateTime(Long.valueOf(tempParams.get(1))));
        }else if (templateId == ASSISTANT_GROUP_FROZEN) {
            // Uses getStringRes with the resource id alone, unlike the getStringOrError lookups
            // above that also pass a key name.
            return String.format(LocaleTimeFormatter.getStringRes(R.string.AssistantGroupFrozen), tempParams.get(0));
        }
        else if (templateId == ASSISTANT_ADDFRIEND_TIPS_THROUGH) {
            // Same single-argument pattern through getStringRes; the resource name differs from
            // the constant's name.
            return String.format(LocaleTimeFormatter.getStringRes(R.string.FriendAddedYouTip), tempParams.get(0));
        }
        // Fallback for every unmatched id, including 0 and negatives: callers get an empty string,
        // never null.
        return "";
    }

}
