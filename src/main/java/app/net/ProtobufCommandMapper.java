/*
 * Maps request message class names to numeric command IDs through one static table built at class
 * initialization. Each key is the nested class's simple name, taken from a class literal, so a
 * renamed message breaks compilation here rather than silently going missing. getCommandId reads
 * the table and returns null for any name that is not registered. The class is abstract and has
 * only static members, so callers use it without creating an instance.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

import org.mp.foundation.utils.LogUtil;
import org.lanvizo.mpnet.MPContactRpc;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPPrivateChatRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.MPWalletRpc;

/**
 * Protobuf命令ID映射器
 */
public abstract class ProtobufCommandMapper {

    /**
     * Keys carry no outer class name, so two RPC classes defining the same simple name would share
     * one entry, and the later put would win. The map is written only during static
     * initialization.
     */
    private static final Map< String, Long > commandIds = new HashMap<>();

    static {
        // Runs once when the class is first used, so the table is full before getCommandId can be
        // called.
        initCommandIds();
    }

    /**
     * Returns a boxed Long. For an unknown or null name the HashMap gives null, so unboxing the
     * result into a long without a check throws NullPointerException. Lookup is exact and
     * case-sensitive: "GetUserInfoReq" gives 2415919126, but "GetUserInfoResp" gives null.
     */
    public static Long getCommandId(String className) {
        return commandIds.get(className);
    }

