package app.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.sendmsg.ACSendMsgFactory;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.trans.callback.ACCallBack;

import org.greenrobot.eventbus.EventBus;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPRPC;
import org.lanvizo.mpnet.NetCallback;
import org.mp.base.core.MPApplication;
import org.mp.business.event.DialogEvent;
import org.mp.business.event.MPChatEvent;
import org.mp.dao.videocall.VoiceCallService;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupInfo;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.MPGroupChatRpc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.BadgeUpdater;
import app.chat4.ChatHelper;
import app.forward.MessageFactory;
import app.net.NetResponse;
import app.net.UniversalHttpManager;
import app.user2.ContactsManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The in-memory cache of conversations: dialog details (private and group settings, group
 * members), the users met in chats, and the operations on conversations and their messages that
 * the chat list, the chat screen and the notices share. Dialogs themselves live in the SDK's cache
 * (ACClient); this class reads and writes them through it.
 */
public class DialogCache {

    private static volatile DialogCache instance;

    private final Map<Long, MPLocalRPC.LBaseChatDialogDetail> details = new ConcurrentHashMap<>();
    private final Map<Long, MPLocalRPC.LUser> users = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean syncing;

    public static DialogCache getInstance() {
        if (instance == null) {
            synchronized (DialogCache.class) {
                if (instance == null) {
                    instance = new DialogCache();
                }
            }
        }
        return instance;
    }

    private DialogCache() {
    }

    // ---- dialogs ----

    /**
     * The conversation's dialog from the SDK's cache or database; a new, unsaved one when there
     * is none, so callers can fill it in and persist it.
     */
    public LDialog loadDialog(long dialogId) {
        return ACClient.getInstance().getOrCreateTempDialog(dialogId);
    }

    public LDialog getCachedDialog(long dialogId) {
        return ACClient.getInstance().getDialogFromCache(dialogId);
    }

    /** The dialog, created as a temporary (not listed) one when it does not exist yet. */
    public LDialog loadTempDialog(long dialogId) {
        return ACClient.getInstance().getOrCreateTempDialog(dialogId);
    }

    /** Stores the dialog in the SDK's cache and database. */
    public void persistDialog(LDialog dialog) {
        if (dialog == null) {
            return;
        }
        ACClient.getInstance().updateDialog(dialog);
    }

    /** Stores a dialog changed on this device only and tells the list to redraw it. */
    public void updateDialogLocal(LDialog dialog) {
        persistDialog(dialog);
        post(new DialogEvent(dialog.dialogId, DialogEvent.EVENT_DIALOG_UPDATE, dialog));
    }

    /** Drops the dialog from the SDK's cache and database, and its detail from this cache. */
    public void removeDialog(LDialog dialog) {
        if (dialog == null) {
            return;
        }
        ACClient.getInstance().removeDialog(dialog);
        details.remove(dialog.dialogId);
    }

    /** All conversations, sorted as the chat list shows them. */
    public List<LDialog> getAllDialogs() {
        List<LDialog> list = ACClient.getInstance().getAllConversationsBySort();
        return list != null ? list : new ArrayList<LDialog>();
    }

    /** The shown conversations that are muted (the folded subscription list). */
    public List<LDialog> getMutedDialogs() {
        List<LDialog> result = new ArrayList<>();
        for (LDialog dialog : getAllDialogs()) {
            if (dialog.isShow && dialog.muteFlag) {
                result.add(dialog);
            }
        }
        return result;
    }

    /** The shown private conversations, in list order. */
    public List<LDialog> getVisibleChatDialogs() {
        List<LDialog> result = new ArrayList<>();
        for (LDialog dialog : getAllDialogs()) {
            if (dialog.isShow && dialog.conversationType == ACConversation.ACConversationType.Chat.getCode()) {
                result.add(dialog);
            }
        }
        return result;
    }

    public boolean isKicked(long dialogId) {
        LDialog dialog = getCachedDialog(dialogId);
        return dialog != null && dialog.kickFlag;
    }

