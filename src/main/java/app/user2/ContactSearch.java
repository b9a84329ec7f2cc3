/*
 * Runs local keyword searches over friends, contacts, chat dialogs and groups, plus a server-side
 * user search. Each search is returned as an RxJava Observable that subscribes on the io scheduler
 * and emits one list of SearchResultItem. Every public search first rejects a null, empty or
 * whitespace-only keyword, and in that case the Observable emits an empty list. Local searches
 * test fields in a fixed order, keep the first hit per candidate and tag it with a byte kind.
 * Group matching runs from searchGroups through matchDialogDetail to matchGroupMember, which reads
 * dialog type and member details from DialogCache and friend records from ContactsManager, then
 * builds a display label.
 */
package app.user2;

import android.text.TextUtils;
import android.util.AndroidException;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.contact2.FriendRpc;
import app.data.DataRepository;
import app.data.DialogCache;
import app.net.UniversalHttpManager;
import chat.search.SearchResultItem;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.lanvizo.mpnet.MPLocalRPC;
import org.lanvizo.mpnet.MPRpcStructure;
import org.lanvizo.mpnet.MPUserRpc;
import org.lanvizo.mpnet.NetCallback;
import app.net.NetResponse;
import app.chat4.LocaleTimeFormatter;

/**
 * 联系人/对话搜索管理器
 */

public abstract class ContactSearch {