    /**
     * Entries are grouped by RPC outer class, not sorted by ID. When adding one, check the value
     * against every section, since IDs from one numeric run are spread across groups.
     */
    private static void initCommandIds() {
        // MPLoginRpc 命令
        commandIds.put(MPLoginRpc.CheckForNewVersionReq.class.getSimpleName(), 2415919113L);
        commandIds.put(MPLoginRpc.GetCountryListReq.class.getSimpleName(), 2415919120L);
        commandIds.put(MPLoginRpc.CheckAccountExistReq.class.getSimpleName(), 2415919121L);
        commandIds.put(MPLoginRpc.SendCodeWithSignOutStatusReq.class.getSimpleName(), 2415919122L);
        commandIds.put(MPLoginRpc.SendCodeByEmailReq.class.getSimpleName(), 2415919123L);
        commandIds.put(MPLoginRpc.LoginBySmsCodeReq.class.getSimpleName(), 2415919124L);
        // 2415919138 lies between the user IDs 2415919137 and 2415919139.
        commandIds.put(MPLoginRpc.LoginByPhonePasswordReq.class.getSimpleName(), 2415919138L);
        commandIds.put(MPLoginRpc.LoginByEmailAccountReq.class.getSimpleName(), 2415919125L);
        commandIds.put(MPLoginRpc.CheckEmailExistReq.class.getSimpleName(), 2415919168L);
        commandIds.put(MPLoginRpc.LoginByEmailCodeReq.class.getSimpleName(), 2415919169L);
        commandIds.put(MPLoginRpc.CheckForNewVersionV1Req.class.getSimpleName(), 2415919170L);
        // This ID and the three at the end of the user section lie far outside the 24159191xx run,
        // so numeric order gives no hint of the section.
        commandIds.put(MPLoginRpc.ValidatePasscodeWithSignOutStatusReq.class.getSimpleName(), 805376007L);

        // MPUserRpc 命令
        commandIds.put(MPUserRpc.GetUserInfoReq.class.getSimpleName(), 2415919126L);
        commandIds.put(MPUserRpc.GetUserOnlineTimeReq.class.getSimpleName(), 2415919127L);
        commandIds.put(MPUserRpc.SetLanguageReq.class.getSimpleName(), 2415919128L);
        commandIds.put(MPUserRpc.GetUserSettingReq.class.getSimpleName(), 2415919129L);
        commandIds.put(MPUserRpc.UserSettingReq.class.getSimpleName(), 2415919130L);
        commandIds.put(MPUserRpc.UpdateEmailOrMobileReq.class.getSimpleName(), 2415919131L);
        commandIds.put(MPUserRpc.ValidatePasscodeWithSignInStatusReq.class.getSimpleName(), 2415919132L);
        commandIds.put(MPUserRpc.UpdateUserPasswordReq.class.getSimpleName(), 2415919134L);
        commandIds.put(MPUserRpc.FeedbackReq.class.getSimpleName(), 2415919135L);
        // An MPLoginRpc message registered among the user commands. Like every other entry it is
        // keyed by its simple name, OssParamReq, so its section has no effect on lookup.
        commandIds.put(MPLoginRpc.OssParamReq.class.getSimpleName(), 2415919136L);
        commandIds.put(MPUserRpc.ResetPasswordReq.class.getSimpleName(), 2415919137L);
        commandIds.put(MPUserRpc.GetUserProfilesByUidsReq.class.getSimpleName(), 2415919139L);
        commandIds.put(MPUserRpc.AuthLogOutReq.class.getSimpleName(), 2415919141L);
        commandIds.put(MPUserRpc.GetPrivacyAndSecurityPageConfigReq.class.getSimpleName(), 2415919142L);
        commandIds.put(MPUserRpc.GetAlertConfigReq.class.getSimpleName(), 2415919143L);
        commandIds.put(MPUserRpc.GetFindMeByPhoneNumberConfigReq.class.getSimpleName(), 2415919144L);
        commandIds.put(MPUserRpc.UpdateUserNickNameReq.class.getSimpleName(), 2415919145L);
        commandIds.put(MPUserRpc.UpdateUserNameReq.class.getSimpleName(), 2415919146L);
        commandIds.put(MPUserRpc.UpdateUserAvatarReq.class.getSimpleName(), 2415919147L);
        commandIds.put(MPUserRpc.UpdateRestrictionLoginByPasscodeConfigReq.class.getSimpleName(), 2415919148L);
        commandIds.put(MPUserRpc.UpdateOnlineStatusConfigReq.class.getSimpleName(), 2415919149L);
        commandIds.put(MPUserRpc.UpdateGlobalMuteConfigReq.class.getSimpleName(), 2415919150L);
        commandIds.put(MPUserRpc.UpdateAudioCallMuteConfigReq.class.getSimpleName(), 2415919151L);
        commandIds.put(MPUserRpc.UpdateSoundAlertConfigReq.class.getSimpleName(), 2415919152L);
        commandIds.put(MPUserRpc.UpdateVibrationAlertConfigReq.class.getSimpleName(), 2415919153L);
        commandIds.put(MPUserRpc.UpdateFindMeByPhoneNumberConfigReq.class.getSimpleName(), 2415919154L);
        commandIds.put(MPUserRpc.UpdateAddMeByGroupFlagReq.class.getSimpleName(), 2415919155L);
        commandIds.put(MPUserRpc.UpdateAddMeByQrcodeFlagReq.class.getSimpleName(), 2415919156L);
        commandIds.put(MPUserRpc.UpdateAddMeByContactCardFlagReq.class.getSimpleName(), 2415919157L);
        commandIds.put(MPUserRpc.UpdateUserGenderReq.class.getSimpleName(), 2415919158L);
        commandIds.put(MPUserRpc.SearchUserReq.class.getSimpleName(), 2415919159L);
        commandIds.put(MPUserRpc.UpdateReadReceiptConfigReq.class.getSimpleName(), 2415919160L);
        // 2415919133 and 2415919140, skipped in the run above, are filled here out of order.
        commandIds.put(MPUserRpc.ScanWebQrcodeReq.class.getSimpleName(), 2415919133L);
        commandIds.put(MPUserRpc.ClickOKReq.class.getSimpleName(), 2415919140L);
        commandIds.put(MPUserRpc.CancelScanReq.class.getSimpleName(), 2415919161L);
        commandIds.put(MPUserRpc.AppForceWebLogoutReq.class.getSimpleName(), 2415919162L);
        commandIds.put(MPUserRpc.GetLostPasswordFriendListReq.class.getSimpleName(), 2415919163L);
        // 150995001 to 150995003 form a separate small range.
        commandIds.put(MPUserRpc.UserSelfDeleteReq.class.getSimpleName(), 150995001L);
        commandIds.put(MPUserRpc.GetChatTokenReq.class.getSimpleName(), 150995002L);
        commandIds.put(MPUserRpc.UpdatePreviewFlagConfigReq.class.getSimpleName(), 150995003L);

        // MPContactRpc 命令
        commandIds.put(MPContactRpc.ImportContactsReq.class.getSimpleName(), 2432696320L);
        commandIds.put(MPContactRpc.AddFriendReq.class.getSimpleName(), 2432696321L);
        commandIds.put(MPContactRpc.GetConcatApplyReq.class.getSimpleName(), 2432696322L);
        commandIds.put(MPContactRpc.OptConcatApplyReq.class.getSimpleName(), 2432696323L);
        commandIds.put(MPContactRpc.DelConcatApplyReq.class.getSimpleName(), 2432696324L);
        commandIds.put(MPContactRpc.DelContactsReq.class.getSimpleName(), 2432696325L);
        commandIds.put(MPContactRpc.BlockContactsReq.class.getSimpleName(), 2432696326L);
        commandIds.put(MPContactRpc.ScanUserQrcodeReq.class.getSimpleName(), 2432696327L);
        commandIds.put(MPContactRpc.GetBlocksReq.class.getSimpleName(), 2432696328L);
        commandIds.put(MPContactRpc.UpdateContactAliasReq.class.getSimpleName(), 2432696329L);

        // MPGroupChatRpc 命令
        commandIds.put(MPGroupChatRpc.CreateGroupChatDialogReq.class.getSimpleName(), 2449473536L);
        commandIds.put(MPGroupChatRpc.AddGroupChatUserNewReq.class.getSimpleName(), 2449473537L);
        commandIds.put(MPGroupChatRpc.EditGroupTitleReq.class.getSimpleName(), 2449473538L);
        commandIds.put(MPGroupChatRpc.EditGroupNoticeReq.class.getSimpleName(), 2449473539L);
        commandIds.put(MPGroupChatRpc.AddGroupChatAdminReq.class.getSimpleName(), 2449473540L);
        commandIds.put(MPGroupChatRpc.DeleteGroupChatAdminReq.class.getSimpleName(), 2449473541L);
        commandIds.put(MPGroupChatRpc.EditGroupAliasReq.class.getSimpleName(), 2449473542L);
        commandIds.put(MPGroupChatRpc.JoinGroupChatByQrcodeEntryNewReq.class.getSimpleName(), 2449473544L);
        commandIds.put(MPGroupChatRpc.JoinGroupChatByInvitationLinkNewReq.class.getSimpleName(), 2449473545L);
        commandIds.put(MPGroupChatRpc.UpdateGroupAuthFlagReq.class.getSimpleName(), 2449473546L);
        commandIds.put(MPGroupChatRpc.GetGroupInvitationListReq.class.getSimpleName(), 2449473547L);
        commandIds.put(MPGroupChatRpc.AgreeJoinGroupChatReq.class.getSimpleName(), 2449473548L);
        commandIds.put(MPGroupChatRpc.VerifyGroupChatInvitationLinkNewReq.class.getSimpleName(), 2449473550L);
        commandIds.put(MPGroupChatRpc.ScanGroupQrcodeNewReq.class.getSimpleName(), 2449473551L);
        commandIds.put(MPGroupChatRpc.GetGroupChatDialogDetailNewReq.class.getSimpleName(), 2449473552L);
        commandIds.put(MPGroupChatRpc.ForbidReadGroupMemberDetailReq.class.getSimpleName(), 2449473556L);
        // UpdateGroupLogoReq is also a key in ApiPathMapper's path table, so it has both a command
        // ID and an HTTP path.
        commandIds.put(MPGroupChatRpc.UpdateGroupLogoReq.class.getSimpleName(), 2449473557L);
        commandIds.put(MPGroupChatRpc.GroupFoldedConfigReq.class.getSimpleName(), 2449473558L);
        commandIds.put(MPGroupChatRpc.FoldedGroupFollowMemberReq.class.getSimpleName(), 2449473559L);
        commandIds.put(MPGroupChatRpc.GroupMemberBanTalkReq.class.getSimpleName(), 2449473560L);
        commandIds.put(MPGroupChatRpc.DeleteGroupChatUserReq.class.getSimpleName(), 2449473562L);
        commandIds.put(MPGroupChatRpc.SaveGroupChatToContactReq.class.getSimpleName(), 2449473563L);
        commandIds.put(MPGroupChatRpc.DeleteGroupContactReq.class.getSimpleName(), 2449473564L);
        commandIds.put(MPGroupChatRpc.DeleteAndLeaveGroupChatDialogReq.class.getSimpleName(), 2449473565L);
        commandIds.put(MPGroupChatRpc.GetGroupContactListReq.class.getSimpleName(), 2449473566L);
        commandIds.put(MPGroupChatRpc.UpdateGroupAppShowReq.class.getSimpleName(), 2449473568L);

        // MPPrivateChatRpc 命令
        commandIds.put(MPPrivateChatRpc.StartPrivateAudioCallReq.class.getSimpleName(), 2483027968L);
        commandIds.put(MPPrivateChatRpc.AnswerPrivateAudioCallReq.class.getSimpleName(), 2483027969L);
        commandIds.put(MPPrivateChatRpc.RejectPrivateAudioCallReq.class.getSimpleName(), 2483027970L);
        commandIds.put(MPPrivateChatRpc.CancelPrivateAudioCallReq.class.getSimpleName(), 2483027971L);
        commandIds.put(MPPrivateChatRpc.EndPrivateAudioCallReq.class.getSimpleName(), 2483027972L);
        commandIds.put(MPPrivateChatRpc.AudioCallRingBellNoticeReq.class.getSimpleName(), 2483027973L);
        commandIds.put(MPPrivateChatRpc.TimeOutPrivateAudioCallReq.class.getSimpleName(), 2483027974L);

        // MPWalletRpc 命令
        commandIds.put(MPWalletRpc.MapCommonReq.class.getSimpleName(), 2466250752L);

        // The logged size counts distinct keys, so it is lower than the number of puts only when
        // simple names repeat. This line runs once, at class initialization.
        LogUtil.d("ProtobufCommandMapper", "初始化了 " + commandIds.size() + " 个命令ID映射");
    }
}
