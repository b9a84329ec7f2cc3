/*
 * Acts as the single entry point for chat data and splits calls between two backends. User, group,
 * dialog, collection, expression and config operations, plus a few message queries, go to the
 * DataStore held in store. That field exists only after init has run, and UserManager.login calls
 * init for the new uin. Most per-message reads, updates, searches and file deletions go straight
 * to the ACClient singleton and do not depend on init. Nearly every method passes its arguments
 * through unchanged and returns the backend's result as is.
 */
package app.data;

import android.content.Context;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupInfo;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.db.wcdb.WCDBDaoHelper;
import org.lanvizo.mpnet.MPLocalRPC;

public class DataRepository {

    /**
     * Null until init assigns it, so any store-backed method called earlier throws
     * NullPointerException.
     */
    private DataStore store;

    private DataRepository() {

    }

    /**
     * Only compareAndSet writes this, so the instance, and the store it holds, outlives logins.
     */
    private static final AtomicReference<DataRepository> instance = new AtomicReference<>();

    public static DataRepository getInstance() {
        synchronized (DataRepository.class) {
            // The class lock already serialises callers, so the compareAndSet normally succeeds on
            // the first pass; the loop re-reads and returns whichever instance is stored.
            for (; ; ) {
                DataRepository repository = instance.get();
                if (repository != null) {
                    return repository;
                }
                repository = new DataRepository();
                if (instance.compareAndSet(null, repository)) {
                    return repository;
                }
            }
        }
    }

    public Observable queryByExpression(Expression expression) {
        return store.queryByExpression(expression);
    }

    public void saveMessageList(ArrayList groupContacts) {
        store.saveMessageList(groupContacts);
    }

    public void updateUser(User user) {
        store.updateUser(user);
    }

    /**
     * The raw Set goes into DataStore.deleteUsers, which declares Set<User>, so element types are
     * unchecked here and callers must pass User objects.
     */
    public void deleteUsers(Set users) {
        store.deleteUsers(users);
    }

    public boolean containsUser(long uin) {
        return store.containsUser(uin);
    }

    public List getAllUsers() {
        return store.getAllUsers();
    }

    /**
     * This and the following ACClient calls bypass store, so they work even before init.
     */
    public void insertMessage(LMessage message) {
        ACClient.getInstance().insertMessageToDB(message);
    }

    public void updateMediaAttribute(final LMessage message) {
        ACClient.getInstance().updateMessageMediaAttribute(message);
    }

    public void updateReadState(final long seqMsgId, final boolean allRead) {
        ACClient.getInstance().updateMessageReadState(seqMsgId, allRead);
    }

    public void updateReceiveState(final long id, final int state) {
        ACClient.getInstance().updateMessageReceiveState(id, state);
    }

    /**
     * The Flowable comes straight from ACClient; nothing is subscribed or scheduled here, so
     * threading is left to the caller.
     */
    public Flowable loadMessagesInRange(long dialogId, long startTime, long endTime) {
        return ACClient.getInstance().loadMessagesInRange(dialogId, startTime, endTime);
    }

    public Flowable getMessageByLocalIdAsync(long localId) {
        return ACClient.getInstance().asyncGetMessageByLocalId(localId);
    }

    public Flowable loadMessagesFromId(long localId, int count) {
        return ACClient.getInstance().loadMsgFromId(localId, count);
    }

    public Flowable loadMessagesFromMsgId(long dialogId, long localId) {
        return ACClient.getInstance().loadMsgFromMsgId(dialogId, localId);
    }

    public Flowable searchMemberRecordMessages(long PeerUid, long memberUid) {
        return ACClient.getInstance().searchMemberRecordMessages(PeerUid, memberUid);
    }

    /**
     * Unlike the Flowable methods above, these return a List computed on the calling thread.
     */
    public List searchRecordTxtMessages(long peerUid, CharSequence key) {
        return ACClient.getInstance().searchRecordTxtMessages(peerUid, key);
    }

    public List searchLinkMessages(long peerUid) {
        return ACClient.getInstance().searchLinkMessages(peerUid);
    }

    public List loadFirstMessage(long peerUid, int count) {
        return ACClient.getInstance().loadFirstMessage(peerUid, count);
    }

    public List getAllFileMessage(long peerUid) {
        return ACClient.getInstance().getAllFileMessage(peerUid);
    }

    public List getImageAndVideoFile(long peerUid) {
        return ACClient.getInstance().getImageAndVideoFile(peerUid);
    }

    public List getMessageListByLocalId(ArrayList localIds) {
        return ACClient.getInstance().getMessageListByLocalId(localIds);
    }

