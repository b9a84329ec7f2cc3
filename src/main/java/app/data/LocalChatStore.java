/*
 * Reads and writes the local chat database with raw SQL on the database returned by WCDBDaoHelper,
 * across the USER, USER_CONFIG, GROUP_INFO, GROUP_CONTACT, COLLECTION and EXPRESSION tables.
 * Queries build their text from selectAll, walk a cursor, turn each row into an entity with the
 * matching Dao's readEntityFromCursor, and close the cursor before returning. Writes go through
 * insertWithOnConflict with CONFLICT_REPLACE, so a row with a clashing key is replaced rather than
 * rejected, and the two batch writers wrap their loops in one transaction. observeSearch and
 * queryByExpression do their work on an io thread only after subscription, and updateUser hands
 * its write to an io thread; the remaining methods run on the caller's thread.
 */
package app.data;

import android.content.ContentValues;
import android.util.AndroidException;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.alibaba.fastjson.JSON;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.Expression;
import org.mp.foundation.db.greendao.bean.GroupContact;
import org.mp.foundation.db.greendao.bean.GroupInfo;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.mp.foundation.db.wcdb.WCDBDaoHelper;
import org.mp.foundation.db.wcdb.dao.CollectionDao;
import org.mp.foundation.db.wcdb.dao.ExpressionDao;
import org.mp.foundation.db.wcdb.dao.GroupContactDao;
import org.mp.foundation.db.wcdb.dao.GroupInfoDao;
import org.mp.foundation.db.wcdb.dao.UserConfigDao;
import org.mp.foundation.db.wcdb.dao.UserDao;
import org.mp.foundation.utils.ConsumerObserver;
import org.mp.foundation.utils.ConsumerSubscriber;
import org.lanvizo.mpnet.MPLocalRPC;

import app.collection2.CollectionUtils;
import app.chat4.ChatHelper;

/**
 * Holds no fields, so every call fetches the database from WCDBDaoHelper again and all state lives
 * in the database itself.
 */
public class LocalChatStore implements DataStore {

    /**
     * Looked up on each call instead of cached, so each operation uses whatever database the
     * helper returns at that moment.
     */
    private SQLiteDatabase getDatabase() {
        return WCDBDaoHelper.getInstance().getDatabase();
    }

    //查询某张表的所有数据
    private String selectAll(String tableName) {
        // The trailing space lets callers append a clause directly; selectAll("USER") + " WHERE
        // UIN=7" gives "SELECT * FROM USER  WHERE UIN=7", and the doubled space does not matter to
        // SQL.
        return "SELECT * FROM " + tableName + " ";
    }

    @Override
    public void removeDialog(long dialogId) {
        // The row is read first because the branch below depends on isMatch and contactStatus;
        // when no USER row has this UIN the method returns without writing anything.
        String sqlString = selectAll("USER");
        // Only the first matching row is used; the id is concatenated as a number here, while the
        // writes below bind it as a string argument.
        Cursor cursor = getDatabase().rawQuery(sqlString + " WHERE UIN=" + dialogId, null);
        User user = null;
        if (cursor.moveToNext()) {
            user = UserDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        if (user == null) {
            return;
        }
        String[] whereArgs = new String[]{String.valueOf(dialogId)};
        //未匹配且联系人状态不为5的用户直接删除，否则不删除用户，只将黑名单去掉
        if (!user.isMatch && user.contactStatus != 5) {
            // For example, a user with isMatch false and contactStatus 3 loses the whole row here.
            getDatabase().delete("USER", "UIN=?", whereArgs);
        } else {
            // In the other case the row stays and only IS_BLOCK is set to false; every other
            // column keeps its value.
            ContentValues contentValues = new ContentValues();
            contentValues.put("IS_BLOCK", false);
            getDatabase().update("USER", contentValues, "UIN=?", whereArgs);
        }
    }

    //从数据库获取收藏内容
    @Override
    public List loadRecentDialogs(int count) {
        // Selects the current user's COLLECTION rows, newest first by _id and capped at count, and
        // returns them as Collection objects.
        String sql = selectAll("COLLECTION") + " WHERE USER_ID = " + UserManager.getInstance().getUin() + " ORDER BY _id DESC  LIMIT " + count;
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(sql, null);
        while (resultCursor.moveToNext()) {
            Collection collection = CollectionDao.readEntityFromCursor(resultCursor);
            // Rows the Dao reads as null are skipped, so the list can be shorter than count.
            if (collection != null) {
                // mediaConstructor is passed through ACMediaObject.mediaConstructorTransfer on the
                // way out, the same conversion insertCollection applies before writing.
                collection.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(collection.mediaConstructor));
                list.add(collection);
            }
        }
        resultCursor.close();
        return list;
    }

