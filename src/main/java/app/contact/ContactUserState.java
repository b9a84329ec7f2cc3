/*
 * Keeps the app's in-memory contact lists as a singleton: all contacts, friends, blocked users,
 * new friends and phone-book matches. Each list is a copy-on-write set paired with concurrent maps
 * keyed by uin, plus a phone map for all users and for matches. Every add or remove updates a set
 * and its maps together. Add methods look the uin up first; when an entry exists, they hand the
 * incoming user to the stored one's attach and keep the stored instance. The friend and new-friend
 * lists only take users whose contactStatus is 5.
 */
package app.contact;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.user2.ContactsManager;

import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.utils.LogUtil;

public class ContactUserState implements Serializable {

    /**
     * 好友列表
     */
    public volatile Set friends;

    /**
     * The uin and phone maps are transient, so only the sets take part in Java serialization.
     */
    public transient volatile Map<Long, User> friendsByUin;

    /**
     * 所有通讯录涉及到的联系人
     */
    public volatile Set users;

    public transient volatile Map<Long, User> usersByUin;

    public transient volatile Map<String, User> usersByPhone;


    /**
     * 黑名单
     */
    public volatile Set blockedUsers;

    public transient volatile Map<Long, User> blockedByUin;


    public volatile Set newFriends;

    public transient volatile Map<Long, User> newFriendsByUin;


    public volatile Set pendingUsers;


    public transient volatile Map<Long, User> pendingByUin;


    public transient volatile Map<String, User> pendingByPhone;

    private ContactUserState() {
        users = new CopyOnWriteArraySet();
        usersByUin = new java.util.concurrent.ConcurrentHashMap();
        usersByPhone = new java.util.concurrent.ConcurrentHashMap();
        friends = new CopyOnWriteArraySet();
        friendsByUin = new ConcurrentHashMap();
        newFriends = new CopyOnWriteArraySet();
        newFriendsByUin = new ConcurrentHashMap();
        blockedUsers = new CopyOnWriteArraySet();
        blockedByUin = new ConcurrentHashMap();

        pendingUsers = new CopyOnWriteArraySet();
        pendingByUin = new ConcurrentHashMap();
        pendingByPhone = new ConcurrentHashMap();

    }


    /**
     * 单例
     */
    private final static transient ContactUserState instance = new ContactUserState();

    /**
     * 获得实例
     */
    public static ContactUserState getInstance() {
        return instance;
    }



    /**
     * A uin that is already known goes into the stored entry's attach, and its phone map entry is
     * left as it is. A new uin goes into the set and both maps. In either case the incoming user
     * then goes to addFriend.
     */
    public void addUser(User user) {

        // Service accounts only go to the new-friends list
        if (ContactsManager.getInstance().isServiceUin(user.uin)) {
            LogUtil.i("dev...", "ContactUserState add  User uin " + user.uin);
            addNewFriend(user);
            return;
        }
        if (usersByUin.containsKey(user.uin)) {
            User exist = usersByUin.get(user.uin);
            exist.attach(user);
        } else {

            users.add(user);
            usersByUin.put(user.uin, user);
            usersByPhone.put(user.phone, user);
        }
        addFriend(user);
    }


    /**
     * isBlock is set on the incoming user even when an existing blocked entry takes it in. The
     * user stays in users and friends; blockExistingUser is the method that moves it out.
     */
    public void blockUser(User user) {
        user.isBlock = true;
        if (blockedByUin.get(user.uin) != null) {
            blockedByUin.get(user.uin).attach(user);
            return;
        }

        blockedByUin.put(user.uin, user);
        blockedUsers.add(user);
    }

    public void addFriend(User user) {

        // A user that unfriend or removeNewFriend has set to contactStatus 1 is ignored here.
        if (user.contactStatus == 5) {

            if (friendsByUin.get(user.uin) != null) {
                friendsByUin.get(user.uin).attach(user);
                return;
            }
            friendsByUin.put(user.uin, user);
            friends.add(user);
        }

    }

    /**
     * A user that the phone book matched, for the match list; an existing entry is merged in
     * place, as addFriend does.
     */
    public void addPending(User user) {
        if (pendingByUin.get(user.uin) != null) {
            pendingByUin.get(user.uin).attach(user);
            return;
        }
        pendingByUin.put(user.uin, user);
        pendingByPhone.put(user.phone, user);
        pendingUsers.add(user);
    }

    public void addNewFriend(User user) {

        if (user.contactStatus == 5) {

            if (newFriendsByUin.get(user.uin) != null) {
                newFriendsByUin.get(user.uin).attach(user);
                return;
            }

            newFriendsByUin.put(user.uin, user);
            newFriends.add(user);
        }

    }