    public void setDialogPinned(LDialog dialog, boolean pinned) {
        dialog.stickyFlag = pinned;
        app.teldetix.ConversationManager.getInstance().pinConversation(dialog.dialogId, pinned);
    }

    /** Asks the SDK for the dialog's brief info and redraws it when it arrives. */
    public void loadDialogInfo(final long dialogId) {
        ACClient.getInstance().chatManager().loadDialogBriefInfo(dialogId, new ACCallBack() {
            @Override
            public void onSuccess() {
                LDialog dialog = getCachedDialog(dialogId);
                if (dialog != null) {
                    cacheUserFromDialog(dialog);
                    post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_UPDATE, dialog));
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Puts the dialog's top message back in line with the newest stored message, after messages
     * were deleted, and redraws it.
     */
    public void refreshDialog(long dialogId) {
        LDialog dialog = getCachedDialog(dialogId);
        if (dialog == null) {
            return;
        }
        LMessage last = DataRepository.getInstance().getLastMessageByDialogId(dialogId);
        if (last != null) {
            ACSendMsgFactory.getInstance().setDialogDetail(last, dialog);
        } else {
            clearTopMessage(dialog);
        }
        persistDialog(dialog);
        post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_UPDATE, dialog));
    }

    private static void clearTopMessage(LDialog dialog) {
        dialog.topMsgLocalId = 0;
        dialog.topMessageSrcUin = 0;
        dialog.topMessageSrcName = null;
        dialog.topMessagePreContent = null;
        dialog.topMessagePostContent = null;
        dialog.topMessageMediaFlag = false;
        dialog.topMessageMediaConstructor = 0;
        dialog.referenceFlag = 0;
        dialog.unreadCount = 0;
    }

    /**
     * Deletes a conversation's messages and files. mode is the SDK's delete flag: 1 deletes the
     * conversation, 2 clears its history and keeps it, 3 deletes it with the friend or group.
     */
    public void deleteConversation(long dialogId, int mode) {
        LDialog dialog = getCachedDialog(dialogId);
        DataRepository.getInstance().deleteMessageByDialogId(dialogId);
        DataRepository.getInstance().deleteFileByDialogId(dialogId);
        FileLoader.getInstance().deleteDialogDir(dialogId);
        if (mode == 2) {
            if (dialog != null) {
                clearTopMessage(dialog);
                persistDialog(dialog);
            }
            ACClient.getInstance().chatManager().updateConversationDeleteFlag(dialogId, mode);
            post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_UPDATE, dialog));
        } else {
            ACClient.getInstance().chatManager().updateConversationDeleteFlag(dialogId, mode);
            if (dialog != null) {
                ACClient.getInstance().removeDialog(dialog);
            }
            details.remove(dialogId);
            post(new DialogEvent(dialogId, DialogEvent.EVENT_DIALOG_DELETE, dialog));
        }
        notifyUnreadCount();
    }

    /** Clears every conversation's history; emits true when done. */
    public Observable<Boolean> clearAllDialogs() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (LDialog dialog : new ArrayList<>(getAllDialogs())) {
                    deleteConversation(dialog.dialogId, 2);
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Removes every conversation of the account uin, with its messages and files, and empties
     * this cache; emits true when done.
     */
    public Observable<Boolean> clearAllDialogsFor(final long uin) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (LDialog dialog : new ArrayList<>(getAllDialogs())) {
                    DataRepository.getInstance().deleteMessageByDialogId(dialog.dialogId);
                    DataRepository.getInstance().deleteFileByDialogId(dialog.dialogId);
                    FileLoader.getInstance().deleteDialogDir(uin, dialog.dialogId);
                    DataRepository.getInstance().deleteDialog(dialog.dialogId);
                    ACClient.getInstance().removeDialog(dialog);
                }
                clearCache();
                post(new DialogEvent(0L, DialogEvent.EVENT_DIALOG_REFRESH));
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public void clearCache() {
        details.clear();
        users.clear();
        syncing = false;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /** Sets the launcher badge to the number of unread messages. */
    public void notifyUnreadCount() {
        int count = ACClient.getInstance().chatManager().getUnreadMessageCount();
        BadgeUpdater.setBadgeCount(MPApplication.appContext, count);
    }

    /** The unread count as the list shows it: up to 99, then "99+". */
    public String formatBadge(int count) {
        if (count <= 0) {
            return "";
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public void runAsync(Runnable task) {
        executor.execute(task);
    }

    // ---- messages ----

    /** Deletes one message here and on the server, then redraws its dialog and chat. */
    public void deleteMessage(final LMessage message) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                deleteMessageWithMedia(message, true);
                List<Long> ids = new ArrayList<>();
                ids.add(message.dialogId);
                List<LMessage> list = new ArrayList<>();
                list.add(message);
                ACClient.getInstance().chatManager().deleteRemoteMessage(ids, list);
                post(new MPChatEvent(message.dialogId, 8, list));
            }
        });
    }

    /** Deletes the stored message and, for a media message, its files. */
    public void deleteMessageWithMedia(LMessage message, boolean refresh) {
        DataRepository.getInstance().deleteMessageFromDB(message.localId);
        if (message.mediaFlag) {
            DataRepository.getInstance().deleteFileByLocalId(message.localId);
        }
        if (refresh) {
            refreshDialog(message.dialogId);
        }
    }

    public void recallMessage(long dialogId, long msgId, int conversationType, ACCallBack callBack) {
        ACClient.getInstance().chatManager().recallMessage(dialogId, msgId, conversationType, callBack);
    }

    public void recallMessage2(long dialogId, long msgId, int conversationType, ACCallBack callBack) {
        recallMessage(dialogId, msgId, conversationType, callBack);
    }

    /**
     * Writes the record of a voice call into the peer's chat: who called (isOut is true when this
     * user called), how it ended and, for a finished call, its length.
     */
    public void addCallMessage(long uin, boolean isOut, String timeDuration, VoiceCallService.CallEndReason endReason, int conversationType) {
        LMessage message = MessageFactory.createVoiceChatMessage(uin, !isOut, timeDuration, endReason.id, conversationType);
        message.msgSendTime = ACClient.getInstance().getCurServerTimeMillis();
        LDialog dialog = ACSendMsgFactory.getInstance().createDialogMessage(message);
        List<LMessage> list = new ArrayList<>();
        list.add(message);
        post(new MPChatEvent(uin, 1, list));
        post(new DialogEvent(uin, DialogEvent.EVENT_DIALOG_UPDATE, dialog));
    }

    // ---- details ----

    /** The cached detail; a group's detail is read from the database the first time. */
    public MPLocalRPC.LBaseChatDialogDetail getDetail(long dialogId) {
        MPLocalRPC.LBaseChatDialogDetail detail = details.get(dialogId);
        if (detail == null) {
            GroupInfo info = DataRepository.getInstance().getGroupInfo(dialogId);
            if (info != null) {
                MPLocalRPC.LGroupChatDialogDetail group = new MPLocalRPC.LGroupChatDialogDetail();
                group.dialogId = dialogId;
                DataRepository.getInstance().updateGroupDetail(group);
                LDialog dialog = getCachedDialog(dialogId);
                if (dialog != null) {
                    copyDialog(dialog, group);
                }
                details.put(dialogId, group);
                detail = group;
            }
        }
        return detail;
    }

    /** Caches the detail and stores a group's detail in the database. */
    public void cacheDetail(MPLocalRPC.LBaseChatDialogDetail detail) {
        if (detail == null) {
            return;
        }
        details.put(detail.dialogId, detail);
        if (detail instanceof MPLocalRPC.LGroupChatDialogDetail) {
            DataRepository.getInstance().saveGroupDetail((MPLocalRPC.LGroupChatDialogDetail) detail);
        }
    }

    /** Caches the detail in memory only. */
    public void putDetail(MPLocalRPC.LBaseChatDialogDetail detail) {
        if (detail != null) {
            details.put(detail.dialogId, detail);
        }
    }

    /** Makes sure a detail built from the dialog is cached, without asking the server. */
    public void cacheDialogDetail(LDialog dialog) {
        if (dialog == null || details.containsKey(dialog.dialogId)) {
            return;
        }
        if (getDetail(dialog.dialogId) == null) {
            details.put(dialog.dialogId, buildDetail(dialog));
        }
    }

    private MPLocalRPC.LBaseChatDialogDetail buildDetail(LDialog dialog) {
        MPLocalRPC.LBaseChatDialogDetail detail;
        if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
            MPLocalRPC.LGroupChatDialogDetail group = new MPLocalRPC.LGroupChatDialogDetail();
            group.totalMemberNumber = dialog.totalMemberNumber;
            group.msgLifetime = dialog.messageLifetime;
            group.msgLifetimeFlag = dialog.messageLifetime > 0;
            detail = group;
        } else {
            detail = new MPLocalRPC.LPrivateChatDialogDetail();
        }
        detail.dialogId = dialog.dialogId;
        copyDialog(dialog, detail);
        return detail;
    }

    private static void copyDialog(LDialog dialog, MPLocalRPC.LBaseChatDialogDetail detail) {
        detail.dialogTitle = dialog.dialogTitle;
        detail.smallAvatarUrl = dialog.smallAvatarUrl;
        detail.originalAvatarUrl = dialog.originalAvatarUrl;
        detail.qrcodeString = dialog.qrCodeUrl;
        detail.muteFlag = dialog.muteFlag;
        detail.stickFlag = dialog.stickyFlag;
        detail.blockFlag = dialog.blockFlag;
        detail.burnAfterReadingFlag = dialog.burnAfterReadingFlag;
        detail.burnAfterReadingTime = dialog.burnAfterReadingTime;
        detail.takeScreenshotFlag = dialog.takeScreenshotFlag;
    }

    /**
     * Rebuilds the dialog's detail: at once from the dialog, then, for a group, from the server's
     * group detail with its members. Each update posts a detail event.
     */
    public void fetchDialogDetail(final LDialog dialog) {
        if (dialog == null) {
            return;
        }
        MPLocalRPC.LBaseChatDialogDetail old = getDetail(dialog.dialogId);
        final MPLocalRPC.LBaseChatDialogDetail detail;
        if (old != null && (old instanceof MPLocalRPC.LGroupChatDialogDetail)
                == (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode())) {
            copyDialog(dialog, old);
            detail = old;
        } else {
            detail = buildDetail(dialog);
        }
        putDetail(detail);
        post(new DialogEvent(dialog.dialogId, DialogEvent.EVENT_DIALOG_DETAIL, detail));
        if (!(detail instanceof MPLocalRPC.LGroupChatDialogDetail)) {
            return;
        }
        final MPLocalRPC.LGroupChatDialogDetail group = (MPLocalRPC.LGroupChatDialogDetail) detail;
        MPGroupChatRpc.GetGroupChatDialogDetailNewReq request = MPGroupChatRpc.GetGroupChatDialogDetailNewReq.newBuilder()
                .setGroupId(dialog.dialogId).build();
        UniversalHttpManager.getInstance().sendRequest(request, MPGroupChatRpc.GetGroupChatDialogDetailNewResp.class, new NetCallback() {
            @Override
            public void callback(NetResponse response) {
                if (response.code != 0 || response.body == null) {
                    return;
                }
                MPGroupChatRpc.GetGroupChatDialogDetailNewResp resp = (MPGroupChatRpc.GetGroupChatDialogDetailNewResp) response.body;
                if (resp.getErrorCode() != 0) {
                    return;
                }
                group.dialogTitle = resp.getGroupTitle();
                group.isUntitled = TextUtils.isEmpty(resp.getGroupTitle());
                group.smallAvatarUrl = resp.getSmallAvatarUrl();
                group.originalAvatarUrl = resp.getOriginalAvatarUrl();
                group.notice = resp.getNotice();
                group.noticePostUin = resp.getNoticePostUin();
                group.noticePostTime = resp.getNoticePostTime();
                group.ownerId = resp.getOwnerId();
                group.adminIdList = new ArrayList<>(resp.getAdminIdListList());
                group.totalMemberNumber = resp.getTotalMemberNumber();
                group.groupAuthFlag = resp.getGroupAuthFlag();
                group.groupContactFlag = resp.getGroupContactFlag();
                group.forbidVisitGroupMember = resp.getForbidVisitGroupMember();
                group.qrcodeString = resp.getQrcodeString();
                group.members.clear();
                group.parseMemberInfoToList(resp.getMembersList());
                for (GroupMember member : group.members.values()) {
                    if (!users.containsKey(member.memberUid)) {
                        MPLocalRPC.LUser user = new MPLocalRPC.LUser();
                        user.uin = member.memberUid;
                        user.name = member.memberName;
                        user.smallAvatarUrl = member.memberSmallAvatarUrl;
                        users.put(user.uin, user);
                    }
                }
                cacheDetail(group);
                dialog.dialogTitle = group.dialogTitle;
                dialog.totalMemberNumber = group.totalMemberNumber;
                dialog.qrCodeUrl = group.qrcodeString;
                if (!TextUtils.isEmpty(group.smallAvatarUrl)) {
                    dialog.smallAvatarUrl = group.smallAvatarUrl;
                }
                persistDialog(dialog);
                post(new DialogEvent(dialog.dialogId, DialogEvent.EVENT_DIALOG_DETAIL_MEMBER_UPDATE, group));
            }
        });
    }

    /** Loads the groups saved to the contacts from the server into the database; emits success. */
    public Observable<Boolean> fetchGroupContacts() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                MPGroupChatRpc.GetGroupContactListReq.Builder builder = MPGroupChatRpc.GetGroupContactListReq.newBuilder();
                builder.setPageSize(Integer.MAX_VALUE);
                builder.setPageNo(0);
                UniversalHttpManager.getInstance().sendRequest(builder.build(), MPGroupChatRpc.GetGroupContactListResp.class, new NetCallback() {
                    @Override
                    public void callback(NetResponse response) {
                        if (response.code == 0 && response.body != null) {
                            MPGroupChatRpc.GetGroupContactListResp resp = (MPGroupChatRpc.GetGroupContactListResp) response.body;
                            for (GroupContact contact : MPRPC.convertGroupContacts(resp.getGroupContactList())) {
                                DataRepository.getInstance().saveGroupContact(contact);
                            }
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    // ---- users ----

    /**
     * The cached user; when not cached yet, a contact is taken from the contacts, else the peer of
     * a private chat under the dialog's title.
     */
    public MPLocalRPC.LUser getCachedUser(long uin) {
        MPLocalRPC.LUser user = users.get(uin);
        if (user == null) {
            User contact = ContactsManager.getInstance().getContactByUin(uin);
            if (contact != null) {
                user = cacheUserFromContact(contact);
            } else {
                LDialog dialog = getCachedDialog(uin);
                if (dialog != null && !TextUtils.isEmpty(dialog.dialogTitle)) {
                    cacheUserFromDialog(dialog);
                    user = users.get(uin);
                }
            }
        }
        return user;
    }

    public void putUser(MPLocalRPC.LUser user) {
        if (user != null) {
            users.put(user.uin, user);
        }
    }

    public MPLocalRPC.LUser cacheUserFromContact(User contact) {
        if (contact == null) {
            return null;
        }
        MPLocalRPC.LUser user = new MPLocalRPC.LUser();
        user.uin = contact.uin;
        user.name = contact.nickName;
        user.alias = contact.alias;
        user.smallAvatarUrl = contact.smallAvatarUrl;
        users.put(user.uin, user);
        return user;
    }

    /** Caches the peer of a private dialog under the dialog's title and avatar. */
    public void cacheUserFromDialog(LDialog dialog) {
        if (dialog == null || dialog.conversationType != ACConversation.ACConversationType.Chat.getCode()) {
            return;
        }
        MPLocalRPC.LUser user = users.get(dialog.dialogId);
        if (user == null) {
            user = new MPLocalRPC.LUser();
            user.uin = dialog.dialogId;
        }
        user.name = dialog.dialogTitle;
        user.smallAvatarUrl = dialog.smallAvatarUrl;
        users.put(user.uin, user);
    }

    public String getSenderName(long dialogId, long uin) {
        return resolveSenderName(dialogId, uin, false);
    }

    /**
     * The name to show for uin in the group groupId (0 outside a group): the contact's remark
     * (unless skipRemark), the alias in the group, the member's name, the user's name; null when
     * none is known, so that the callers fall back to a name of their own.
     */
    public String resolveSenderName(long groupId, long uin, boolean skipRemark) {
        User contact = ContactsManager.getInstance().getUser(uin);
        if (!skipRemark && contact != null && !TextUtils.isEmpty(contact.alias)) {
            return contact.alias;
        }
        if (groupId != 0) {
            MPLocalRPC.LBaseChatDialogDetail detail = getDetail(groupId);
            if (detail instanceof MPLocalRPC.LGroupChatDialogDetail) {
                GroupMember member = ((MPLocalRPC.LGroupChatDialogDetail) detail).members.get(uin);
                if (member != null) {
                    if (!TextUtils.isEmpty(member.memberAlias)) {
                        return member.memberAlias;
                    }
                    if (!TextUtils.isEmpty(member.memberName)) {
                        return member.memberName;
                    }
                }
            }
        }
        MPLocalRPC.LUser user = getCachedUser(uin);
        if (user != null) {
            if (!skipRemark && !TextUtils.isEmpty(user.alias)) {
                return user.alias;
            }
            if (!TextUtils.isEmpty(user.name)) {
                return user.name;
            }
        }
        if (contact != null && !TextUtils.isEmpty(contact.nickName)) {
            return contact.nickName;
        }
        return null;
    }

    // ---- avatars ----

    /** True when the avatar file is on disk, downloading it first when it is not. */
    public boolean ensureAvatarDownloaded(String avatarKey) {
        if (FileLoader.getInstance().isAvatarExist(avatarKey)) {
            return true;
        }
        final boolean[] result = new boolean[1];
        new com.teldetix.aclib.business.trade.DownloadAvatarTask(avatarKey,
                new com.teldetix.aclib.business.trade.DownloadAvatarTask.CommonCallBack() {
                    @Override
                    public void result(boolean ok) {
                        result[0] = ok;
                    }
                }).run();
        return result[0] && FileLoader.getInstance().isAvatarExist(avatarKey);
    }

    /**
     * Draws the group's avatar from up to nine member avatars in a grid, stores it as the group's
     * avatar file and returns its key ("" when nothing could be drawn).
     */
    public String buildMemberSubtitle(long groupUin, List<String> avatarKeys) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String key : avatarKeys) {
            if (bitmaps.size() == 9) {
                break;
            }
            if (TextUtils.isEmpty(key) || !ensureAvatarDownloaded(key)) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(FileLoader.getInstance().getAvatarPath(key));
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        if (bitmaps.isEmpty()) {
            return "";
        }
        int size = 300;
        int columns = bitmaps.size() == 1 ? 1 : bitmaps.size() <= 4 ? 2 : 3;
        int rows = (bitmaps.size() + columns - 1) / columns;
        int gap = 6;
        int cell = (size - gap * (columns + 1)) / columns;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.rgb(221, 221, 221));
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < bitmaps.size(); i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? bitmaps.size() - row * columns : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            int x = left + (i - row * columns) * (cell + gap);
            int y = top + row * (cell + gap);
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(x, y, x + cell, y + cell), null);
            bitmaps.get(i).recycle();
        }
        String key = "group_" + groupUin + "_" + Integer.toHexString(avatarKeys.hashCode());
        return FileLoader.getInstance().writeGroupThumbnail(out, groupUin, key) ? key : "";
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