    /**
     * 搜索用户（联系人列表内过滤）
     *
     * @param keyword      搜索关键词
     * @param searchAll    是否按手机号匹配
     * @param searchPanel  是否按显示名匹配
     * @param searchFields 2=在联系人集合中只按昵称匹配, 其他=在好友集合中按全部字段匹配
     */
    public static Observable searchUsers(final String keyword, final boolean searchAll,
                                         final boolean searchPanel, final int searchFields) {
        // TextUtils.isEmpty treats null as empty, so null, "" and "   " all skip the search and
        // reach the fallback below, which emits an empty list.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            return Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) {
                    List dataList = new ArrayList();
                    // When searchFields is 2, the contact set is searched and only nickname can
                    // match, because every other field check also requires searchFriendsOnly. Any
                    // other value searches the friend set, with phone and display-name checks
                    // further gated by their flags.
                    boolean searchFriendsOnly = (searchFields != 2);

                    if (searchFriendsOnly) {
                        // The set is copied into a list so the loop below can index it by
                        // position.
                        dataList.addAll(ContactsManager.getInstance().getFriendSet());
                    } else {
                        dataList.addAll(ContactsManager.getInstance().getContactSet());
                    }

                    // The key is trimmed and lowercased once, and each text field is lowercased
                    // before its contains test, which makes the match case-insensitive. The phone
                    // field is compared as stored.
                    String searchKey = keyword.trim().toLowerCase();
                    List matchList = new ArrayList();

                    for (int i = 0; i < dataList.size(); i++) {
                        User user = (User) dataList.get(i);

                        // Fields are tried in the order phone, alias, nickname, display name,
                        // alias mobiles, alias description, and matched stops later checks after
                        // the first hit. Example: alias "Tom", nickName "tommy" and key "tom" give
                        // one item of kind 3 with value "Tom".
                        boolean matched = false;

                        // 按手机号匹配
                        if (searchFriendsOnly && searchAll) {
                            if (!TextUtils.isEmpty(user.phone)) {
                                // A phone hit is tagged kind 4 and carries the untrimmed keyword
                                // and the full phone string as the matched value.
                                if (user.phone.contains(searchKey)) {
                                    matchList.add(new SearchResultItem(user,
                                            (byte) 4, keyword, user.phone));
                                    matched = true;
                                }
                            }
                        }

                        // 按备注名匹配
                        if (!matched && searchFriendsOnly) {
                            if (!TextUtils.isEmpty(user.alias)) {
                                if (user.alias.toLowerCase().contains(searchKey)) {
                                    matchList.add(new SearchResultItem(user,
                                            (byte) 3, keyword, user.alias));
                                    matched = true;
                                }
                            }
                        }

                        // 按昵称匹配
                        if (!matched && !TextUtils.isEmpty(user.nickName)) {
                            // This is the only check that runs for the contact set (searchFields
                            // == 2); a hit there is tagged kind 2.
                            if (user.nickName.toLowerCase().contains(searchKey)) {
                                matchList.add(new SearchResultItem(user,
                                        (byte) 2, keyword, user.nickName));
                                matched = true;
                            }
                        }

                        // 按显示名匹配
                        if (!matched && searchFriendsOnly && searchPanel) {
                            if (!TextUtils.isEmpty(user.displayName)) {
                                if (user.displayName.toLowerCase().contains(searchKey)) {
                                    matchList.add(new SearchResultItem(user,
                                            (byte) 10, keyword, user.displayName));
                                    matched = true;
                                }
                            }
                        }

                        // 按备注手机号匹配
                        if (!matched && searchFriendsOnly && !TextUtils.isEmpty(user.aliasMobile)) {
                            // The first alias mobile that contains the key is reported with kind
                            // 7, and the inner loop stops at that number.
                            ArrayList aliasMobileList = user.getAliasMobileList();
                            if (aliasMobileList != null && !aliasMobileList.isEmpty()) {
                                Iterator it = aliasMobileList.iterator();
                                boolean matchedAlias = false;
                                while (it.hasNext()) {
                                    String am = (String) it.next();
                                    if (am.toLowerCase().contains(searchKey)) {
                                        matchList.add(new SearchResultItem(user,
                                                (byte) 7, keyword, am));
                                        matchedAlias = true;
                                        matched = true;
                                        break;
                                    }
                                }
                                if (matchedAlias) {
                                    // On an alias-mobile hit this jumps straight to the next user,
                                    // so the description check is not reached.
                                    continue;
                                }
                            }
                        }

                        // 按备注描述匹配
                        if (!matched && searchFriendsOnly && !TextUtils.isEmpty(user.aliasDesp)) {
                            // The value stored for a kind 8 hit is this lowercased description,
                            // not the text as the user entered it.
                            String desp = user.aliasDesp.toLowerCase();
                            if (desp.contains(searchKey)) {
                                matchList.add(new SearchResultItem(user,
                                        (byte) 8, keyword, desp));
                            }
                        }
                    }

                    // Hits are emitted in the iteration order of the copied set; if nothing
                    // matched, the list is empty.
                    e.onNext(matchList);
                }
            }).subscribeOn(Schedulers.io());
        }
        // Used when the keyword is blank; it emits an empty list so subscribers always receive a
        // list.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                e.onNext(new ArrayList());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 搜索对话主体（标题匹配）
     *
     * @param keyword    搜索关键词
     * @param searchAll  是否同时按群成员名字与备注匹配群会话
     */
    public static Observable searchDialogsByTitle(final String keyword, final boolean searchAll) {
        // Same blank-keyword guard as the other searches; a blank keyword falls through to
        // emptyResult().
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            return Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) {
                    String searchKey = keyword.trim().toLowerCase();

                    // 从对话缓存所有对话
                    List dialogList = new ArrayList();
                    DialogCache dc = DialogCache.getInstance();
                    // A null or empty result from the cache becomes an empty snapshot, so the loop
                    // runs zero times and an empty list is emitted.
                    List<LDialog> allDialogs = dc.getAllDialogs();
                    ArrayList<LDialog> allDialogsSnapshot;
                    if (allDialogs != null && !allDialogs.isEmpty()) {
                        // The loop walks this local copy, whose size is captured once in
                        // dialogCount.
                        allDialogsSnapshot = new ArrayList(allDialogs);
                    } else {
                        allDialogsSnapshot = new ArrayList();
                    }

                    int i = 0;
                    int dialogCount = allDialogsSnapshot.size();
                    boolean searchByMemberContact_ = searchAll;
                    while (i < dialogCount) {
                        LDialog dialog = allDialogsSnapshot.get(i++);

                        // 先按标题匹配
                        if (dialog.dialogTitle != null && dialog.dialogTitle.toLowerCase().contains(searchKey)) {
                            dialogList.add(new SearchResultItem(dialog,
                                    (byte) 1, dialog.dialogTitle));
                            continue;
                        }

                        // 单聊时按对方备注名匹配
                        if (dialog.conversationType == ACConversation.ACConversationType.Chat.getCode()) {
                            User contact = ContactsManager.getInstance().getUser(dialog.dialogId);
                            if (contact == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(contact.alias) && contact.alias.toLowerCase().contains(searchKey)) {
                                dialogList.add(new SearchResultItem(contact,
                                        (byte) 3, keyword, contact.alias));
                                continue;
                            }
                        } else if (searchByMemberContact_) {
                            // 再匹配群成员名字和备注
                            MPLocalRPC.LBaseChatDialogDetail detail = dc.getDetail(dialog.dialogId);
                            // This branch covers every non-Chat dialog when searchAll is true.
                            // Only a LGroupChatDialogDetail with at least one member goes on to
                            // the member scan.
                            MPLocalRPC.LGroupChatDialogDetail groupDetail = (detail instanceof MPLocalRPC.LGroupChatDialogDetail)
                                    ? (MPLocalRPC.LGroupChatDialogDetail) detail : null;
                            if (groupDetail == null || groupDetail.members == null || groupDetail.members.size() == 0) {
                                continue;
                            }
                            Set<Long> memberKeys = new HashSet();
                            // The keys are copied into a HashSet, so the order members are visited
                            // in is not fixed. When several members match, which one labels the
                            // hit can vary.
                            memberKeys.addAll(groupDetail.members.keySet());

                            for (Long memberUin : memberKeys) {
                                GroupMember member = groupDetail.members.get(memberUin);
                                // A key whose member entry is null is skipped.
                                if (member == null) {
                                    continue;
                                }
                                // 匹配群昵称
                                if (!TextUtils.isEmpty(member.memberName) && member.memberName.toLowerCase().contains(searchKey)) {
                                    dialogList.add(new SearchResultItem(dialog, (byte) 6, keyword, member.memberName));
                                    break;
                                }
                                // 匹配群备注
                                if (!TextUtils.isEmpty(member.memberAlias) && member.memberAlias.toLowerCase().contains(searchKey)) {
                                    dialogList.add(new SearchResultItem(dialog, (byte) 6, keyword, member.memberAlias));
                                    break;
                                }
                            }
                        }

                    }
                    // The list holds title hits, single-chat alias hits and group-member hits,
                    // mixed in dialog order.
                    e.onNext(dialogList);
                }
            }).subscribeOn(Schedulers.io());
        }
        return emptyResult();
    }

    /**
     * 搜索非群聊会话（标题匹配）与好友
     *
     * @param keyword        搜索关键词
     * @param includeDialogs 是否同时按标题搜索非群聊会话
     */
    public static Observable searchChatsAndContacts(final String keyword, final boolean includeDialogs) {
        // Same blank-keyword guard; a blank keyword returns emptyResult().
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            return Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) {
                    String searchKey = keyword.trim().toLowerCase();
                    List dataList = new ArrayList();
                    // Holds the ids of dialogs matched by title, so the friend pass skips a friend
                    // whose uin is already in the results.
                    Set<Long> matchedDialogIds = new HashSet<>();

                    if (includeDialogs) {
                        List<LDialog> allDialogs = DialogCache.getInstance().getAllDialogs();
                        ArrayList<LDialog> allDialogsSnapshot = new ArrayList<>();
                        if (allDialogs != null && !allDialogs.isEmpty()) {
                            allDialogsSnapshot.addAll(allDialogs);
                        }
                        int dialogCount = allDialogsSnapshot.size();
                        for (int i = 0; i < dialogCount; i++) {
                            LDialog dialog = allDialogsSnapshot.get(i);
                            // Group chats are left out; every other conversation type is
                            // considered by title.
                            if (dialog.conversationType == ACConversation.ACConversationType.GroupChat.getCode()) {
                                continue;
                            }
                            long dialogId = dialog.dialogId;
                            // 跳过固定的特殊会话 ID、隐藏及黑名单用户和无标题会话
                            if (dialogId == 10000L || dialogId == 8888L || dialogId == 9000L
                                    || dialogId == 8000000003L || dialogId == 8889L
                                    || ContactsManager.getInstance().isSpecialUin(dialog.dialogId)
                                    || ContactsManager.getInstance().isFriend(dialog.dialogId)
                                    || TextUtils.isEmpty(dialog.dialogTitle)) {
                                continue;
                            }
                            String lowerTitle = dialog.dialogTitle.toLowerCase();
                            if (!TextUtils.isEmpty(lowerTitle) && lowerTitle.toLowerCase().contains(searchKey)) {
                                // The hit is tagged kind 1, and its dialogId is recorded for the
                                // friend pass that follows.
                                dataList.add(new SearchResultItem(dialog, (byte) 1, keyword, dialog.dialogTitle));
                                matchedDialogIds.add(dialog.dialogId);
                            }
                        }
                    }

                    // 再搜索未在会话中匹配到的好友
                    List friendList = new ArrayList();
                    // Friends are copied into a list and checked even when includeDialogs is
                    // false.
                    friendList.addAll(ContactsManager.getInstance().getFriendSet());
                    for (int i = 0; i < friendList.size(); i++) {
                        User user = (User) friendList.get(i);
                        // A friend whose uin already produced a dialog hit above is not added a
                        // second time.
                        if (matchedDialogIds.contains(user.uin)) {
                            continue;
                        }
                        long uin = user.uin;
                        // The same fixed ids and special uins are excluded here as in the dialog
                        // pass.
                        if (uin == 10000L || uin == 8888L || uin == 9000L || uin == 8000000003L || uin == 8889L
                                || ContactsManager.getInstance().isSpecialUin(user.uin)) {
                            continue;
                        }
                        // matchUser tests alias, alias mobiles, nickname and description, and
                        // returns the first hit or null. Phone and display name are not checked on
                        // this path.
                        SearchResultItem hit = matchUser(user, searchKey);
                        if (hit != null) {
                            dataList.add(hit);
                        }
                    }
                    e.onNext(dataList);
                }
            }).subscribeOn(Schedulers.io());
        }
        return emptyResult();
    }

    /**
     * 通过服务端接口搜索用户
     * 调用 UniversalHttpManager -> 发送 SearchUserReq -> 响应 SearchUserResp
     *
     * @param keyword   搜索关键词
     * @param pageNo    页码
     * @param pageSize  每页数量
     * @param queryType 查询类型
     */
    public static Observable searchUsersRemote(final String keyword, final int pageNo, final int pageSize, final int queryType) {
        // Blank keywords never reach the server; the caller gets an empty list instead.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            return Observable.create(new ObservableOnSubscribe() {
                public void subscribe(final ObservableEmitter e) {
                    MPUserRpc.SearchUserReq.Builder builder = MPUserRpc.SearchUserReq.newBuilder();
                    // Only the trimmed keyword is sent. The page number, page size and query type
                    // are passed through unchanged.
                    builder.setQuery(keyword.trim());
                    builder.setPageNo(pageNo);
                    builder.setPageSize(pageSize);
                    builder.setQueryType(queryType);
                    // The callback arrives asynchronously. Only a non-null response with code 0 is
                    // forwarded as the whole NetResponse; anything else ends the stream with an
                    // AndroidException that has no message.
                    UniversalHttpManager.getInstance().sendRequest(
                            builder.build(), MPUserRpc.SearchUserResp.class, new NetCallback() {
                                public void callback(NetResponse response) {
                                    if (response != null && response.code == 0) {
                                        e.onNext(response);
                                    } else {
                                        e.onError(new AndroidException());
                                    }
                                }
                            });
                }
            }).subscribeOn(Schedulers.io()).map(new Function() {

                // Users with uid 0 or less are dropped. Each remaining user is converted through
                // FriendRpc.convertToUser(null, user) and tagged kind 9, with no keyword or
                // matched value.
                public ArrayList<SearchResultItem> toSearchResults(NetResponse response) {
                    // Mirrors the success check in the callback. A response with no users yields
                    // an empty list rather than null.
                    if (response == null || response.code != 0) {
                        return null;
                    }

                    ArrayList dataList = new ArrayList();

                    // 响应转换
                    MPUserRpc.SearchUserResp resp = (MPUserRpc.SearchUserResp) response.body;
                    if (resp != null && resp.getUsersList() != null && resp.getUsersList().size() > 0) {
                        for (MPRpcStructure.User user : resp.getUsersList()) {
                            if (user != null && user.getUid() > 0) {
                                dataList.add(new SearchResultItem(FriendRpc.convertToUser(null, user),
                                        (byte) 9));
                            }
                        }
                    }
                    return dataList;
                }

                @Override
                public Object apply(Object o) {
                    return toSearchResults((NetResponse) o);
                }
            });
        }
        return emptyResult();
    }

    // ============================================================
    // 以下为命名方法，方便使用
    // ============================================================

    /**
     * 搜索全部对话（标题匹配）
     */
    public static Observable searchAllDialogs(String keyword) {
        // Passing true turns on group-member name and alias matching for every non-Chat dialog.
        return searchDialogsByTitle(keyword, true);
    }

    /**
     * 搜索用户（不按手机号匹配，按备注/昵称/显示名等匹配）
     */
    public static Observable searchUsersByKeyword(String keyword, boolean searchAll, int searchFields) {
        // Phone matching is fixed off and display-name matching on. searchFields still chooses
        // between the friend set and the contact set.
        return searchUsers(keyword, false, true, searchFields);
    }

    /**
     * dataObj becomes the data of the returned item, so callers get back the dialog or group
     * object they passed in. A null result means no match or not a group chat.
     */
    static SearchResultItem matchDialogDetail(long dialogId, String dialogTitle, Object dataObj, String rawKeyword) {
        return matchGroupMember(dialogId, dialogTitle, dataObj, rawKeyword);
    }

    /**
     * matchUserAndMember trims the keyword but does not lowercase it, so callers must pass a key
     * that is already lowercased for the match to be case-insensitive.
     */
    static SearchResultItem matchUser(User user, String keyword) {
        return matchUserFields(user, keyword);
    }

    /**
     * 按群标题与群成员名字、备注匹配群会话，非群聊返回 null
     */
    private static SearchResultItem matchGroupMember(long dialogId, String rawTitle, Object facadeItem, String rawKeyword) {
        // 仅处理群聊
        LDialog dialdog = DialogCache.getInstance().loadDialog(dialogId);

        // Only group chats are matched. searchGroups relies on this to drop every non-group dialog
        // that it feeds through matchDialogDetail.
        if (dialdog.conversationType != ACConversation.ACConversationType.GroupChat.getCode()) {
            return null;
        }

        // searchGroups passes the raw keyword, so it is trimmed and lowercased here before any
        // comparison.
        String searchKey = rawKeyword.trim();
        String lowerKeyword = searchKey.toLowerCase();

        //  先按群会话标题（dialogTitle）匹配
        String lowerTitle = TextUtils.isEmpty(rawTitle) ? "" : rawTitle.toLowerCase();
        // A title hit returns kind 1 with the title in its original case and never reaches the
        // member scan.
        if (!TextUtils.isEmpty(lowerTitle) && lowerTitle.contains(lowerKeyword)) {
            return new SearchResultItem(facadeItem, (byte) 1, rawKeyword, rawTitle);
        }

        // 获取群成员
        MPLocalRPC.LBaseChatDialogDetail detail = DialogCache.getInstance().getDetail(dialogId);
        MPLocalRPC.LGroupChatDialogDetail groupDetail = null;
        if ((detail instanceof MPLocalRPC.LGroupChatDialogDetail)) {
            groupDetail = (MPLocalRPC.LGroupChatDialogDetail) detail;
        }
        // With no group detail or no members, only the title could have matched, so null is
        // returned.
        if (groupDetail == null || groupDetail.members == null || groupDetail.members.isEmpty()) {
            return null;
        }

        Set<Long> uins = new HashSet<>();
        // Keys are copied into a HashSet, so the member order is not fixed. The first member that
        // matches decides the label.
        uins.addAll(groupDetail.members.keySet());

        for (long uin : uins) {

            GroupMember member = groupDetail.members.get(uin);
            if (member == null) {
                continue;
            }

            // The resolved sender name is fetched for every member before any test and is used as
            // the prefix in composed labels.
            String nickNameText = DialogCache.getInstance().resolveSenderName(dialogId, uin, false);
            boolean isFriend = ContactsManager.getInstance().isFriend(uin);

            // A friend is matched through the User record as well as the GroupMember
            // record. Every kind is re-emitted as 6 with a composed label. If no hit or no User is
            // found, the loop falls through to the plain member checks below.
            if (isFriend) {
                User user = ContactsManager.getInstance().getUserWithoutFallback(uin);
                // For a friend, the check order is user alias (3), member alias (6), nickname (2),
                // alias mobiles (7), then description (8); the first hit found decides the label
                // below.
                SearchResultItem hit = matchUserAndMember(user, member, lowerKeyword);
                if (hit != null && user != null) {
                    // Nickname hit: the label prefers the user alias, then the member alias,
                    // followed by the nickname in brackets. Example: alias "Boss" with nickname
                    // "Tom" gives "Boss(Tom)"; with neither alias the label is "Tom".
                    if (hit.kind == 2) {
                        //黑名单用户昵称匹配
                        String authName = "";
                        if (!TextUtils.isEmpty(user.alias)) {
                            authName = user.alias; //来自备注
                        } else if (!TextUtils.isEmpty(member.memberAlias)) {
                            authName = member.memberAlias; //群成员别名
                        }
                        if (!TextUtils.isEmpty(authName)) {
                            authName = authName + "(" + hit.value + ")";
                        } else {
                            authName = hit.value;
                        }
                        return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, authName);
                    }
                    // Member-alias hit: the label is the member alias alone, or
                    // "userAlias(memberAlias)" when the friend has a user alias, for example
                    // "Boss(Tommy)".
                    if (hit.kind == 6) {
                        String authName = "";
                        if (TextUtils.isEmpty(user.alias)) {
                            //黑名单群成员别名匹配
                            return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, hit.value);
                        } else {
                            //黑名单群成员别名匹配，带备注
                            authName = user.alias + "(" + hit.value + ")";
                            return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, authName);
                        }
                    } else if (hit.kind == 8) {
                        //黑名单用户备注描述匹配
                        String authName = "";
                        // Description hit: the description is shortened around the match by
                        // truncateAroundMatch with 8 as its third argument, then prefixed with the
                        // sender name, as in "sender(excerpt)".
                        authName = LocaleTimeFormatter.truncateAroundMatch(hit.value, hit.label, 8);
                        authName = nickNameText + "(" + authName + ")";
                        return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, authName);
                    } else if (hit.kind == 3) {
                        //黑名单用户备注匹配
                        return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, hit.value);
                    } else {
                        // Only kind 7 reaches this branch, giving the label "sender(mobile)".
                        return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, nickNameText + "(" + hit.value + ")");

                    }
                }
            }

            // 按群成员名字与备注匹配
            if (!TextUtils.isEmpty(member.memberName) && member.memberName.toLowerCase().contains(lowerKeyword)) {
                // Member-name hit: the label is the plain name when the sender name equals it,
                // otherwise "sender(name)". Example: sender "Anna", name "annie" and key "ann"
                // give "Anna(annie)".
                String authName = nickNameText.equals(member.memberName) ? member.memberName : nickNameText + "(" + member.memberName + ")";
                return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, authName);
            }
            if (!TextUtils.isEmpty(member.memberAlias) && member.memberAlias.toLowerCase().contains(lowerKeyword)) {
                // Member-alias hit for a non-friend, or for a friend with no user hit, is labelled
                // the same way as a member-name hit.
                String authName = nickNameText.equals(member.memberAlias) ? member.memberAlias : nickNameText + "(" + member.memberAlias + ")";
                return new SearchResultItem(facadeItem, (byte) 6, rawKeyword, authName);
            }
        }

        // Reached when neither the title nor any member matched.
        return null;
    }

    /**
     * 按用户字段匹配
     */
    private static SearchResultItem matchUserFields(User user, String rawKeyword) {
        // Passing a null member skips the member-alias step, leaving alias, nickname, alias
        // mobiles and description.
        return matchUserAndMember(user, null, rawKeyword);
    }

    private static SearchResultItem matchUserAndMember(User user, GroupMember member, String rawKeyword) {
        // A null user or a blank keyword gives null, so no item is built.
        if (user == null || TextUtils.isEmpty(rawKeyword) || TextUtils.isEmpty(rawKeyword.trim())) {
            return null;
        }
        // Fields are lowercased but the key is only trimmed, so the key must arrive lowercased.
        // For example, a key of "Tom" would not match an alias of "Tom".
        String searchKey = rawKeyword.trim();

        // 备注名
        if (!TextUtils.isEmpty(user.alias)) {
            String lower = user.alias.toLowerCase();
            if (!TextUtils.isEmpty(lower) && lower.toLowerCase().contains(searchKey)) {
                // Every hit wraps the User and carries the trimmed key together with the field
                // text in its original case.
                return new SearchResultItem(user, (byte) 3, searchKey, user.alias);
            }
        }

        // 群成员别名
        if (member != null && !TextUtils.isEmpty(member.memberAlias)) {
            String ma = member.memberAlias.toLowerCase();
            if (ma.toLowerCase().contains(searchKey)) {
                return new SearchResultItem(user, (byte) 6, searchKey, member.memberAlias);
            }
        }

        // 昵称
        if (!TextUtils.isEmpty(user.nickName)) {
            String lower = user.nickName.toLowerCase();
            if (!TextUtils.isEmpty(lower) && lower.toLowerCase().contains(searchKey)) {
                return new SearchResultItem(user, (byte) 2, searchKey, user.nickName);
            }
        }

        // 备注手机号
        if (!TextUtils.isEmpty(user.aliasMobile)) {
            ArrayList<String> list = user.getAliasMobileList();
            if (list != null && !list.isEmpty()) {
                for (String am : list) {
                    if (am.toLowerCase().contains(searchKey)) {
                        // The first alias mobile containing the key is returned; the numbers after
                        // it are not checked.
                        return new SearchResultItem(user, (byte) 7, searchKey, am);
                    }
                }
            }
        }

        // 备注描述
        if (!TextUtils.isEmpty(user.aliasDesp) && user.aliasDesp.toLowerCase().contains(searchKey)) {
            // Unlike searchUsers, this path reports the description in its original case.
            return new SearchResultItem(user, (byte) 8, searchKey, user.aliasDesp);
        }


        return null;
    }

    /**
     * Shared by the searches that return early on a blank keyword. It emits a fresh empty list on
     * each subscription.
     */
    private static Observable emptyResult() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                e.onNext(new ArrayList());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 搜索群聊
     *
     * @param keyword   搜索关键词
     * @param searchAll 是否先在会话列表中搜索
     */
    public static Observable searchGroups(final String keyword, final boolean searchAll) {
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
            return Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) {
                    List dataList = new ArrayList();
                    // Holds the ids already matched as dialogs, so the group-contact pass does not
                    // report the same group twice.
                    Set<Long> cachedGroupIdSet = new HashSet();

                    // Search local dialogs first
                    if (searchAll) {
                        List<LDialog> allDialogs = DialogCache.getInstance().getAllDialogs();
                        List dialogList = new ArrayList();
                        if (allDialogs != null && !allDialogs.isEmpty()) {
                            dialogList.addAll(allDialogs);
                        }
                        int i = 0;
                        int size = dialogList.size();
                        while (i < size) {
                            LDialog dialog = (LDialog) dialogList.get(i);
                            // Every cached dialog goes through matchDialogDetail, which returns
                            // null for non-group dialogs, so only group chats add hits here.
                            SearchResultItem hit = matchDialogDetail(dialog.dialogId, dialog.dialogTitle, dialog, keyword);
                            if (hit != null) {
                                cachedGroupIdSet.add(Long.valueOf(dialog.dialogId));
                                dataList.add(hit);
                            }
                            i++;
                        }
                    }

                    // Then search group contacts not matched above
                    List<org.mp.foundation.db.greendao.bean.GroupContact> allGroups = DataRepository.getInstance().loadMessagesPage(0, Integer.MAX_VALUE);
                    int i = 0;
                    int gsize = allGroups.size();
                    while (i < gsize) {
                        GroupContact group = (GroupContact) allGroups.get(i);
                        if (!cachedGroupIdSet.contains(Long.valueOf(group.groupId))) {
                            // These hits wrap the GroupContact rather than an LDialog.
                            // matchGroupMember still reads the group's type and members from
                            // DialogCache by groupId.
                            SearchResultItem hit = matchDialogDetail(group.groupId, group.groupTitle, group, keyword);
                            if (hit != null) {
                                dataList.add(hit);
                            }
                        }
                        i++;
                    }
                    // Dialog hits come first in the emitted list, followed by group-contact hits.
                    e.onNext(dataList);
                }
            }).subscribeOn(Schedulers.io());
        } else {
            // A blank keyword skips both passes, and this Observable emits an empty list.
            return Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter e) {
                    e.onNext(new ArrayList());
                }
            }).subscribeOn(Schedulers.io());
        }
    }
}