    /**
     * Empties every list, including the pending matches through clearPending.
     */
    public void clearAll() {
        users.clear();
        usersByUin.clear();
        usersByPhone.clear();
        blockedByUin.clear();
        blockedUsers.clear();
        friendsByUin.clear();
        friends.clear();
        newFriends.clear();
        newFriendsByUin.clear();
        clearPending();
    }

    /**
     * Each friend is also dropped from users by object and from its maps by phone and uin. Pending
     * matches, blocked users and new friends stay.
     */
    public void removeFriends() {
        for (User user : (Set<User>) friends) {
            users.remove(user);
            usersByPhone.remove(user.phone);
            usersByUin.remove(user.uin);
        }
        friends.clear();
        friendsByUin.clear();
    }

    public void clearPending() {
        pendingUsers.clear();
        pendingByPhone.clear();
        pendingByUin.clear();
    }

    /**
     * Returns the stored instance, taken out of users and, when present, friends, or null for an
     * unknown uin. The blocked, new-friend and pending lists are not touched.
     */
    public User removeUser(long uin) {

        if (usersByUin.containsKey(uin)) {

            User user = usersByUin.get(uin);
            usersByUin.remove(uin);
            users.remove(user);
            usersByPhone.remove(user.phone);
            if (friendsByUin.containsKey(uin)) {
                friendsByUin.remove(uin);
                friends.remove(user);
            }


            return user;
        }

        return null;

    }


    /**
     * 删除好友
     *
     * @param uin
     * @return
     */
    public User unfriend(long uin) {
        // The stored user gets contactStatus 1 and leaves friends. If the uin is also a pending
        // match, that entry gets status 1 too and the user stays in users. Otherwise the user
        // leaves users and both of its maps. An unknown uin returns null.
        if (usersByUin.containsKey(uin)) {
            User user = usersByUin.get(uin);

            user.contactStatus = 1;
            if (friendsByUin.containsKey(uin)) {
                User exeUser = friendsByUin.get(uin);
                friendsByUin.remove(uin);
                friends.remove(exeUser);
            }
            if (pendingByUin.containsKey(uin)) {
                pendingByUin.get(uin).contactStatus = 1;
                return user;
            }
            usersByUin.remove(uin);
            users.remove(user);
            usersByPhone.remove(user.phone);
            return user;
        }

        return null;
    }

    /**
     * The entry gets contactStatus 1 before removal, so passing the same object to addNewFriend
     * later is ignored.
     */
    public User removeNewFriend(long uin) {
        if (newFriendsByUin.containsKey(uin)) {
            User user = newFriendsByUin.get(uin);
            user.contactStatus = 1;
            newFriendsByUin.remove(uin);
            newFriends.remove(user);
            return user;
        }
        return null;

    }

    public Set getFriends() {
        return friends;
    }


    public User getNewFriend(long uin) {
        User u = newFriendsByUin.get(uin);
        if (u == null) {
            return newFriendsByUin.get(uin);
        }

        return u;
    }

    /**
     * Falls back to the blocked map, because blockExistingUser moves users out of usersByUin. A
     * uin that is in both returns the users entry.
     */
    public User getUser(long uin) {

        User u = usersByUin.get(uin);
        if (u == null) {
            return blockedByUin.get(uin);
        }
        return u;
    }


    public boolean isBlocked(long uin) {
        return blockedByUin.containsKey(uin);
    }

    public boolean isFriend(long uin) {
        return friendsByUin.containsKey(uin);
    }

    /**
     * After isBlock is cleared, the user goes back through addUser only if it has friend status or
     * is a phone-book match. For example, isMatch true with contactStatus 1 lands in users but not
     * in friends. A uin that is not blocked is ignored.
     */
    public void unblockUser(long uin) {
        if (blockedByUin.containsKey(uin)) {
            User user = blockedByUin.remove(uin);
            user.isBlock = false;
            blockedUsers.remove(user);
            if (user.contactStatus == 5
                    || user.isMatch) {
                addUser(user);
            }
        }
    }

    /**
     * Unlike blockUser, this first takes the user out of users and friends through removeUser,
     * then stores that same instance as blocked. A uin that is not in users is left alone.
     */
    public void blockExistingUser(long uin) {

        User user = this.removeUser(uin);
        if (user != null) {
            user.isBlock = true;
            blockedUsers.add(user);
            blockedByUin.put(uin, user);

        }


    }
}