    @Override
    public Observable observeSearch(long userId, String category) {
        // Nothing is queried until subscription; the query then runs on an io thread and emits one
        // list, possibly empty, followed by completion.
        return Observable.create(new ObservableOnSubscribe<List<Expression>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Expression>> emitter) {
                List<Expression> list = new ArrayList<>();
                // userId is concatenated but category is bound; String.valueOf turns a null
                // category into the text "null". Rows come oldest first, unlike the COLLECTION
                // queries.
                String selectSQL = selectAll("EXPRESSION") + " WHERE USER_ID=" + userId + " AND CATEGORY=? ORDER BY _id ASC ";
                Cursor resultCursor = getDatabase().rawQuery(selectSQL, new String[]{String.valueOf(category)});
                while (resultCursor.moveToNext()) {
                    Expression expression = ExpressionDao.readEntityFromCursor(resultCursor);
                    if (expression != null) {
                        list.add(expression);
                    }
                }
                resultCursor.close();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void clearMessages() {
        // Empties GROUP_CONTACT for every group at once; no other table is touched.
        getDatabase().delete("GROUP_CONTACT", null, null);
    }

    @Override
    public boolean saveUserConfig(UserConfig userConfig) {
        // True only when insertWithOnConflict returns a positive row id; its -1 failure result
        // becomes false.
        return getDatabase().insertWithOnConflict("USER_CONFIG", null, UserConfigDao.getContentValue(userConfig), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    //查询表格的全部语句
    static String selectFromTable(LocalChatStore localChatStore, String tableName) {
        // Gives static callers the SELECT prefix built by the private selectAll.
        return localChatStore.selectAll(tableName);
    }

    //获取对应语句查询结果
    @Override
    public List loadMessagesByCount(int displayType) {
        // The argument filters COLLECTION rows by DISPLAY_TYPE; there is no LIMIT and no USER_ID
        // condition, so matching rows saved under any user id come back, newest first.
        String sql = selectAll("COLLECTION") + " WHERE DISPLAY_TYPE = " + displayType + " ORDER BY _id DESC ";
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(sql, null);
        while (resultCursor.moveToNext()) {
            Collection collection = CollectionDao.readEntityFromCursor(resultCursor);
            if (collection != null) {
                collection.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(collection.mediaConstructor));
                list.add(collection);
            }
        }
        resultCursor.close();
        return list;
    }

    /**
     * Static route to the private getDatabase, used by the anonymous observers in
     * queryByExpression and insertCollection through LocalChatStore.this.
     */
    static SQLiteDatabase dbOf(LocalChatStore localChatStore) {
        return localChatStore.getDatabase();
    }

    @Override
    public void clearUsers() {
        // Deletes only rows whose CONTACT_STATUS is 5 and IS_BLOCK is 0, the same set getAllGroups
        // lists; blocked users and every other status stay.
        getDatabase().delete("USER", "CONTACT_STATUS=? AND IS_BLOCK=?", new String[]{String.valueOf(5), String.valueOf(0)});
    }

    @Override
    public void deleteUsers(Set<User> list) {
        // A null or empty set returns before any transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase database = getDatabase();
        // One transaction makes the batch all-or-nothing: endTransaction in the finally block
        // rolls back unless setTransactionSuccessful was reached, for example when getContentValue
        // throws on the third user.
        database.beginTransaction();
        try {
            for (User user : list) {
                // Each user is inserted, or replaces the existing row that has the same key.
                database.insertWithOnConflict("USER", null, UserDao.getContentValue(user), SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public GroupInfo getGroupInfo(long dialogId) {
        // Builds "SELECT * FROM GROUP_INFO  WHERE GROUP_ID = " plus the id and returns the first
        // matching row, or null when there is none.
        String sql = new StringBuffer().append(selectAll("GROUP_INFO"))
                .append(" WHERE ")
                .append("GROUP_ID")
                .append(" = ")
                .append(dialogId)
                .toString();
        //查询群数据库
        Cursor cursor = getDatabase().rawQuery(sql.toString(), null);
        GroupInfo groupInfo = null;
        if (cursor.moveToNext()) {
            groupInfo = GroupInfoDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        return groupInfo;
    }

    @Override
    public List loadMessagesBefore(long offset, int limit) {
        // Pages backwards by _id: passing the smallest _id of the previous page as offset yields
        // the next older page; with contiguous ids, after rows 50 to 41 with limit 10, offset 41
        // returns 40 to 31.
        String sql = selectAll("COLLECTION") + " WHERE USER_ID = " + UserManager.getInstance().getUin() + " AND _id < " + offset + " ORDER BY _id DESC  LIMIT " + limit;
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(sql, null);
        while (resultCursor.moveToNext()) {
            Collection collection = CollectionDao.readEntityFromCursor(resultCursor);
            if (collection != null) {
                collection.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(collection.mediaConstructor));
                list.add(collection);
            }
        }
        resultCursor.close();
        return list;
    }

    @Override
    public void updateUser(User user) {
        // A null user is dropped here, before any thread switch.
        if (user == null) {
            return;
        }
        // Returns at once; Flowable.just("") only carries the work onto an io thread where
        // updateUserInfo writes, so a read made right after this call may still see the old row.
        Flowable.just("").observeOn(Schedulers.io()).subscribe(new ConsumerSubscriber(new Consumer<String>() {
            @Override
            public void accept(String str) {
                updateUserInfo(user);
            }
        }));
    }

    @Override
    public void deleteExpression(Expression expression) {
        // Matches on user id and local path together; a null expression throws
        // NullPointerException when its fields are read.
        String[] arg = {String.valueOf(expression.userId), String.valueOf(expression.localPath)};
        getDatabase().delete("EXPRESSION", "USER_ID=? AND LOCAL_PATH=?", arg);
    }

    @Override
    public void deleteUser(long dialogId) {
        String[] whereArgs = new String[]{String.valueOf(dialogId)};
        // Removes the USER row unconditionally, unlike removeDialog, which may keep the row and
        // only clear IS_BLOCK.
        getDatabase().delete("USER", "UIN=?", whereArgs);
    }

    @Override
    public void updateGroupDetail(MPLocalRPC.LGroupChatDialogDetail lGroupChatDialogDetail) {
        // Fills the passed detail object in place from the stored GROUP_INFO row; nothing is
        // written to the database.
        String selectSQL = selectAll("GROUP_INFO");
        long groupId = lGroupChatDialogDetail.dialogId;
        Cursor cursor = getDatabase().rawQuery(selectSQL + " WHERE GROUP_ID=" + groupId, null);
        GroupInfo groupInfo = null;
        if (cursor.moveToNext()) {
            groupInfo = GroupInfoDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        // With no stored row the detail is left exactly as it was passed in.
        if (groupInfo == null) {
            return;
        }
        // Fields are copied from the entity, the reverse direction of saveGroupDetail; dialogId is
        // only the lookup key and is not changed.
        lGroupChatDialogDetail.adminIdList = groupInfo.adminIdList;
        lGroupChatDialogDetail.isUntitled = groupInfo.isUntitled;
        lGroupChatDialogDetail.groupContactFlag = groupInfo.groupContactFlag;
        lGroupChatDialogDetail.groupAuthFlag = groupInfo.groupAuthFlag;
        lGroupChatDialogDetail.forbidVisitGroupMember = groupInfo.forbidVisitGroupMember;
        lGroupChatDialogDetail.notice = groupInfo.notice;
        lGroupChatDialogDetail.noticePostTime = groupInfo.noticePostTime;
        lGroupChatDialogDetail.noticePostUin = groupInfo.noticePostUin;
        lGroupChatDialogDetail.noticePostUserAvatar = groupInfo.noticePostUserAvatar;
        lGroupChatDialogDetail.members = groupInfo.members;
        lGroupChatDialogDetail.totalMemberNumber = groupInfo.totalMemberNumber;
        lGroupChatDialogDetail.msgLifetimeFlag = groupInfo.msgLifetimeFlag;
        lGroupChatDialogDetail.msgLifetime = groupInfo.msgLifetime;
        lGroupChatDialogDetail.lastClearTime = groupInfo.lastClearTime;
        lGroupChatDialogDetail.memberFlag = groupInfo.memberFlag;
        lGroupChatDialogDetail.noticeReadTime = groupInfo.noticeReadTime;
    }

    @Override
    public void updateUserInfo(User user) {
        // Null is ignored, so updateUser's background task never writes a null user.
        if (user == null) {
            return;
        }
        // An existing user row with the same key is replaced.
        getDatabase().insertWithOnConflict("USER", null, UserDao.getContentValue(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean containsUser(long localId) {
        // Checks COLLECTION, not USER: true when any row has MSG_ID equal to localId, the value
        // saveMessage copies from the message's localId.
        String sql = selectAll("COLLECTION") + " WHERE MSG_ID = " + localId;
        Collection temp = null;
        Cursor cursor = getDatabase().rawQuery(sql, null);
        if (cursor.moveToNext()) {
            temp = CollectionDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        // A row the Dao reads as null counts as absent.
        if (temp == null) {
            return false;
        }
        return true;
    }

    @Override
    public List getAllUsers() {
        // Returns every GROUP_CONTACT row across all groups, in the table's natural order, since
        // no ORDER BY is given.
        String selectSQL = selectAll("GROUP_CONTACT");
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(selectSQL + "", null);
        while (resultCursor.moveToNext()) {
            GroupContact groupContact = GroupContactDao.readEntityFromCursor(resultCursor);
            if (groupContact != null) {
                list.add(groupContact);
            }
        }
        resultCursor.close();
        return list;
    }

    @Override
    public Observable queryByExpression(Expression expression) {
        // After subscription, inserts or replaces the expression in EXPRESSION on an io thread and
        // emits it once.
        return Observable.create(new ObservableOnSubscribe<Expression>() {
            @Override
            public void subscribe(ObservableEmitter<Expression> emitter) {
                try {
                    //表达式为空时按插入失败处理
                    if (expression == null) {
                        // A null expression, a non-positive row id and any thrown exception all
                        // end in onError with the same AndroidException message, so subscribers
                        // cannot tell the three cases apart.
                        emitter.onError(new AndroidException("\u6570\u636e\u5e93\u63d2\u5165\u9519\u8bef"));
                        return;
                    } else {
                        long newId = dbOf(LocalChatStore.this).insertWithOnConflict(
                                "EXPRESSION", null, ExpressionDao.getContentValue(expression), SQLiteDatabase.CONFLICT_REPLACE);
                        if (newId <= 0) {
                            emitter.onError(new AndroidException("\u6570\u636e\u5e93\u63d2\u5165\u9519\u8bef"));
                            return;
                        } else {
                            // The new row id is set on the expression before it is emitted, so
                            // subscribers receive it with its id filled in.
                            expression.setId(newId);
                        }
                    }
                } catch (Exception e) {
                    emitter.onError(new AndroidException("\u6570\u636e\u5e93\u63d2\u5165\u9519\u8bef"));
                    return;
                }
                emitter.onNext(expression);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void saveGroupDetail(MPLocalRPC.LGroupChatDialogDetail lGroupChatDialogDetail) {
        // A fresh GroupInfo is built, so any field not set below is written with the new entity's
        // default rather than the previously stored value when the row is replaced.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupId = lGroupChatDialogDetail.dialogId;
        // The admin id list is serialized to JSON text, while members go through
        // parseMemberInfoToDBJson on the detail.
        groupInfo.setAdminIdListJson(JSON.toJSONString(lGroupChatDialogDetail.adminIdList));
        groupInfo.isUntitled = lGroupChatDialogDetail.isUntitled;
        groupInfo.groupContactFlag = lGroupChatDialogDetail.groupContactFlag;
        groupInfo.groupAuthFlag = lGroupChatDialogDetail.groupAuthFlag;
        groupInfo.forbidVisitGroupMember = lGroupChatDialogDetail.forbidVisitGroupMember;
        groupInfo.notice = lGroupChatDialogDetail.notice;
        groupInfo.noticePostTime = lGroupChatDialogDetail.noticePostTime;
        groupInfo.noticePostUin = lGroupChatDialogDetail.noticePostUin;
        groupInfo.noticePostUserAvatar = lGroupChatDialogDetail.noticePostUserAvatar;
        groupInfo.totalMemberNumber = lGroupChatDialogDetail.totalMemberNumber;
        groupInfo.msgLifetimeFlag = lGroupChatDialogDetail.msgLifetimeFlag;
        groupInfo.msgLifetime = lGroupChatDialogDetail.msgLifetime;
        groupInfo.lastClearTime = lGroupChatDialogDetail.lastClearTime;
        groupInfo.memberFlag = lGroupChatDialogDetail.memberFlag;
        groupInfo.noticeReadTime = lGroupChatDialogDetail.noticeReadTime;
        groupInfo.setMembersJson(lGroupChatDialogDetail.parseMemberInfoToDBJson());
        //用CONFLICT_REPLACE策略，如果表中有重复的数据就替换
        getDatabase().insertWithOnConflict("GROUP_INFO",
                null,
                GroupInfoDao.getContentValue(groupInfo),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void saveMessage(LMessage lMessage) {
        if (lMessage == null) {
            return;
        }
        Collection collection = new Collection();
        // The message's localId becomes msgId, the key that containsUser and saveCollection look
        // up.
        collection.msgId = lMessage.localId;
        // The row is owned by the logged-in uin, which loadRecentDialogs and loadMessagesBefore
        // filter on.
        collection.userId = UserManager.getInstance().getUin();
        collection.dialogId = lMessage.dialogId;
        collection.srcId = lMessage.srcUin;
        // createTime records when the message was saved, not the message's own time.
        collection.createTime = System.currentTimeMillis();
        collection.mediaFlag = lMessage.mediaFlag;
        collection.mediaConstructor = lMessage.mediaConstructor;
        collection.mediaAttribute = lMessage.mediaAttribute;
        collection.msgContent = lMessage.msgPostContent;
        // A positive displayType is mapped through CollectionUtils.mapErrorCode; zero or negative
        // lets ChatHelper.resolveDisplayType derive one from the message.
        if (lMessage.displayType > 0) {
            collection.displayType = CollectionUtils.mapErrorCode(lMessage.displayType);
        } else {
            collection.displayType = ChatHelper.resolveDisplayType(lMessage);
        }
        // Nick and small icon are filled only when DialogCache already holds the sender; otherwise
        // they stay unset, and searchByKeyword's NICK match cannot find this row by name.
        MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(collection.srcId);
        if (user != null) {
            collection.smallIcon = user.smallAvatarUrl;
            collection.nick = user.name;
        }
        insertCollection(collection);
    }

    @Override
    public void saveMessageList(ArrayList groupContacts) {
        // Null or empty lists return before a transaction is opened.
        if (groupContacts == null || groupContacts.isEmpty()){
            return;
        }

        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            // Elements are cast one by one, so a non-GroupContact element throws
            // ClassCastException and the finally block rolls the whole batch back.
            Iterator it = groupContacts.iterator();
            while (it.hasNext()) {
                GroupContact groupContact = (GroupContact) it.next();
                database.
                        insertWithOnConflict("GROUP_CONTACT",null,
                                GroupContactDao.getContentValue(groupContact),SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    @Override
    public void saveGroupContact(GroupContact groupContact) {
        // Null is ignored; otherwise one GROUP_CONTACT row is inserted or replaced outside any
        // transaction.
        if (groupContact != null) {
            getDatabase().insertWithOnConflict("GROUP_CONTACT", null, GroupContactDao.getContentValue(groupContact), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Shared writer behind saveMessage; a null collection is ignored.
     */
    public void insertCollection(Collection collection) {
        if (collection == null) {
            return;
        }
        // The conversion is done on the passed object itself, so the caller's collection is
        // changed as well.
        collection.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(collection.mediaConstructor));
        // No scheduler is set, so Observable.just delivers onNext on the calling thread and the
        // insert finishes before insertCollection returns.
        io.reactivex.Observable.just(collection).subscribe(new ConsumerObserver<Collection>() {
            @Override
            public void onNext(Collection collection) {
                dbOf(LocalChatStore.this).insertWithOnConflict(
                        "COLLECTION",
                        null,
                        CollectionDao.getContentValue(collection),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    @Override
    public List searchByKeyword(String keyword) {
        // Excludes display types 200, 300 and 400 and matches the keyword anywhere in content,
        // media attribute or nick, newest first.
        String sql = selectAll("COLLECTION") + " WHERE DISPLAY_TYPE != 200 AND DISPLAY_TYPE != 300 AND DISPLAY_TYPE != 400 AND (MSG_CONTENT LIKE ? OR MEDIA_ATTRIBUTE LIKE ? OR NICK LIKE ? ) ORDER BY _id DESC ";
        // For example, keyword "cat" becomes "%cat%", bound to all three placeholders; percent and
        // underscore in the keyword keep their LIKE meaning, and a null keyword gives "%null%".
        String pattern = "%" + keyword + "%";
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(sql, new String[]{pattern, pattern, pattern});
        while (resultCursor.moveToNext()) {
            Collection collection = CollectionDao.readEntityFromCursor(resultCursor);
            if (collection != null) {
                collection.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(collection.mediaConstructor));
                list.add(collection);
            }
        }
        resultCursor.close();
        return list;
    }

    @Override
    public List loadMessagesPage(int offset, int limit) {
        // Reads the whole GROUP_CONTACT table with the same loop as getAllUsers.
        String selectSQL = selectAll("GROUP_CONTACT");
        List list = new ArrayList<>();
        Cursor resultCursor = getDatabase().rawQuery(selectSQL + "", null);
        while (resultCursor.moveToNext()) {
            GroupContact groupContact = GroupContactDao.readEntityFromCursor(resultCursor);
            if (groupContact != null) {
                list.add(groupContact);
            }
        }
        resultCursor.close();
        return list;
    }

    @Override
    public User getUser(long dialogId) {
        String sql = selectAll("USER");
        // The same lookup removeDialog starts with: the first USER row for this UIN, or null.
        Cursor cursor = getDatabase().rawQuery(sql + " WHERE UIN=" + dialogId, null);
        User user = null;
        if (cursor.moveToNext()) {
            user = UserDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        return user;
    }

    @Override
    public List getAllGroups() {
        String sql = selectAll("USER");
        List list = new ArrayList<>();
        // Lists USER rows, not GROUP_INFO rows: those with CONTACT_STATUS 5 and IS_BLOCK 0, the
        // set clearUsers deletes.
        String whereClause = " WHERE CONTACT_STATUS=5 AND IS_BLOCK=0";
        Cursor cursor = getDatabase().rawQuery(sql + whereClause, null);
        while (cursor.moveToNext()) {
            User user = UserDao.readEntityFromCursor(cursor);
            if (user != null) {
                list.add(user);
            }
        }
        cursor.close();
        return list;
    }

    @Override
    public UserConfig getUserConfig(long userId) {
        String sql = selectAll("USER_CONFIG");
        // Returns null when saveUserConfig has never stored a row under this UIN.
        Cursor cursor = getDatabase().rawQuery(sql + " WHERE UIN=" + userId, null);
        UserConfig userConfig = null;
        if (cursor.moveToNext()) {
            userConfig = UserConfigDao.readEntityFromCursor(cursor);
        }
        cursor.close();
        return userConfig;
    }

    /**
     * Removes every COLLECTION row whose MSG_ID equals the collection's msgId; a null collection
     * throws NullPointerException.
     */
    @Override
    public void saveCollection(Collection collection) {
        //通过消息id删除
        getDatabase().delete("COLLECTION", "MSG_ID=?", new String[]{String.valueOf(collection.msgId)});
    }

    @Override
    public void deleteDialog(long dialogId) {
        // Only GROUP_CONTACT is touched; GROUP_INFO and COLLECTION rows for the same id are left
        // in place.
        String[] whereArgs = new String[]{String.valueOf(dialogId)};
        //按群id删除群联系人
        getDatabase().delete("GROUP_CONTACT", "GROUP_ID=?", whereArgs);
    }
}