    public LMessage getMessageByLocalId(long localId) {
        return ACClient.getInstance().getMessageByLocalId(localId);
    }

    /**
     * The dialogId is passed as the offsetId argument of DataStore.loadMessagesBefore.
     */
    public List loadRecentMessages(long dialogId, int limit) {
        return store.loadMessagesBefore(dialogId, limit);
    }

    public List loadRecentDialogs(int limit) {
        return store.loadRecentDialogs(limit);
    }

    public List loadMessagesPage(int page, int pageSize) {
        return store.loadMessagesPage(page, pageSize);
    }

    public Observable observeSearch(long userId, String category) {
        return store.observeSearch(userId, category);
    }

    public void saveGroupDetail(MPLocalRPC.LGroupChatDialogDetail detailMessage) {
        store.saveGroupDetail(detailMessage);
    }

    public void updateGroupDetail(MPLocalRPC.LGroupChatDialogDetail detailMessage) {
        store.updateGroupDetail(detailMessage);
    }

    public void clearUsers() {
        store.clearUsers();
    }

    public void clearMessages() {
        store.clearMessages();
    }

    /**
     * UserManager.saveUserConfig ignores this flag and treats only a thrown exception as failure.
     */
    public boolean saveUserConfig(UserConfig config) {
        return store.saveUserConfig(config);
    }

    public void saveMessage(LMessage message) {
        store.saveMessage(message);
    }

    public List loadMessagesByCount(int pageSize) {
        return store.loadMessagesByCount(pageSize);
    }

    public List searchByKeyword(String keyword) {
        return store.searchByKeyword(keyword);
    }

    /**
     * Arguments are swapped for the chat manager. Example: updateDeleteFlag(1, 42) calls
     * updateConversationDeleteFlag(42, 1).
     */
    public void updateDeleteFlag(int flag, long peerUid) {
        ACClient.getInstance().chatManager().updateConversationDeleteFlag(peerUid, flag);
    }

    /**
     * Returns nothing, so the caller cannot observe when the update lands.
     */
    public void updateOneReadStateAsync(long localId, int action) {
        ACClient.getInstance().asyncUpdateOneMessageReadState(localId, action);
    }

    public void updateReceiveStateAsync(long localId, int action) {
        ACClient.getInstance().asyncUpdateMessageReceiveState(localId, action);
    }

    public void removeDialog(long dialogId) {
        store.removeDialog(dialogId);
    }

    public void saveGroupContact(GroupContact groupContact) {
        store.saveGroupContact(groupContact);
    }

    /**
     * Each call replaces store with a new LocalChatStore, then initialises the WCDB helper with
     * the context and uid.
     */
    public void init(Context mContext, long uid) {
        store = new LocalChatStore();
        WCDBDaoHelper.getInstance().init(mContext, uid);
    }

    public void saveCollection(Collection collection) {
        store.saveCollection(collection);
    }

    public void deleteExpression(Expression expression) {
        store.deleteExpression(expression);
    }

    public void deleteFileByDialogId(long uid) {
        ACClient.getInstance().deleteFileByDialogId(uid);
    }

    public void deleteFileByLocalId(long localId) {
        ACClient.getInstance().deleteFileByLocalId(localId);
    }

    /**
     * Touches only store; deleting the dialog's messages is the separate ACClient call
     * deleteMessageByDialogId.
     */
    public void deleteDialog(long toUin) {
        store.deleteDialog(toUin);
    }

    public void deleteMessageByDialogId(long dialogId) {
        ACClient.getInstance().deleteMessageByDialogId(dialogId);
    }

    public void deleteMessageFromDB(long localId) {
        ACClient.getInstance().deleteMessageFromDB(localId);
    }

    public void deleteUser(long uin) {
        store.deleteUser(uin);
    }

    public List getAllGroups() {
        return store.getAllGroups();
    }

    public GroupInfo getGroupInfo(long dialogId) {
        return store.getGroupInfo(dialogId);
    }

    public ArrayList getImageInfo(long peerUid, long localId, int size, boolean idDesc) {
        return ACClient.getInstance().getImageInfo(peerUid, localId, size, idDesc);
    }

    public User getUser(long uid) {
        return store.getUser(uid);
    }

    public List getEmptyMessages(long dialogId) {
        return null;
    }

    public LMessage getLastMessageByDialogId(long peerUid) {
        return ACClient.getInstance().getLastMessageByDialogId(peerUid);
    }

    public void updateUserInfo(User user) {
        store.updateUserInfo(user);
    }

    /**
     * UserManager.getUserConfig catches any exception thrown from here and reports it.
     */
    public UserConfig getUserConfig(long uid) {
        return store.getUserConfig(uid);
    }
}
