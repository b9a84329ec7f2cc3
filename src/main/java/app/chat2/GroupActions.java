/*
 * Static helpers for group chats. They build invitation payloads, check for and order admins among
 * members, delete and leave a group, and edit local group state: the contact flag, the self alias,
 * the notice, the title and member-detail visibility. Most edits read the LGroupChatDialogDetail
 * from DialogCache, change its fields and write it back with cacheDetail; contact changes also
 * update DataRepository and send a request to the server. deleteAndLeave and setForbidVisitMember
 * return Observables whose request starts on subscription. addGroupContact and removeGroupContact
 * subscribe internally, so calling them starts the work at once.
 */
package app.chat2;

import android.text.TextUtils;
import org.greenrobot.eventbus.EventBus;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.mp.business.event.DialogEvent;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.NetCallback;

import app.teldetix.ConversationManager;
import app.data.DataRepository;
import app.data.DialogCache;
import app.data.UserManager;
import app.net.UniversalHttpManager;
import app.net.NetResponse;

public abstract class GroupActions {

    /**
     * 创建一条群邀请
     */
    public static ACMediaObject buildInvitation(long dialogId, long time) {
        // Title, avatar key and member count come from the cached dialog. If the dialog is not
        // cached, they keep their defaults, while the inviter and the time are still filled in.
        ACMediaObject.GroupInvitation groupInvitation = new ACMediaObject.GroupInvitation();
        groupInvitation.groupUin = dialogId;
        LDialog dialog = DialogCache.getInstance().loadDialog(dialogId);
        if (dialog != null) {
            groupInvitation.groupTitle = dialog.dialogTitle;
            groupInvitation.groupAvatarKey = dialog.smallAvatarUrl;
            groupInvitation.totalMemberCount = dialog.totalMemberNumber;
        }
        groupInvitation.inviteFromUin = UserManager.getInstance().getUin();
        groupInvitation.inviteFromNickName = UserManager.getInstance().getUserConfig().nickName;
        groupInvitation.createTime = time;
        return groupInvitation;
    }

