/*
 * Declares the storage contract that DataRepository forwards its store-backed calls to, with
 * DataRepository.init installing a LocalChatStore. It covers users and their config, dialogs,
 * groups, collections, expressions and a subset of message queries. The two query streams return
 * Rx Observables, and the other methods return plain values.
 */
package app.data;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupInfo;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.lanvizo.mpnet.MPLocalRPC;

public interface DataStore {

    Observable queryByExpression(Expression expression);

    void saveMessageList(ArrayList groupContacts);

    void updateUser(User user);

    void updateUserInfo(User user);

    /**
     * Typed Set<User>, but DataRepository forwards a raw Set into it.
     */
    void deleteUsers(Set<User> users);

    boolean containsUser(long uin);

    List getAllUsers();

    void clearUsers();

    /**
     * DataRepository.loadRecentMessages passes a dialog id as offsetId.
     */
    List loadMessagesBefore(long offsetId, int limit);

    List loadRecentDialogs(int limit);

    List loadMessagesPage(int page, int pageSize);

    Observable observeSearch(long userId, String category);

    void saveGroupDetail(MPLocalRPC.LGroupChatDialogDetail detail);

    void updateGroupDetail(MPLocalRPC.LGroupChatDialogDetail detail);

    void clearMessages();

    /**
     * The flag reaches DataRepository.saveUserConfig, but UserManager discards it.
     */
    boolean saveUserConfig(UserConfig config);

    void saveMessage(LMessage message);

    List loadMessagesByCount(int pageSize);

    List searchByKeyword(String keyword);

    void removeDialog(long dialogId);

    void saveGroupContact(GroupContact contact);

    void saveCollection(Collection collection);

    void deleteExpression(Expression expression);

    void deleteDialog(long dialogId);

    void deleteUser(long uin);

    List getAllGroups();

    GroupInfo getGroupInfo(long dialogId);

    User getUser(long uin);

    /**
     * UserManager.getUserConfig calls this lazily and turns a thrown exception into a null config.
     */
    UserConfig getUserConfig(long uin);
}
