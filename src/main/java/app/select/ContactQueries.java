/*
 * Builds RxJava Observables that load, sort and filter the people and groups shown by the
 * selection screens. Each subscribe body emits exactly one list through onNext and does not signal
 * completion. Sorting converts each display name or title to pinyin with HanziToPinyin and
 * compares the keys SortKeys derives from it. Members come from the cached group dialog detail in
 * DialogCache, and contacts from ContactsManager and DataRepository. The filter methods search an
 * already loaded list on the io scheduler.
 */
package app.select;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.chat.text.SortKeys;
import app.data.DialogCache;
import app.data.DataRepository;
import app.data.UserManager;
import app.user2.ContactsManager;

import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupMember;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.HanziToPinyin;
import org.lanvizo.mpnet.MPLocalRPC;

public abstract class ContactQueries {

    /**
     * Copies the unknown contacts into a new ArrayList before sorting, so ContactsManager's own
     * collection keeps its order.
     */
    public static Observable observeSortedUsers() {
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List unknowns = new ArrayList(ContactsManager.getInstance()
                        .getUnknownContacts());
                Collections.sort(unknowns, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareUsers((User) o1, (User) o2);
                    }

                    private int compareUsers(User user1, User user2) {
                        String name1 = (TextUtils.isEmpty(user1.alias) ? user1.nickName : user1.alias);
                        String name2 = (TextUtils.isEmpty(user2.alias) ? user2.nickName : user2.alias);
                        // Compares the alias when it is non-empty and otherwise the nickName.
                        // Example: an empty alias with nickName set means the nickName goes
                        // through pinyin conversion and then to a sort key, and the keys, not the
                        // raw text, are compared.
                        return SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name1))
                                .compareTo(SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name2)));
                    }
                });
                emitter.onNext(unknowns);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Set getGroupMemberIds(long dialogId) {
        Set memberIds = new HashSet();
        // dialog ids above this bound belong to group chats
        boolean isGroup = (dialogId > 10000000000L);
        if (!isGroup) {
            // A one-to-one dialog yields exactly two ids: the dialog id itself and the current
            // user's uin.
            memberIds.add(dialogId);
            memberIds.add(UserManager.getInstance().getUin());
            return memberIds;
        }
        MPLocalRPC.LGroupChatDialogDetail dialog = (MPLocalRPC.LGroupChatDialogDetail)
                DialogCache.getInstance().getDetail(dialogId);
        // Returns an empty set when DialogCache holds no detail for this group id.
        if (dialog != null) {
            memberIds.addAll(dialog.members.keySet());
        }
        return memberIds;
    }

    // Observe members that are sorted, suitable for selection
    public static Observable observeSortedMembers(final long dialogId, final boolean deleteMe,
                                                  final Set excludeIds, final byte sortType) {
        // Sorting runs in map after observeMembers emits, on whatever thread subscribes, because
        // neither this chain nor observeMembers calls subscribeOn.
        return observeMembers(dialogId, deleteMe, excludeIds).map(new Function() {

            @Override
            public Object apply(Object o) throws Exception {
                return sortMembers((List) o, sortType);
            }

        });
    }

    /**
     * Emits a fresh list of the cached members map values. The current user is dropped when
     * deleteMe is set, and so is each id in excludeIds found in the map.
     */
    private static Observable observeMembers(final long dialogId, final boolean deleteMe,
                                             final Set excludeIds) {
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                MPLocalRPC.LGroupChatDialogDetail dialog = (MPLocalRPC.LGroupChatDialogDetail)
                        DialogCache.getInstance().getDetail(dialogId);
                List members = null;
                GroupMember me;
                if (dialog != null && dialog.members != null && !dialog.members.isEmpty()) {
                    members = new ArrayList(dialog.members.values());
                    if (deleteMe) {
                        me = (GroupMember) dialog.members.get(UserManager.getInstance().getUin());
                        if (me != null) {
                            // remove(Object) matches by equality, and the object comes from the
                            // same map, so this removes that member's entry from the copy.
                            members.remove(me);
                        }
                    }
                    if (excludeIds != null && !excludeIds.isEmpty()) {
                        Iterator it = excludeIds.iterator();
                        while (it.hasNext()) {
                            // Excluded ids missing from the map return null and are ignored.
                            me = (GroupMember) dialog.members.get(it.next());
                            if (me != null) {
                                members.remove(me);
                            }
                        }
                    }
                }
                // A missing detail or a null or empty members map leaves members null, so
                // subscribers receive an empty list instead of null.
                if (members == null) {
                    members = new ArrayList();
                }
                emitter.onNext(members);
            }
        });
    }

    /**
     * Sorts the list in place and returns the same list; null or empty input comes back unchanged.
     * Sort types 2 and 3 both put owners first, then admins, then order by name; any other value
     * orders by name alone.
     */
    private static List sortMembers(List members, final byte sortType) {
        if (members == null || members.isEmpty()) {
            return members;
        }
        Collections.sort(members, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareMembers((GroupMember) o1, (GroupMember) o2);
            }

            private int compareMembers(GroupMember gm1, GroupMember gm2) {
                if (2 == sortType) {
                    // Two owners fall through to the admin test, and two admins fall through to
                    // the name comparison.
                    if (gm1.owner && !gm2.owner) {
                        // keep owner first
                        return -1;
                    }
                    if ((!gm1.owner) && gm2.owner) {
                        return 1;
                    }

                    if (gm1.admin && !gm2.admin) {
                        // keep admin 2nd
                        return -1;
                    }
                    if ((!gm1.admin) && gm2.admin) {
                        return 1;
                    }
                }
                else if (3 == sortType) {
                    if (gm1.owner && !gm2.owner) {
                        // keep owner first
                        return -1;
                    }
                    if ((!gm1.owner) && gm2.owner) {
                        return 1;
                    }

                    if (gm1.admin && !gm2.admin) {
                        // keep admin 2nd
                        return -1;
                    }
                    if ((!gm1.admin) && gm2.admin) {
                        return 1;
                    }
                }
                // The name is chosen in this order: the contact's alias from ContactsManager, then
                // the member's group alias, then the member name. Example: a contact alias of
                // empty, an empty memberAlias and a set memberName gives memberName.
                User user1 = ContactsManager.getInstance().getUser(gm1.memberUid);
                User user2 = ContactsManager.getInstance().getUser(gm2.memberUid);
                String name1 = (user1 == null ? "" : user1.alias);
                String name2 = (user2 == null ? "" : user2.alias);
                if (TextUtils.isEmpty(name1)) {
                    name1 = (TextUtils.isEmpty(gm1.memberAlias) ? gm1.memberName : gm1.memberAlias);
                }
                if (TextUtils.isEmpty(name2)) {
                    name2 = (TextUtils.isEmpty(gm2.memberAlias) ? gm2.memberName : gm2.memberAlias);
                }
                return SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name1))
                        .compareTo(SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(name2)));
            }
        });

        return members;
    }

    //================================ Group Contacts ===========================================

    public static Observable observeSortedGroupContacts() {
        // Sorts the list returned by getAllUsers directly, without copying it, ordering by the
        // pinyin sort key of each groupTitle. Every element is cast to GroupContact.
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List contacts = DataRepository.getInstance().getAllUsers();
                Collections.sort(contacts, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareGroupContacts((GroupContact) o1, (GroupContact) o2);
                    }

                    private int compareGroupContacts(GroupContact gc1, GroupContact gc2) {
                        String title1 = gc1.groupTitle;
                        String title2 = gc2.groupTitle;
                        return SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(title1))
                                .compareTo(SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(title2)));
                    }
                });
                emitter.onNext(contacts);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable observeSortedGroupTitles() {
        // Performs the same load and title sort as observeSortedGroupContacts.
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List contacts = DataRepository.getInstance().getAllUsers();
                Collections.sort(contacts, new Comparator() {

                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareGroupContacts((GroupContact) o1, (GroupContact) o2);
                    }

                    private int compareGroupContacts(GroupContact gc1, GroupContact gc2) {
                        String title1 = gc1.groupTitle;
                        String title2 = gc2.groupTitle;
                        return SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(title1))
                                .compareTo(SortKeys.sortKeyOf(HanziToPinyin.hanziToPinyin(title2)));
                    }
                });
                emitter.onNext(contacts);
            }
        }).subscribeOn(Schedulers.io());
    }


    //============================= Group Member and contact Filters ================================

    public static Observable filterGroupMembers(final List members, final String constraint) {
        // The constraint is lowercased once, when the observable is built, so it must be non-null
        // at call time. Matching is a case-insensitive substring test. An empty constraint matches
        // any member with at least one non-empty checked field.
        final String pattern = constraint.toLowerCase();
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List results = new ArrayList();
                if (members != null && !members.isEmpty()) {
                    for (int i = 0, size = members.size(); i < size; i++) {
                        GroupMember item = (GroupMember) members.get(i);
                        // Checks stop at the first match, in this order: member name, member
                        // alias, then the contact's alias, aliasMobile and aliasDesp. Each member
                        // is therefore added at most once. Example: pattern "li" with a null
                        // memberName and memberAlias "Li Na" matches on the alias.
                        if (!TextUtils.isEmpty(item.memberName)
                                && item.memberName.toLowerCase().contains(pattern)) {
                            results.add(item);
                        }
                        else if (!TextUtils.isEmpty(item.memberAlias)
                                && item.memberAlias.toLowerCase().contains(pattern)) {
                            results.add(item);
                        }
                        else {
                            // When no contact is returned, a member that failed both name checks
                            // is left out.
                            User user = ContactsManager.getInstance()
                                    .getUserWithoutFallback(item.memberUid);
                            if (user != null) {
                                if (!TextUtils.isEmpty(user.alias)
                                        && user.alias.toLowerCase().contains(pattern)) {
                                    results.add(item);
                                }
                                else if (!TextUtils.isEmpty(user.aliasMobile)
                                        && user.aliasMobile.toLowerCase().contains(pattern)) {
                                    results.add(item);
                                }
                                else if (!TextUtils.isEmpty(user.aliasDesp)
                                        && user.aliasDesp.toLowerCase().contains(pattern)) {
                                    results.add(item);
                                }
                            }
                        }
                    }
                }
                emitter.onNext(results);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable filterGroupContacts(final List contacts, final String constraint,
                                                 boolean title) {
        // Only groupTitle is searched, case-insensitively; items with an empty title never match.
        final String pattern = constraint.toLowerCase();
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List results = new ArrayList();
                if (contacts != null && !contacts.isEmpty()) {
                    for (int i = 0, size = contacts.size(); i < size; i++) {
                        GroupContact item = (GroupContact) contacts.get(i);
                        if (!TextUtils.isEmpty(item.groupTitle)) {
                            if (item.groupTitle.toLowerCase().contains(pattern)) {
                                results.add(item);
                            }
                        }
                    }
                }
                emitter.onNext(results);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable filterUsers(final List users, final String constraint, boolean title) {
        // Fields are checked in this order: nickName, alias, phone (only when title is true), each
        // entry of getAliasMobileList, then aliasDesp. The first hit adds the item once. Example:
        // with title false, a phone of "13800" and pattern "138", the phone is skipped and the
        // item matches only through another field.
        final String pattern = constraint.toLowerCase();
        return Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                List results = new ArrayList();
                if (users != null && !users.isEmpty()) {
                    for (int i = 0, size = users.size(); i < size; i++) {
                        User item = (User) users.get(i);
                        if (!TextUtils.isEmpty(item.nickName)
                                && item.nickName.toLowerCase().contains(pattern)) {
                            results.add(item);
                        }
                        else if (!TextUtils.isEmpty(item.alias)
                                && item.alias.toLowerCase().contains(pattern)) {
                            results.add(item);
                        }
                        else if (title && !TextUtils.isEmpty(item.phone)
                                && item.phone.toLowerCase().contains(pattern)) {
                            results.add(item);
                        }
                        else {
                            boolean found = false;
                            // The alias mobile list is consulted only when aliasMobile is
                            // non-empty; found records the first entry containing the pattern and
                            // the loop stops there.
                            if (!TextUtils.isEmpty(item.aliasMobile)) {
                                List aliases = item.getAliasMobileList();
                                if (aliases != null && !aliases.isEmpty()) {
                                    for (int j = 0, s = aliases.size(); j < s; j++) {
                                        String alias = (String) aliases.get(j);
                                        if (alias.toLowerCase().contains(pattern)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (found) {
                                results.add(item);
                            }
                            else if (!TextUtils.isEmpty(item.aliasDesp)
                                    && item.aliasDesp.toLowerCase().contains(pattern)) {
                                results.add(item);
                            }
                        }
                    }
                }
                emitter.onNext(results);
            }
        }).subscribeOn(Schedulers.io());
    }

}