    /**
     * 当前用户是否有群管理权限
     */
    public static boolean containsSelfAdmin(ArrayList<GroupMember> members) {
        // The result is true only when one member is both admin and the current user. An empty
        // list returns false.
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            if (member.admin && member.memberUid == UserManager.getInstance().getUin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 群聊详情转联系人
     */
    static GroupContact toContact(MPLocalRPC.LGroupChatDialogDetail detail) {
        // Delegates to buildGroupContact, which returns null for a null detail or one with no
        // members.
        return buildGroupContact(detail);
    }

    /**
     * 删除群聊并退出
     */
    public static Observable deleteAndLeave(long groupId) {
        // The request callback emits the raw response code; the local cleanup in the map step
        // below depends on that code.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                MPGroupChatRpc.DeleteAndLeaveGroupChatDialogReq.Builder builder = MPGroupChatRpc.DeleteAndLeaveGroupChatDialogReq.newBuilder();
                builder.setGroupId(groupId);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.DeleteAndLeaveGroupChatDialogResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response.code);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // Cleanup runs only for code 0. The dialog is loaded before it is removed, so the
                // local variable can still drive the type check and the event below.
                if (integer == 0) {
                    LDialog dialog = DialogCache.getInstance().loadDialog(groupId);
                    if (dialog != null) {
                        DialogCache.getInstance().removeDialog(dialog);
                    }
                    if (dialog != null && dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                        // If the group had been saved as a contact, a contact-delete request is
                        // sent with no callback and the local dialog record is deleted as well.
                        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
                        if (detail != null && detail.groupContactFlag) {
                            MPGroupChatRpc.DeleteGroupContactReq.Builder builder = MPGroupChatRpc.DeleteGroupContactReq.newBuilder();
                            builder.setGroupId(groupId);
                            UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.DeleteGroupContactResp.class, null);
                            DataRepository.getInstance().deleteDialog(groupId);
                        }
                    }
                    // Messages, files, the delete flag (set to 1) and the dialog directory are
                    // cleared for the group id even when the dialog was not cached.
                    DataRepository.getInstance().deleteMessageByDialogId(groupId);
                    DataRepository.getInstance().deleteFileByDialogId(groupId);
                    DataRepository.getInstance().updateDeleteFlag(1, groupId);
                    FileLoader.getInstance().deleteDialogDir(groupId);
                    // The posted event carries the dialog loaded above, which may be null.
                    EventBus.getDefault().post(new DialogEvent(groupId, 2, dialog));
                }
                // The code is passed through unchanged so subscribers can tell success from
                // failure.
                return integer;
            }
        });
    }

    private static GroupContact buildGroupContact(MPLocalRPC.LGroupChatDialogDetail detail) {
        GroupContact groupContact = null;
        // Returns null when the detail is null or has no members; otherwise it copies id, title,
        // member count and avatar.
        if (detail != null && !detail.members.isEmpty()) {
            groupContact = new GroupContact();
            groupContact.groupId = detail.dialogId;
            groupContact.groupTitle = detail.dialogTitle;
            groupContact.totalMemberNumber = detail.totalMemberNumber;
            groupContact.smallAvatarUrl = detail.smallAvatarUrl;
            if (detail.members != null && !detail.members.isEmpty()) {
                Set<Long> keys = detail.members.keySet();
                ArrayList<String> memberAvatarUrlList = new ArrayList<>();
                // Collects the small avatar URLs of at most the first 10 members, in the map's
                // iteration order. For example, 25 members yield 10 URLs; a null URL is still
                // added.
                for (long key : keys) {
                    if (memberAvatarUrlList.size() < 10) {
                        String avatarUrl = detail.members.get(key).memberSmallAvatarUrl;
                        memberAvatarUrlList.add(avatarUrl);
                    } else {
                        break;
                    }
                }
                groupContact.groupMemberSmallAvatarUrlList = memberAvatarUrlList;
            }
        }
        return groupContact;
    }

    /**
     * 从联系人列表中删除群组
     */
    public static void removeGroupContact(long groupId) {
        // Local state changes first: the contact flag is cleared, the detail is re-cached and the
        // local dialog record is deleted. After that, the server delete request is sent with no
        // callback.
        Observable.just(groupId).subscribeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long groupId) throws Exception {
                        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
                        if (detail != null) {
                            detail.groupContactFlag = false;
                            DialogCache.getInstance().cacheDetail(detail);
                        }
                        DataRepository.getInstance().deleteDialog(groupId);
                        return groupId;
                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long groupId) throws Exception {
                        MPGroupChatRpc.DeleteGroupContactReq.Builder builder = MPGroupChatRpc.DeleteGroupContactReq.newBuilder();
                        builder.setGroupId(groupId);
                        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.DeleteGroupContactResp.class, null);
                    }
                });
    }

    /**
     * 将群组添加到联系人列表
     */
    public static void addGroupContact(long groupId) {
        // Mirror of removeGroupContact. If the detail is not cached, nothing is saved locally, but
        // the server save request is still sent.
        Observable.just(groupId).subscribeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long groupId) throws Exception {
                        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
                        if (detail != null) {
                            detail.groupContactFlag = true;
                            DialogCache.getInstance().cacheDetail(detail);
                            // The contact is built from the detail after its flag is set, so the
                            // saved record matches the cached state.
                            GroupContact contact = toContact(detail);
                            DataRepository.getInstance().saveGroupContact(contact);
                        }
                        return groupId;
                    }
                }).observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long groupId) throws Exception {
                        MPGroupChatRpc.SaveGroupChatToContactReq.Builder builder = MPGroupChatRpc.SaveGroupChatToContactReq.newBuilder();
                        builder.setGroupId(groupId);
                        UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.SaveGroupChatToContactResp.class, null);
                    }
                });
    }


    /**
     * 对群成员排序（管理员在前，同类按入群时间）
     */
    public static ArrayList<GroupMember> sortedMembers(MPLocalRPC.LGroupChatDialogDetail detail) {
        // The detail and its members map must be non-null.
        LinkedHashMap<Long, GroupMember> members = detail.members;
        ArrayList<GroupMember> list = new ArrayList<>();
        list.addAll(members.values());
        if (detail.adminIdList != null && !detail.adminIdList.isEmpty()) {
            // Walking adminIdList backwards and moving each admin to index 0 leaves the admins at
            // the front in list order. For example, [A, B] moves B first, then A, giving [A, B,
            // ...]. Ids that are not in members are skipped.
            for (int i = detail.adminIdList.size() - 1; i >= 0; i--) {
                Long adminUin = detail.adminIdList.get(i);
                GroupMember adminMember = members.get(adminUin);
                if (adminMember != null) {
                    list.remove(adminMember);
                    list.add(0, adminMember);
                }
            }
        }
        // Collections.sort is stable. Members with the admin flag go first, and within each group
        // the earlier joinTime comes first. For example, admins A (join 50) and B (join 20) with C
        // (join 10) become [B, A, C]. The admin-list order survives only among equal join times,
        // and the member.admin flag, not adminIdList, decides the grouping.
        Collections.sort(list, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember member1, GroupMember member2) {
                if ((member1.admin && member2.admin) || (!member1.admin && !member2.admin)) {
                    if (member1.joinTime < member2.joinTime) {
                        return -1;
                    } else if (member1.joinTime == member2.joinTime) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else if (member1.admin && !member2.admin) {
                    return -1;
                } else if (!member1.admin && member2.admin) {
                    return 1;
                }
                return 0;
            }
        });
        return list;
    }

    /**
     * 设置会话通知状态
     */
    public static void setDialogFlag(long dialogUin, int setBit, boolean clear) {
        // Passes the bit and the clear flag straight to ConversationManager.
        ConversationManager.getInstance().setNotificationStatus(dialogUin, setBit, clear);
    }

    /**
     * 设置禁止查看群成员详情
     */
    public static Observable setForbidVisitMember(final long groupId, final boolean updateForbid, final boolean forbid) {
        return Observable.create(new ObservableOnSubscribe<NetResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<NetResponse> emitter) throws Exception {
                // When updateForbid is false, the request is sent without a group id or flag, and
                // only the transport code is then checked.
                MPGroupChatRpc.ForbidReadGroupMemberDetailReq.Builder builder = MPGroupChatRpc.ForbidReadGroupMemberDetailReq.newBuilder();
                if (updateForbid) {
                    builder.setGroupId(groupId);
                    builder.setFlag(forbid);
                }
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.ForbidReadGroupMemberDetailResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        emitter.onNext(response);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<NetResponse, Boolean>() {
                    @Override
                    public Boolean apply(NetResponse response) throws Exception {
                        boolean success = false;
                        int errorCode = response.code;
                        // With updateForbid and a body present, the error code inside the body
                        // overrides the transport code.
                        if (response.body != null && updateForbid) {
                            errorCode = ((MPGroupChatRpc.ForbidReadGroupMemberDetailResp) response.body).getErrorCode();
                        }
                        // On success, the cached detail takes the forbid argument, whether or not
                        // updateForbid was set.
                        if (errorCode == 0) {
                            success = true;
                            MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
                            if (detail != null) {
                                detail.forbidVisitGroupMember = forbid;
                                DialogCache.getInstance().cacheDetail(detail);
                            }
                        }
                        return success;
                    }
                });
    }

    /**
     * 设置我的群昵称
     */
    public static void setSelfAlias(long groupId, String groupAlias) {
        // The detail must already be cached. The entry keyed by the current user's uin is updated
        // and written back.
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        GroupMember member = detail.members.get(UserManager.getInstance().getUin());
        if (member != null) {
            member.memberAlias = groupAlias;
            detail.members.put(UserManager.getInstance().getUin(), member);
            DialogCache.getInstance().cacheDetail(detail);
        }
    }

    /**
     * 更新本地群公告缓存
     */
    public static void setNotice(long groupId, String content, long posterId, String posterAvatar, long postTime) {
        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(groupId);
        if (detail != null) {
            detail.notice = content;
            detail.noticePostUin = posterId;
            detail.noticePostUserAvatar = posterAvatar;
            detail.noticePostTime = postTime;
            // The read time is set 1000 below the post time, so the stored read time is earlier
            // than the post time; for example, a post at 5000 gets a read time of 4000.
            detail.noticeReadTime = postTime - 1000;
            DialogCache.getInstance().cacheDetail(detail);
        }
    }

    /**
     * 群组改名
     */
    public static void renameGroup(long dialogUin, String groupTitle) {
        // The dialog must be cached. The new title is persisted to the dialog first, then copied
        // to the detail.
        LDialog dialog = DialogCache.getInstance().loadDialog(dialogUin);
        dialog.dialogTitle = groupTitle;
        DialogCache.getInstance().persistDialog(dialog);

        MPLocalRPC.LGroupChatDialogDetail detail = (MPLocalRPC.LGroupChatDialogDetail) DialogCache.getInstance().getDetail(dialogUin);
        if (detail != null) {
            // A null or empty title marks the group as untitled.
            detail.isUntitled = TextUtils.isEmpty(groupTitle);
            detail.dialogTitle = groupTitle;
            DialogCache.getInstance().cacheDetail(detail);
            // The contact record is rebuilt from the updated detail only when the group is saved
            // as a contact.
            if (detail.groupContactFlag) {
                //更新联系人
                DataRepository.getInstance().saveGroupContact(buildGroupContact(detail));
            }
        }
    }

}
