/*
 * Keeps one shared access point to the per-account chat database, holding tables for dialogs
 * (LDIALOG), messages (LMESSAGE), files (LFILE), sequence cursors and user settings. init must run
 * first: it stores a new ChatDao as the delegate and, when the account changes, opens that
 * account's database in the shared DatabaseHolder. Many methods build SQL text by hand, run it at
 * once on ChatDao.getDatabase() and turn rows into beans through DialogMapper, MessageMapper or
 * FileMapper. Others wrap the ChatDao delegate in RxJava Flowable or Observable helpers, so the
 * work runs when subscribed or on a background scheduler. Quoted text values pass through
 * escapeSql before they are joined into a statement.
 */
package com.teldetix.aclib.business.trade;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.constant.SDKStatusEnum;
import com.teldetix.aclib.dao.dialogs.model.ACDialogsModel;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.trans.callback.ACCallBack;
import com.alibaba.fastjson.JSON;
import com.google.gson.GsonBuilder;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.chat.AccountDbHelper;
import app.chat.ChatDao;
import app.chat.ChatDataSource;
import app.chat.DbCredentials;
import app.chat.DatabaseHolder;
import app.chat.DbErrorCallbackHolder;
import app.chat.DeleteFlagUpdater;
import app.chat.DialogInsertConsumer;
import app.chat.DialogMapper;
import app.chat.DialogMessagesSubscribe;
import app.chat.DialogReadMarker;
import app.chat.DialogResetUpdater;
import app.chat.FileMapper;
import app.chat.FirstConversationNotifier;
import org.mp.foundation.utils.ConsumerSubscriber;
import app.chat.MessageByIdSubscriber;
import app.chat.MessageMapper;
import app.chat.MessageListSubscribe;
import app.chat.MessageLoadSubscriber;
import app.chat.MessageRangeSubscriber;
import app.chat.MessageStateUpdater;
import app.chat.MessagesAfterSubscriber;
import org.mp.foundation.utils.ConsumerObserver;
import app.chat.ReadStateUpdater;
import app.chat.TimeValue;
import app.chat.UserConfiguration;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * DBOperationCenter
 */
public class ACDBOperationCenter {
    /**
     * Holds the single shared instance; getInstance fills it on first use and returns it after
     * that.
     */
    private static final AtomicReference<ACDBOperationCenter> INSTANCE = new AtomicReference<>();
    /**
     * Set by init to a new ChatDao, or by setmDelegate. Many methods cast it to ChatDao, so any
     * other ChatDataSource stored here makes those casts throw ClassCastException.
     */
    private ChatDataSource mDelegate;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ACDBOperationCenter() {

    }

    /**
     * The class lock lets one caller in at a time, and only this method writes INSTANCE. So the
     * first caller finds null, stores its new instance with compareAndSet and returns it on the
     * first pass of the loop, and every later caller returns that stored instance from the get.
     */
    public static ACDBOperationCenter getInstance() {
        synchronized (ACDBOperationCenter.class) {
            for (; ; ) {
                ACDBOperationCenter current = INSTANCE.get();
                if (current != null) {
                    return current;
                }
                current = new ACDBOperationCenter();
                if (INSTANCE.compareAndSet(null, current)) {
                    return current;
                }
            }
        }
    }

    /**
     * 查询对话框类型消息列表
     *
     * @param dialogId 会话对话框Id
     */
    public Flowable<List<LMessage>> asyncGetMessageByAssociateId(long dialogId, long id, int asc) {
        // The cast needs the delegate that init or setmDelegate stored.
        ChatDao dao = (ChatDao) mDelegate;
        // Nothing is queried until someone subscribes. BUFFER keeps every emitted list even if the
        // subscriber is slow, and subscribeOn(io) moves the query off the subscribing thread.
        return Flowable.create(new DialogMessagesSubscribe(dao, dialogId, id, asc), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 异步、根据ID读取消息主体
     *
     * @return 消息主体
     */
    public Flowable<LMessage> asyncGetMessageByLocalId(long id) {
        ChatDao dao = (ChatDao) mDelegate;
        return Flowable.create(new MessageByIdSubscriber(dao, id), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 异步将会话对话框替换到数据库中
     *
     * @param mDialog 会话对话框
     */
    public void asyncReplaceDialogToDB(LDialog mDialog) {
        ChatDao dao = (ChatDao) mDelegate;
        // The mapper may return null, and then nothing is written.
        ContentValues values = DialogMapper.toContentValues(mDialog);
        if (values != null) {
            // The caller returns at once while DialogInsertConsumer runs the insert on an io
            // thread; the result and any error are not passed back to the caller.
            Observable.just(values).observeOn(Schedulers.io())
                    .subscribe(new ConsumerObserver(new DialogInsertConsumer(dao, values)));
        }
    }

    /**
     * 异步、更新消息接收状态
     *
     * @param localMsgId   本地消息Id
     * @param receiveState 消息接收状态
     */
    public void asyncUpdateMessageReceiveState(long localMsgId, int receiveState) {
        ChatDao dao = (ChatDao) mDelegate;
        // The empty string is only a trigger item; MessageStateUpdater does the real update on the
        // io thread once that item arrives.
        Flowable.just("").observeOn(Schedulers.io())
                .subscribe(new ConsumerSubscriber(new MessageStateUpdater(receiveState, localMsgId, dao)));
    }

    /**
     * 异步更新数据库中单条消息的已读状态
     *
     * @param localId   本地LocalId
     * @param readState 当前已读状态
     */
    public void asyncUpdateOneMessageReadState(long localId, int readState) {
        ChatDao dao = (ChatDao) mDelegate;
        // Same fire-and-forget pattern as the receive-state update, with ReadStateUpdater given
        // the read state and local id.
        Flowable.just("").observeOn(Schedulers.io())
                .subscribe(new ConsumerSubscriber(new ReadStateUpdater(readState, localId, dao)));
    }

    /**
     * Removes the file rows of burn-after-read messages in this dialog whose message has
     * READ_STATE 1 and a reading time before the current server time; for example, a reading time
     * of 1000 with server time 1500 removes the file. The subquery looks these messages up in
     * LMESSAGE, so this must run before deleteBurnAfterReadMsg; if the messages are deleted first,
     * the subquery finds nothing and the file rows stay.
     */
    public void deleteBurnAfterReadFile(long mDialogId) {
        // The cut-off comes from the network endpoint's server clock, not the device clock.
        long curServerTimeMillis = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        ChatDao.getDatabase().execSQL("DELETE FROM LFILE WHERE DIALOG_ID = " + mDialogId
                + " and BURN_AFTER_READING_FLAG = 1 and MSG_LOCAL_ID in ( select LOCAL_ID from LMESSAGE where DIALOG_ID = "
                + mDialogId + " and BURN_AFTER_READING_FLAG = 1 and READ_STATE = 1 AND MSG_READING_TIME<"
                + curServerTimeMillis + ")");
    }

    public void deleteBurnAfterReadMsg(long mDialogId) {
        // Uses the same conditions as the file subquery above, so after the file delete it removes
        // the messages whose files were just dropped.
        String sql = "delete from LMESSAGE where BURN_AFTER_READING_FLAG = 1 and READ_STATE = 1 and DIALOG_ID = "
                + mDialogId + " and MSG_READING_TIME < " + ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        ChatDao.getDatabase().execSQL(sql);
    }

    /**
     * 删除会话对话框
     *
     * @param dialogId 会话对话框Id
     */
    public void deleteDialogById(long dialogId) {
        // The dialog id goes in as a bound argument instead of being joined into the SQL text.
        String[] args = {String.valueOf(dialogId)};
        ChatDao.getDatabase().delete("LDIALOG", "DIALOG_ID=?", args);
    }

    /**
     * 删除本地文件
     *
     * @param dialogId 会话对话框Id
     */
    public void deleteFileByDialogId(long dialogId) {
        String[] args = {String.valueOf(dialogId)};
        ChatDao.getDatabase().delete("LFILE", "DIALOG_ID=?", args);
    }

    /**
     * 删除文件
     *
     * @param localId 本地消息Id
     */
    public void deleteFileByLocalId(long localId) {
        String[] args = {String.valueOf(localId)};
        ChatDao.getDatabase().delete("LFILE", "MSG_LOCAL_ID=?", args);
    }

    /**
     * Builds one IN list from the ids: [7, 9] becomes "DELETE FROM LFILE WHERE MSG_LOCAL_ID IN
     * (7,9)". A null or empty list returns before any SQL is built, which also prevents an empty
     * "IN ()". A null element throws at longValue.
     */
    public void deleteLFilesByLocalId(List<Long> localIds) {
        if (localIds == null || localIds.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM LFILE WHERE MSG_LOCAL_ID IN (");
        for (Long localId : localIds) {
            builder.append(localId.longValue());
            builder.append(",");
        }
        // Drops the trailing comma that the loop leaves after the last id, then closes the list.
        builder.deleteCharAt(builder.length() - 1).append(")");
        ChatDao.getDatabase().execSQL(builder.toString());
    }

    /**
     * 根据对话框Id删除数据
     *
     * @param dialogId 会话对话框Id
     */
    public void deleteMessageByDialogId(long dialogId) {
        String[] args = {String.valueOf(dialogId)};
        ChatDao.getDatabase().delete("LMESSAGE", "DIALOG_ID=?", args);
    }

    /**
     * Only the LMESSAGE row goes; file rows that share the local id are removed separately, for
     * example by deleteFileByLocalId.
     */
    public void deleteMessageFromDB(long localId) {
        String[] args = {String.valueOf(localId)};
        ChatDao.getDatabase().delete("LMESSAGE", "LOCAL_ID=?", args);
    }

    /**
     * 删除指定时间之前最早的 size 条消息
     *
     * @return 剩余待删除的条数；没有待删除的消息时返回 -1
     */
    public int deleteMessagesBeforeTime(long dialogId, long time, int size) {
        // Counts the matching messages first so the caller can tell how many remain. With count
        // 120 and size 50, the 50 oldest are removed and 70 is returned. With count 30 and size
        // 50, all go and 0 is returned. With no match, -1 is returned. A caller can repeat the
        // call until it gets 0 or -1.
        String sql = "SELECT COUNT(*) FROM LMESSAGE WHERE DIALOG_ID=" + dialogId + " AND MSG_SEND_TIME<" + time;
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql, null);
        long count;
        if (cursor != null && cursor.moveToNext()) {
            count = cursor.getLong(0);
            cursor.close();
        } else {
            count = 0L;
        }
        ACLogUtil.e("ClearMsgLifetimeTask.java", "待删除的消息有：" + count + "条");
        if (count > 0L) {
            // The inner select orders by send time and takes the first size rows, so the oldest
            // messages before the time go first; the outer delete removes exactly those rows by
            // _id.
            ChatDao.getDatabase().execSQL("DELETE FROM LMESSAGE WHERE _id IN ( SELECT _id FROM LMESSAGE WHERE DIALOG_ID="
                    + dialogId + " AND MSG_SEND_TIME<" + time + " ORDER BY MSG_SEND_TIME ASC  LIMIT " + size + " )");
            // The remainder is computed from size, not from the number of rows the statement
            // removed.
            long deleted = size;
            if (deleted >= count) {
                return 0;
            }
            return (int) (count - deleted);
        }
        return -1;
    }

    /**
     * 获取所有会话关联聊天框
     */
    public List<LDialog> getAllDialogList() {
        // Skips soft-deleted dialogs, lists sticky dialogs first and then sorts by newest top
        // message; rows the mapper returns as null are left out.
        ArrayList<LDialog> list = new ArrayList<>();
        String sql = ChatDao.buildSelectQuery("LDIALOG")
                + " WHERE DELETE_FLAG=0  ORDER BY STICKY_FLAG DESC ,TOP_MESSAGE_SEND_TIME DESC ";
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            LDialog dialog = DialogMapper.fromCursor(cursor);
            if (dialog != null) {
                list.add(dialog);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取所有消息类型的文件信息
     *
     * @param dialogId 会话对话框Id
     */
    public List<LMessage> getAllFileMessage(long dialogId) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        // Matches messages whose media constructor equals the File media type, leaves out
        // burn-after-read messages, and lists newest first by _id.
        int constructor = ACMediaObject.File.constructor;
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE DIALOG_ID=" + dialogId
                        + " AND BURN_AFTER_READING_FLAG=0 AND MEDIA_CONSTRUCTOR=" + constructor
                        + " ORDER BY _id DESC ", null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 分页获取消息
     */
    public List<LMessage> getAllMessageByPage(int page, int size) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        // Pages start at 0, so page 2 with size 20 gives LIMIT 20 OFFSET 40. There is no ORDER BY,
        // so rows come in whatever order SQLite returns them.
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " LIMIT " + size + " OFFSET " + page * size, null);
        ArrayList<LMessage> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取所有设置了消息有效期的会话框
     *
     * @return 返回 LDialog 集合对象
     */
    public List<LDialog> getAllOnMsgLifetimeDialog() {
        // The query lives in the ChatDao delegate.
        return ((ChatDao) mDelegate).findDialogsWithLifetime();
    }

    /**
     * Returns @-mentions in this dialog that are in any read state other than 1 and were sent
     * after offset, newest first, capped at unReadAtCount. It matches on the dialog key text, not
     * on the numeric dialog id.
     */
    public List<LMessage> getAtMeMsgList(String mDialogKey, long offset, int unReadAtCount) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE READ_STATE!=1 AND DIALOG_KEY='" + escapeSql(mDialogKey)
                        + "' AND AT_FLAG=1 AND MSG_SEND_TIME>" + offset
                        + " ORDER BY MSG_SEND_TIME DESC  LIMIT " + unReadAtCount, null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据会话对话框Key 获取未读 @消息 个数
     *
     * @param dialogKey 会话对话框Key
     */
    public int getAtMessage(String dialogKey) {
        // Counts only READ_STATE 2, while getAtMeMsgList accepts any state other than 1, so the
        // two can disagree on messages in other states.
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery("SELECT COUNT(1) FROM LMESSAGE WHERE DIALOG_KEY='" + escapeSql(dialogKey)
                        + "' AND READ_STATE=2 AND AT_FLAG=1", null);
        // COUNT always yields one row; the 0 fallback only covers a cursor with no row.
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * 查询阅后即焚的本地文件
     */
    public List<LFile> getBurnAfterReadFile(long dialogId) {
        // Selects the same rows that deleteBurnAfterReadFile removes. Each call reads the server
        // time on its own, so a file that crosses the cut-off between this call and the delete can
        // be in one result and not the other.
        StringBuffer buffer = new StringBuffer();
        StringBuffer sql = buffer.append(ChatDao.buildSelectQuery("LFILE")).append(" WHERE DIALOG_ID = ").append(dialogId)
                .append(" AND BURN_AFTER_READING_FLAG = 1 AND MSG_LOCAL_ID IN ( SELECT LOCAL_ID FROM LMESSAGE WHERE DIALOG_ID = ")
                .append(dialogId).append(" AND BURN_AFTER_READING_FLAG = 1 AND READ_STATE = 1 AND MSG_READING_TIME<")
                .append(ACNettyEndpoint.getInstance().getCurServerTimeMillis()).append(")");
        ArrayList<LFile> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            LFile file = FileMapper.fromCursor(cursor);
            if (file != null) {
                list.add(file);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 通过dialogId 获取会话框信息
     *
     * @param dialogId 会话对话框Id
     * @return 查询结果，LDialog 历史聊天缓存记录 对象
     */
    public LDialog getDialogFormDB(long dialogId) {
        // Returns null when no row has this dialog id.
        String select = ChatDao.buildSelectQuery("LDIALOG");
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE DIALOG_ID=" + dialogId, null);
        LDialog dialog = cursor.moveToNext() ? DialogMapper.fromCursor(cursor) : null;
        cursor.close();
        return dialog;
    }

    /**
     * 获取会话保存的最新消息游标
     * 主要用于拉取最新数据时的seq
     *
     * @param dialogId 会话对话框Id
     */
    public long getDialogLastMessageSeqNo(long dialogId) {
        // Reads the per-dialog sequence cursor that replaceDialogLastMessageSeqNoToDB writes. It
        // returns 0 when no row exists for the dialog.
        String select = ChatDao.buildSelectQuery("GUILD_MESSAGE_CURSOR");
        SQLiteDatabase database = ChatDao.getDatabase();
        String sql = select + " WHERE DIALOG_ID=" + dialogId;
        TimeValue data = null;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext() && !cursor.isClosed()) {
            try {
                data = new TimeValue();
                cursor.getLong(cursor.getColumnIndex("_id"));
                cursor.getLong(cursor.getColumnIndex("DIALOG_ID"));
                // Only the CURSOR column reaches the caller, through TimeValue.millis.
                data.millis = cursor.getLong(cursor.getColumnIndex("CURSOR"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // No row means data stays null, so 0 is returned.
        return data != null ? data.millis : 0L;
    }

    /**
     * Each filter is added only when asked for. nType filters only when it is the Chat or
     * GroupChat code, and any other value lists all types. startNum above 0 acts as a paging
     * cursor on the top message time. A null Boolean skips that filter, and limitCount of 0 or
     * less means no limit. Example: the GroupChat code, startNum 5000, muteFlag false, stickyFlag
     * null and limitCount 20 give "WHERE DELETE_FLAG=0 AND CONVERSATION_TYPE=<code> AND
     * TOP_MESSAGE_SEND_TIME<5000 AND MUTE_FLAG=0 ORDER BY ... limit 0,20".
     */
    public List<LDialog> getDialogListByParam(final int nType, final long startNum, final int limitCount
            , Boolean muteFlag, Boolean stickyFlag) {
        ArrayList<LDialog> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        StringBuilder conditions = new StringBuilder();
        if (nType == ACConversation.ACConversationType.Chat.getCode()
                || nType == ACConversation.ACConversationType.GroupChat.getCode()) {
            conditions.append(" AND CONVERSATION_TYPE=");
            conditions.append(nType);
        }
        if (startNum > 0L) {
            conditions.append(" AND TOP_MESSAGE_SEND_TIME<");
            conditions.append(startNum);
        }
        if (muteFlag != null) {
            int mute = muteFlag.booleanValue() ? 1 : 0;
            conditions.append(" AND MUTE_FLAG=");
            conditions.append(mute);
        }
        if (stickyFlag != null) {
            conditions.append(!stickyFlag.booleanValue() ? " AND STICKY_FLAG=0" : " AND STICKY_FLAG=1");
        }
        StringBuilder limit;
        if (limitCount > 0) {
            limit = new StringBuilder();
            // In SQLite's "LIMIT offset,count" form this means start at row 0 and return at most
            // limitCount rows.
            limit.append(" limit 0,");
            limit.append(limitCount);
        } else {
            limit = null;
        }
        builder.append(ChatDao.buildSelectQuery("LDIALOG"));
        builder.append(" WHERE DELETE_FLAG=0 ");
        builder.append(conditions);
        // The order is added after the conditions and before the limit, matching SQL clause order;
        // pages made with startNum stay consistent only because of the time-descending sort.
        builder.append(" ORDER BY STICKY_FLAG DESC ,TOP_MESSAGE_SEND_TIME DESC ");
        if (limit != null) {
            builder.append(limit);
        }
        Cursor cursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        while (cursor.moveToNext()) {
            LDialog dialog = DialogMapper.fromCursor(cursor);
            if (dialog != null) {
                list.add(dialog);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取所有会话关联聊天框未读数量
     *
     * @return 返回 所有会话关联聊天框未读数量
     */
    @Deprecated
    public int getDialogTotalUnRead() {
        // Adds up unread counts over dialogs that are neither soft-deleted nor muted.
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery("SELECT SUM(UNREAD_COUNT) FROM LDIALOG WHERE DELETE_FLAG=0 AND MUTE_FLAG=0", null);
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * A null groupChat counts every conversation type, and a null dialogKey counts every dialog.
     * Example: groupChat true and key "a'b" add " AND CONVERSATION_TYPE=<GroupChat code> AND
     * DIALOG_KEY='a''b'".
     */
    public int getDialogUnreadCount(Boolean groupChat, String dialogKey) {
        StringBuilder builder =
                new StringBuilder("SELECT SUM(UNREAD_COUNT) FROM LDIALOG WHERE DELETE_FLAG=0 AND MUTE_FLAG=0");
        StringBuilder conditions = new StringBuilder();
        if (groupChat != null) {
            conditions.append(" AND CONVERSATION_TYPE=");
            conditions.append((groupChat.booleanValue() ? ACConversation.ACConversationType.GroupChat
                    : ACConversation.ACConversationType.Chat).getCode());
        }
        if (dialogKey != null) {
            conditions.append(" AND DIALOG_KEY='");
            conditions.append(escapeSql(dialogKey));
            conditions.append("'");
        }
        StringBuilder sql = builder.append(conditions);
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql.toString(), null);
        int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * 获取所有有其它设备正在拉取群消息的群聊天框信息
     */
    public List<LDialog> getExceptGroupSharingDialogs() {
        // Selects dialogs marked as group sharing that have a positive group message offset;
        // unlike the list queries above, it does not filter on DELETE_FLAG.
        ArrayList<LDialog> list = new ArrayList<>();
        String select = ChatDao.buildSelectQuery("LDIALOG");
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE SHARING_GROUP_FLAG=1 AND GETTING_GROUP_MSG_SEQ_OFFSET>0", null);
        while (cursor.moveToNext()) {
            LDialog dialog = DialogMapper.fromCursor(cursor);
            if (dialog != null) {
                list.add(dialog);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取图片类型本地消息文件
     *
     * @param dialogId  会话对话框Id
     * @param anchorId  游标位置
     * @param resultCap 结果值上限
     * @param oldest    最早
     */
    public List<LFile> getImageAndVideoFile(long dialogId, long anchorId,
                                            int resultCap, boolean oldest) {
        // The query lives in the ChatDao delegate.
        return ((ChatDao) mDelegate).findFiles(dialogId, anchorId, resultCap, oldest);
    }

    /**
     * @param dialogId  会话对话框Id
     * @param anchorId  游标位置
     * @param resultCap 结果值上限
     * @param oldest    为 true 时取游标之后的图片，否则取游标之前的图片
     */
    public ArrayList<ImageInfo> getImageInfo(long dialogId, long anchorId, int resultCap,
                                             boolean oldest) {
        // Runs two queries. The first looks up the anchor file by message local id. The second
        // takes CATEGORY 1 files on one side of that anchor: after it when oldest is true, before
        // it otherwise. If an anchor file exists, its row _id is the bound; if not, MSG_LOCAL_ID
        // is compared with anchorId.
        ArrayList<ImageInfo> infos = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append(ChatDao.buildSelectQuery("LFILE"));
        builder.append(" WHERE DIALOG_ID=");
        builder.append(dialogId);
        builder.append(" AND MSG_LOCAL_ID=");
        builder.append(anchorId);
        Cursor cursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        LFile anchorFile = cursor.moveToNext() ? FileMapper.fromCursor(cursor) : null;
        cursor.close();
        // Clears the builder so the second query starts from empty text.
        builder.setLength(0);
        builder.append(ChatDao.buildSelectQuery("LFILE"));
        builder.append(" WHERE DIALOG_ID=");
        builder.append(dialogId);
        builder.append(" AND CATEGORY=");
        builder.append(1);
        String operator = oldest ? ">" : "<";
        builder.append(" AND ");
        if (anchorFile != null) {
            builder.append("_id").append(operator).append(anchorFile.getId());
        } else {
            builder.append("MSG_LOCAL_ID").append(operator).append(anchorId);
        }
        // Ascending order for oldest takes the nearest files after the anchor; descending order
        // takes the nearest files before it.
        builder.append(" ORDER BY CREATE_TIME");
        builder.append(oldest ? " ASC " : " DESC ");
        builder.append(" LIMIT ").append(resultCap);
        ArrayList<LFile> files = new ArrayList<>();
        Cursor fileCursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        while (fileCursor.moveToNext()) {
            LFile file = FileMapper.fromCursor(fileCursor);
            if (file != null) {
                files.add(file);
            }
        }
        fileCursor.close();
        // The descending fetch is reversed, so both directions return files oldest first. Example:
        // oldest false with resultCap 3 fetches the three files just before the anchor newest
        // first, then flips them.
        if (!oldest) {
            Collections.reverse(files);
        }
        // GIF files are skipped after LIMIT has been applied, so the result can hold fewer than
        // resultCap entries.
        for (LFile file : files) {
            String extension = file.extension;
            // gif 不作为图片预览
            if (extension != null && extension.contains("gif")) {
                continue;
            }
            ImageInfo info = new ImageInfo();
            info.setDialogId(file.dialogId);
            info.setLocalMsgId(file.msgLocalId);
            info.setSmallKey(file.smallKey);
            info.setOriginalKey(file.originalKey);
            info.setExtension(extension);
            info.setEncryptKey(file.encryptKey);
            info.setBurnAfterReadFlag(file.burnAfterReadingFlag);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers must check for null.
     * Ids are joined the same way as in deleteLFilesByLocalId.
     */
    public List<LFile> getLFilesByLocalId(List<Long> localIds) {
        if (localIds == null || localIds.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(ChatDao.buildSelectQuery("LFILE"));
        buffer.append(" WHERE MSG_LOCAL_ID IN (");
        for (Long localId : localIds) {
            buffer.append(localId.longValue());
            buffer.append(",");
        }
        buffer.deleteCharAt(buffer.length() - 1).append(")");
        ArrayList<LFile> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase().rawQuery(buffer.toString(), null);
        while (cursor.moveToNext()) {
            LFile file = FileMapper.fromCursor(cursor);
            if (file != null) {
                list.add(file);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取最后一条消息
     *
     * @param dialogId 会话对话框Id
     */
    public LMessage getLastMessageByDialogId(long dialogId) {
        // Takes the row with the highest _id among messages whose UNDISPOSED_FLAG is 0; returns
        // null for a dialog with none.
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE UNDISPOSED_FLAG=0 AND DIALOG_ID=" + dialogId
                        + " ORDER BY _id DESC  LIMIT 1 OFFSET 0", null);
        LMessage message = cursor.moveToNext() ? MessageMapper.fromCursor(cursor) : null;
        cursor.close();
        return message;
    }

    /**
     * true selects the largest _id over all messages and false the smallest; id stays 0 if no row
     * is read.
     */
    public long getMaxOrMinMsgId(boolean flag) {
        StringBuilder builder = new StringBuilder().append(flag ? "SELECT MAX(_id)" : "SELECT MIN(_id)")
                .append(" FROM LMESSAGE");
        Cursor cursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        long id = 0L;
        while (cursor.moveToNext()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * First finds a boundary: the send time of the limit-th oldest message before sendTime, which
     * is the last row of the ascending list. Then it returns local ids of media messages
     * (MEDIA_FLAG=1) sent at or before that boundary. Example: messages at 100, 200, 300 and 400,
     * sendTime 350 and limit 2 give the boundary 200 and the media ids at 100 and 200. The second
     * query has no limit, so every media message sharing the boundary time is included.
     */
    public ArrayList<Long> getMediaLMessageLocalId(long dialogId, long sendTime, int limit) {
        String sql = "SELECT MSG_SEND_TIME FROM LMESSAGE WHERE DIALOG_ID=" + dialogId + " AND MSG_SEND_TIME<" + sendTime
                + " ORDER BY MSG_SEND_TIME ASC LIMIT " + limit;
        SQLiteDatabase database = ChatDao.getDatabase();
        ArrayList<Long> list = null;
        Cursor cursor = database.rawQuery(sql, null);
        long lastSendTime;
        // A cursor with no rows means nothing is older than sendTime.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToLast();
            lastSendTime = cursor.getLong(cursor.getColumnIndex("MSG_SEND_TIME"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            lastSendTime = -1L;
        }
        // No boundary, or a boundary of 0 or less, returns null instead of an empty list.
        if (lastSendTime <= 0L) {
            return null;
        }
        String localIdSql = "SELECT LOCAL_ID FROM LMESSAGE WHERE DIALOG_ID=" + dialogId
                + " AND MEDIA_FLAG=1 AND MSG_SEND_TIME<=" + lastSendTime;
        Cursor localIdCursor = ChatDao.getDatabase().rawQuery(localIdSql, null);
        if (localIdCursor != null) {
            int count = localIdCursor.getCount();
            if (count > 0) {
                list = new ArrayList<>(count);
                // The loop runs count times and still checks moveToNext before each read.
                for (int index = 0; index < count; index++) {
                    if (localIdCursor.moveToNext()) {
                        list.add(Long.valueOf(localIdCursor.getLong(localIdCursor.getColumnIndex("LOCAL_ID"))));
                    }
                }
            }
            localIdCursor.close();
        }
        if (list != null) {
            ACLogUtil.e("ClearMsgLifetimeTask.java", "待删除的多媒体消息有：" + list.size() + "条");
        }
        return list;
    }

    /**
     * Uses the same boundary as getMediaLMessageLocalId but returns full messages whose media
     * constructor is 268439573. It returns null when no boundary is found and an empty list when
     * the boundary exists but nothing matches.
     */
    public List<LMessage> getMergeLMessageBySendTime(long dialogId, long sendTime, int limit) {
        String sql = "SELECT MSG_SEND_TIME FROM LMESSAGE WHERE DIALOG_ID=" + dialogId + " AND MSG_SEND_TIME<" + sendTime
                + " ORDER BY MSG_SEND_TIME ASC LIMIT " + limit;
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql, null);
        long lastSendTime;
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToLast();
            lastSendTime = cursor.getLong(cursor.getColumnIndex("MSG_SEND_TIME"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            lastSendTime = -1L;
        }
        if (lastSendTime <= 0L) {
            return null;
        }
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        Cursor mergeCursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE DIALOG_ID=" + dialogId + " AND MSG_SEND_TIME<=" + lastSendTime
                        + " AND MEDIA_CONSTRUCTOR=268439573", null);
        ArrayList<LMessage> list = new ArrayList<>();
        while (mergeCursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(mergeCursor);
            if (message != null) {
                list.add(message);
            }
        }
        mergeCursor.close();
        if (list.size() > 0) {
            ACLogUtil.e("ClearMsgLifetimeTask.java", "待删除的合并消息有：" + list.size() + "条");
        }
        return list;
    }

    /**
     * 分页获取消息列表
     *
     * @param dialogId 会话对话框Id
     */
    public List<LMessage> getMessageByAssociateId(long dialogId, long limitNum, int msgConstructor) {
        return ((ChatDao) mDelegate).findMessagesByMediaType(dialogId, limitNum, msgConstructor);
    }

    public LMessage getMessageByDialogIdAndLocalId(long dialogId, long localId) {
        // The lookup by dialog and local id lives in the ChatDao delegate.
        return ((ChatDao) mDelegate).findMessage(dialogId, localId);
    }

    /**
     * 通过消息Id获取消息
     *
     * @param msgId 消息Id
     */
    public LMessage getMessageById(long msgId) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        // Matches MSG_ID. getMessageBy_Id matches the row _id and getMessageListByLocalId matches
        // LOCAL_ID, so the three ids are not interchangeable.
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE MSG_ID=" + msgId, null);
        LMessage message = cursor.moveToNext() ? MessageMapper.fromCursor(cursor) : null;
        cursor.close();
        return message;
    }

    /**
     * Matches the row _id, not MSG_ID. Returns null for a null or empty array. A null element
     * throws at longValue.
     */
    public List<LMessage> getMessageByIds(Long[] ids) {
        ArrayList<LMessage> list = null;
        if (ids != null && ids.length != 0) {
            String joined = "";
            for (int index = 0; index < ids.length; index++) {
                joined = joined + ids[index].longValue() + ",";
            }
            // Cuts off the trailing comma: {3, 8} builds "3,8," and becomes "3,8".
            String idList = joined.substring(0, joined.lastIndexOf(","));
            String select = ChatDao.buildSelectQuery("LMESSAGE");
            Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE _id in (" + idList + " )", null);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                LMessage message = MessageMapper.fromCursor(cursor);
                if (message != null) {
                    list.add(message);
                }
            }
            cursor.close();
        }
        return list;
    }

    public LMessage getMessageByLocalId(long localId) {
        return ((ChatDao) mDelegate).findMessage(0L, localId);
    }

    /**
     * true when some row has this MSG_ID; the full row is mapped only to test that it exists.
     */
    public boolean getMessageByMsgId(long msgId) {
        LMessage msg = getMessageById(msgId);
        return msg != null;
    }

    /**
     * 根据消息_Id获取 消息
     *
     * @param _id 消息_Id
     */
    public LMessage getMessageBy_Id(long _id) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE _id=" + _id, null);
        LMessage message = cursor.moveToNext() ? MessageMapper.fromCursor(cursor) : null;
        cursor.close();
        return message;
    }

    /**
     * 根据本地Id获取 消息
     *
     * @param uniqueIds 多条本地消息Id
     */
    public List<LMessage> getMessageListByLocalId(ArrayList<Long> uniqueIds) {
        // Null or empty input returns null. TextUtils.join writes each id with toString, so [5, 6]
        // becomes "5,6".
        if (uniqueIds == null || uniqueIds.isEmpty()) {
            return null;
        }
        ArrayList<LMessage> list = new ArrayList<>();
        String joined = TextUtils.join(",", uniqueIds);
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE LOCAL_ID IN (" + joined + ")", null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Counts messages in every dialog, not just one.
     */
    public long getMsgCount() {
        Cursor cursor = ChatDao.getDatabase().rawQuery("SELECT COUNT(*) FROM LMESSAGE", null);
        long count = cursor.moveToNext() ? cursor.getLong(0) : 0L;
        cursor.close();
        return count;
    }

    /**
     * 获取对方未读消息列表
     *
     * @param dialogId 会话对话框Id
     * @param limitNum 最大限度条数，小于 5 时取 15 条
     */
    public List<LMessage> getUnReadMsgList(long dialogId, int limitNum) {
        // A limit below 5 is raised to 15: 3 gives 15 and 20 stays 20. Only rows with
        // OTHER_READ_FLAG 0 and SENDER_CATEGORY 9 are returned, oldest first by _id.
        StringBuilder builder = new StringBuilder();
        StringBuilder sql = builder.append(ChatDao.buildSelectQuery("LMESSAGE")).append(" WHERE DIALOG_ID = ").append(dialogId)
                .append(" AND OTHER_READ_FLAG = 0 AND SENDER_CATEGORY = 9 ORDER BY _id LIMIT ")
                .append(limitNum < 5 ? 15 : limitNum);
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql.toString(), null);
        ArrayList<LMessage> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns messages with UNDISPOSED_FLAG 1 in SEQ_NO order. mediaConstructorTransfer runs on
     * each loaded message here, just as the insert methods run it before writing.
     */
    public List<LMessage> getUndisposedMessage(long dialogId) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE UNDISPOSED_FLAG=1 AND DIALOG_ID=" + dialogId + " ORDER BY SEQ_NO ASC ", null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns null when no row has this UIN; saveUserConfig writes the same four columns.
     */
    public UserConfiguration getUserConfig(long uin) {
        String select = ChatDao.buildSelectQuery("USER_CONFIGURATION");
        SQLiteDatabase database = ChatDao.getDatabase();
        String sql = select + " WHERE UIN=" + uin;
        UserConfiguration userConfig = null;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext() && !cursor.isClosed()) {
            try {
                userConfig = new UserConfiguration();
                userConfig.id = cursor.getLong(cursor.getColumnIndex("_id"));
                userConfig.uin = cursor.getLong(cursor.getColumnIndex("UIN"));
                userConfig.msgLastOffset = cursor.getLong(cursor.getColumnIndex("MSG_LAST_OFFSET"));
                // saveUserConfig stores IS_LOGIN as a Boolean, which is read back here as an
                // integer and compared with 1.
                userConfig.isLogin = cursor.getInt(cursor.getColumnIndex("IS_LOGIN")) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return userConfig;
    }

    public ChatDataSource getmDelegate() {
        return mDelegate;
    }

    /**
     * 是否存在待删除的阅后即焚消息
     *
     * @param dialogId 关联会话框ID
     * @return true：存在    false：不存在
     */
    public boolean haveBurnAfterReadMsg(long dialogId) {
        // Uses the same conditions as deleteBurnAfterReadMsg, so true means that delete would
        // remove at least one row at this moment.
        long curServerTimeMillis = ACNettyEndpoint.getInstance().getCurServerTimeMillis();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery("SELECT COUNT(*) FROM LMESSAGE WHERE BURN_AFTER_READING_FLAG=1 AND DIALOG_ID=" + dialogId
                        + " AND READ_STATE=1 AND MSG_READING_TIME<" + curServerTimeMillis, null);
        long count = cursor.moveToNext() ? cursor.getLong(0) : 0L;
        cursor.close();
        return count > 0L;
    }

    /**
     * 消息库初始化
     *
     * @param mContext 上下文环境
     */
    public void init(Context mContext, long uin) {
        // Each call stores a new ChatDao as the delegate. The database in DatabaseHolder is
        // reopened only when the account changes; calling again with the same uin keeps the open
        // connection.
        mDelegate = new ChatDao();
        DatabaseHolder holder = DatabaseHolder.HOLDER.INSTANCE;
        // 账号变更时重新打开数据库
        if (holder.uin != uin) {
            holder.uin = uin;
            holder.context = mContext;
            SQLiteDatabase database = holder.database;
            // Closes the previous account's connection before a new helper takes its place.
            if (database != null && database.isOpen()) {
                holder.database.close();
            }
            if (holder.helper != null) {
                holder.helper = null;
            }
            (holder.helper = new AccountDbHelper(mContext, uin)).setWriteAheadLoggingEnabled(true);
            holder.database = holder.helper.getWritableDatabase();
        }
        ACLogUtil.d("DB", "DB初始化完成");
        if (null == holder.database || !holder.database.isOpen()) {
            if (SDKStatusEnum.DatabaseOpenStatus.DATABASE_OPEN_ERROR ==
                    SDKStatusEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS) {
                ACDialogsModel.getDiaLogsList().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FirstConversationNotifier());
                return;
            }
            // A failed open is reported as code 3 to the registered callback, if one is set, and
            // the dialog list is not loaded.
            ACCallBack l = DbErrorCallbackHolder.Holder.INSTANCE.callback;
            if (l != null) {
                l.onError(3, "db startup error");
            }
            return;
        }
        SDKStatusEnum.DatabaseOpenStatus code = SDKStatusEnum.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS;
        // After a good open, the dialog list is loaded and handed to FirstConversationNotifier on
        // the main thread.
        ACDialogsModel.getDiaLogsList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FirstConversationNotifier());
    }

    /**
     * 将新发或者新收到的消息插入到数据库中
     *
     * @param message 要插入的消息内容
     */
    public void insertMessageToDB(final LMessage message) {
        // Mutates the caller's message: the media constructor is converted and referenceMsg is
        // turned into JSON, so both are set before MessageMapper builds the row values.
        message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
        if (message.referenceMsg != null) {
            message.setReferenceMsgJson(new GsonBuilder().create().toJson(message.referenceMsg));
        }
        // Writes through insertWithOnConflict with conflict mode 5, the same mode the other insert
        // and replace methods here pass.
        ChatDao.getDatabase().insertWithOnConflict("LMESSAGE", null, MessageMapper.toContentValues(message), 5);
    }

    /**
     * Each file is written on its own, with no surrounding transaction, unlike the list form of
     * insertMessageToDB; null or empty input writes nothing.
     */
    public void insertOrReplaceFiles(List<LFile> files) {
        if (files != null && !files.isEmpty()) {
            for (LFile file : files) {
                ChatDao.getDatabase().insertWithOnConflict("LFILE", null, FileMapper.toContentValues(file), 5);
            }
        }
    }

    public boolean isUseWCDB() {
        return true;
    }

    /**
     * desc is joined in as raw text after "ORDER BY SEQ_NO", so "DESC" gives "ORDER BY SEQ_NO DESC
     * LIMIT n". Unlike loadMessage, it includes undisposed messages and has no SEQ_NO bound.
     */
    public List<LMessage> loadFirstMessage(long dialogId, int limitNum, String desc) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        String order = " " + desc;
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE DIALOG_ID=" + dialogId + " ORDER BY SEQ_NO" + order + " LIMIT " + limitNum,
                        null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 加载历史消息
     *
     * @param dialogId 会话对话框Id
     * @param seqNo    seq编号
     * @param limitNum 最大限度条数
     * @param desc     排序
     */
    public List<LMessage> loadMessage(long dialogId, long seqNo, int limitNum, String desc) {
        // seqNo is an exclusive upper bound. Example: seqNo 500, limit 20 and desc "DESC" give the
        // 20 highest sequence numbers below 500, newest first, and undisposed messages are left
        // out.
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        String order = " " + desc;
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE UNDISPOSED_FLAG=0 AND DIALOG_ID=" + dialogId + " AND SEQ_NO<" + seqNo
                        + " ORDER BY SEQ_NO" + order + " LIMIT " + limitNum, null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取指定seqNo区间的消息列表
     *
     * @param dialogId 会话对话框Id
     * @param from     最小seqNo
     * @param to       最大seqNo
     */
    public Flowable<List<LMessage>> loadMessagesInRange(long dialogId, long from, long to) {
        ChatDao dao = (ChatDao) mDelegate;
        // Unlike asyncGetMessageByLocalId, there is no subscribeOn, so the query runs on the
        // subscribing thread unless the caller adds a scheduler.
        return Flowable.create(new MessageRangeSubscriber(dao, dialogId, from, to), BackpressureStrategy.BUFFER);
    }

    /**
     * 获取指定ID前n条的消息列表
     *
     * @param dialogId 会话对话框Id
     * @param limitNum 最大限度条数
     */
    public Flowable<List<LMessage>> loadMsgFromId(long dialogId, int limitNum) {
        ChatDao dao = (ChatDao) mDelegate;
        // Also created without a scheduler; the query runs on whatever thread subscribes.
        return Flowable.create(new MessagesAfterSubscriber(limitNum, dialogId, dao), BackpressureStrategy.BUFFER);
    }

    /**
     * 获取加载消息列表
     *
     * @param dialogId 会话对话框Id
     * @param msgId    消息Id
     */
    public Flowable<List<LMessage>> loadMsgFromMsgId(long dialogId, long msgId) {
        ChatDao dao = (ChatDao) mDelegate;
        // Also created without a scheduler; the query runs on whatever thread subscribes.
        return Flowable.create(new MessageLoadSubscriber(dao, dialogId, msgId), BackpressureStrategy.BUFFER);
    }

    /**
     * 替换会话最新消息游标 到 数据库中
     *
     * @param dialogId 会话对话框Id
     * @param seqNo    最新消息游标
     */
    public void replaceDialogLastMessageSeqNoToDB(long dialogId, long seqNo) {
        // _id is put as null so the database assigns the row id. getDialogLastMessageSeqNo later
        // reads CURSOR from the row with this DIALOG_ID.
        ContentValues values = new ContentValues();
        values.put("_id", (Long) null);
        values.put("DIALOG_ID", Long.valueOf(dialogId));
        values.put("CURSOR", Long.valueOf(seqNo));
        ChatDao.getDatabase().insertWithOnConflict("GUILD_MESSAGE_CURSOR", null, values, 5);
    }

    /**
     * A null file writes nothing.
     */
    public void replaceFile(LFile lFile) {
        if (lFile == null) {
            return;
        }
        ChatDao.getDatabase().insertWithOnConflict("LFILE", null, FileMapper.toContentValues(lFile), 5);
    }

    /**
     * 当密码不匹配时，清除消息、文件和会话数据，只保留 DIALOG_ID 为 10000 的会话
     */
    public void safePsdErrorDeleteData() {
        // The order matters. Messages and files are cleared first, dialog 10000 is read before
        // LDIALOG is emptied, and only then are the dialog rows deleted. The saved dialog is
        // inserted again on an io thread, so for a short time after return LDIALOG can be empty.
        // If that dialog was not found and the mapper returns null, nothing is put back.
        ChatDao dao = (ChatDao) mDelegate;
        ChatDao.getDatabase().execSQL("DELETE FROM LMESSAGE");
        ChatDao.getDatabase().execSQL("DELETE FROM LFILE");
        String select = ChatDao.buildSelectQuery("LDIALOG");
        Cursor cursor = ChatDao.getDatabase().rawQuery(select + " WHERE DIALOG_ID=10000", null);
        LDialog dialog = cursor.moveToNext() ? DialogMapper.fromCursor(cursor) : null;
        cursor.close();
        ChatDao.getDatabase().execSQL("DELETE FROM LDIALOG");
        ContentValues values = DialogMapper.toContentValues(dialog);
        if (values != null) {
            Observable.just(values).observeOn(Schedulers.io())
                    .subscribe(new ConsumerObserver(new DialogInsertConsumer(dao, values)));
        }
    }

    /**
     * 保存或替换 用户配置
     *
     * @param userConfig 用户配置
     */
    public boolean saveUserConfig(UserConfiguration userConfig) {
        // Returns true when the insert reports a row id above 0.
        SQLiteDatabase database = ChatDao.getDatabase();
        ContentValues values;
        if (userConfig != null) {
            values = new ContentValues();
            values.put("_id", userConfig.id);
            values.put("UIN", Long.valueOf(userConfig.uin));
            values.put("MSG_LAST_OFFSET", Long.valueOf(userConfig.msgLastOffset));
            values.put("IS_LOGIN", Boolean.valueOf(userConfig.isLogin));
        } else {
            values = null;
        }
        return database.insertWithOnConflict("USER_CONFIGURATION", null, values, 5) > 0L;
    }

    /**
     * 搜索链接和群邀请类型的消息
     *
     * @param dialogId 会话对话框Id
     */
    public List<LMessage> searchLinkMessages(long dialogId) {
        // Matches either the group invitation or the link media type, leaves out undisposed and
        // burn-after-read messages, and lists newest first.
        int invitationConstructor = ACMediaObject.GroupInvitation.constructor;
        int linkConstructor = ACMediaObject.Link.constructor;
        StringBuilder builder = new StringBuilder().append(ChatDao.buildSelectQuery("LMESSAGE")).append(" WHERE DIALOG_ID=")
                .append(dialogId)
                .append(" AND UNDISPOSED_FLAG=0 AND BURN_AFTER_READING_FLAG=0 AND MEDIA_CONSTRUCTOR IN ")
                .append("(" + invitationConstructor + "," + linkConstructor + ")").append(" ORDER BY _id DESC ");
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 搜索群聊天框成员记录消息
     *
     * @param dialogId 会话对话框Id
     * @param key      关键值
     */
    public Flowable<List<LMessage>> searchMemberRecordMessages(long dialogId, long key) {
        ChatDao dao = (ChatDao) mDelegate;
        // Created without a scheduler, like the other load methods, so it runs on the subscribing
        // thread.
        return Flowable.create(new MessageListSubscribe(dao, dialogId, key), BackpressureStrategy.BUFFER);
    }

    /**
     * 搜索文本记录消息
     *
     * @param dialogId 会话对话框Id
     * @param key      关键值
     */
    public List<LMessage> searchRecordTxtMessages(long dialogId, CharSequence key) {
        // The search text goes through DbCredentials.encrypt with the dialog id as the second
        // argument, and the result is matched with LIKE against MSG_POST_CONTENT. Each hit is then
        // checked again by testing that the mapped msgPostContent contains the original key.
        ArrayList<LMessage> list = new ArrayList<>();
        String encoded = DbCredentials.encrypt(key.toString(), "" + dialogId);
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        // The pattern is wrapped in double quotes, and any double quote inside it is doubled so
        // the text stays one quoted literal.
        String pattern = "\"%" + String.valueOf(encoded).replace("\"", "\"\"") + "%\"";
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE DIALOG_ID=" + dialogId
                        + " AND UNDISPOSED_FLAG=0 AND BURN_AFTER_READING_FLAG=0 AND MSG_POST_CONTENT LIKE " + pattern
                        + " ORDER BY _id DESC ", null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null && message.msgPostContent.contains(key)) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    public List<LMessage> searchRedPacketMessages(long dialogId) {
        return null;
    }

    /**
     * 查询会话中 SEND_STATE 为 1 的最新或最早一条消息的发送时间
     *
     * @param key         dialog key
     * @param findOldRead 0 时取最新，否则取最早
     */
    public long selectLatestReceivedMessageRecordTime(String key, int findOldRead) {
        // findOldRead 0 takes the newest send time and any other value the oldest, among messages
        // with SEND_STATE 1; it returns 0 when none match.
        StringBuilder builder = new StringBuilder("SELECT MSG_SEND_TIME FROM LMESSAGE WHERE DIALOG_KEY = '")
                .append(escapeSql(key))
                .append("' AND SEND_STATE = 1 ORDER BY MSG_SEND_TIME").append(findOldRead == 0 ? " DESC" : " ASC")
                .append(" LIMIT 1");
        Cursor cursor = ChatDao.getDatabase().rawQuery(builder.toString(), null);
        long time = 0L;
        while (cursor.moveToNext()) {
            time = cursor.getLong(0);
        }
        cursor.close();
        return time;
    }

    /**
     * 根据时间搜索消息
     *
     * @param key      dialog key
     * @param msgTime  消息时间
     * @param position 0 时取该时间之前的消息，否则取之后的消息
     * @param nums     条数
     */
    public List<LMessage> selectMessageByTime(String key, Long msgTime, Integer position, Integer nums) {
        // position 0 returns messages before msgTime, nearest first; any other value returns
        // messages after it in ascending order, because no DESC is added. Example: msgTime 1000,
        // position 0 and nums 10 give the ten messages just before 1000, newest first. position is
        // unboxed, so a null there throws.
        StringBuilder builder = new StringBuilder();
        StringBuilder sql = builder.append(ChatDao.buildSelectQuery("LMESSAGE")).append(" WHERE DIALOG_KEY='")
                .append(escapeSql(key))
                .append("' AND MSG_SEND_TIME").append(position.intValue() == 0 ? "<" : ">").append(msgTime)
                .append(" ORDER BY MSG_SEND_TIME").append(position.intValue() == 0 ? " DESC " : "").append(" LIMIT ")
                .append(nums);
        ArrayList<LMessage> list = new ArrayList<>();
        Cursor cursor = ChatDao.getDatabase().rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    public void setmDelegate(ChatDataSource mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * 同步替换会话关联聊天框
     *
     * @param mDialog 会话对话框
     */
    public void syncReplaceDialogToDB(LDialog mDialog) {
        // A null dialog writes nothing; the insert runs at once on the calling thread, unlike
        // asyncReplaceDialogToDB.
        if (mDialog == null) {
            return;
        }
        ChatDao.getDatabase().insertWithOnConflict("LDIALOG", null, DialogMapper.toContentValues(mDialog), 5);
    }

    /**
     * 更新会话对话框删除字段
     *
     * @param deleteFlag 删除flag
     * @param dialogId   会话对话框Id
     */
    public void updateDialogDeleteFlag(final int deleteFlag, long dialogId) {
        // DeleteFlagUpdater runs on an io thread; the caller is not told when it finishes.
        ChatDao dao = (ChatDao) mDelegate;
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(new ConsumerObserver(new DeleteFlagUpdater(deleteFlag, dialogId, dao)));
    }

    /**
     * 更新会话对话框删除字段
     */
    public void updateDialogDeleteFlagAndChatFlag(final long dialogId, final int deleteFlag,
                                                  int mLastChatFlag) {
        ChatDao dao = (ChatDao) mDelegate;
        // DialogResetUpdater gets both flags and runs on an io thread, again without telling the
        // caller when it is done.
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(new ConsumerObserver(
                        new DialogResetUpdater(dao, deleteFlag, mLastChatFlag, dialogId)));
    }

    /**
     * 存储消息扩展字段
     *
     * @param message 消息主体
     */
    public void updateMessageMediaAttribute(LMessage message) {
        // Only MEDIA_ATTRIBUTE is written, so other columns of the row keep their stored values.
        ContentValues values = new ContentValues();
        values.put("MEDIA_ATTRIBUTE", message.mediaAttribute);
        String[] args = {String.valueOf(message.localId)};
        ChatDao.getDatabase().update("LMESSAGE", values, "LOCAL_ID=?", args);
    }

    /**
     * For guild dialogs, DialogReadMarker runs on the single-thread scheduler, so these updates
     * run one after another. For other dialogs, every message not already in state 1 or 3 is set
     * to 1, except audio messages without the burn-after-read flag. For example, an unread audio
     * message keeps its state unless it is burn-after-read.
     */
    public void updateMessageReadState(long dialogId, boolean isGuild) {
        ChatDao dao = (ChatDao) mDelegate;
        if (isGuild) {
            Flowable.just("").observeOn(Schedulers.single())
                    .subscribe(new ConsumerSubscriber(new DialogReadMarker(dao, dialogId)));
            return;
        }
        String sql = "update LMESSAGE set READ_STATE = 1 where READ_STATE != 1 and READ_STATE != 3 and DIALOG_ID = "
                + dialogId + " and  ( MEDIA_CONSTRUCTOR != " + ACMediaObject.Audio.constructor
                + " or BURN_AFTER_READING_FLAG = 1)";
        ChatDao.getDatabase().execSQL(sql);
    }

    /**
     * Marks incoming messages (IS_OUT 0) of this dialog key as read when they were sent between
     * startTime and endTime inclusive and are not of media type mediaType. Returns the number of
     * rows changed. All arguments are bound as strings.
     */
    public int updateMessageReadStateByTime(String dialogKey, long startTime, long endTime, int mediaType) {
        ContentValues values = new ContentValues();
        values.put("READ_STATE", "1");
        String[] args = {"1", dialogKey, "0", "" + startTime, "" + endTime, "" + mediaType};
        return ChatDao.getDatabase()
                .update("LMESSAGE", values,
                        "READ_STATE!=? and DIALOG_KEY=? and IS_OUT=? and MSG_SEND_TIME>=? and MSG_SEND_TIME<=? and MEDIA_CONSTRUCTOR!=?",
                        args);
    }

    /**
     * 根据localId匹配更新消息状态
     *
     * @param localId           本地id
     * @param receive_send_read 接收、发送、读取状态
     */
    public void updateMessageReceiveState(long localId, int receive_send_read) {
        // One value is written to all three state columns at once.
        ContentValues values = new ContentValues();
        values.put("RECEIVE_STATE", Integer.valueOf(receive_send_read));
        values.put("SEND_STATE", Integer.valueOf(receive_send_read));
        values.put("READ_STATE", Integer.valueOf(receive_send_read));
        String[] args = {String.valueOf(localId)};
        ChatDao.getDatabase().update("LMESSAGE", values, "LOCAL_ID=?", args);
    }

    /**
     * 根据LocalId匹配更新消息状态
     *
     * @param localId   本地Id
     * @param sendState 发送状态
     */
    public void updateMessageSendState(long localId, int sendState) {
        ContentValues values = new ContentValues();
        values.put("SEND_STATE", Integer.valueOf(sendState));
        String[] args = {String.valueOf(localId)};
        ChatDao.getDatabase().update("LMESSAGE", values, "LOCAL_ID=?", args);
    }

    /**
     * Finds the row by local id and copies the server message id, send time and send state from
     * the message onto it.
     */
    public void updateMessageServerCallback(LMessage message) {
        ContentValues values = new ContentValues();
        values.put("MSG_ID", Long.valueOf(message.msgId));
        values.put("MSG_SEND_TIME", Long.valueOf(message.msgSendTime));
        values.put("SEND_STATE", Integer.valueOf(message.sendState));
        String[] args = {String.valueOf(message.localId)};
        ChatDao.getDatabase().update("LMESSAGE", values, "LOCAL_ID=?", args);
    }

    /**
     * 消息主体更新
     *
     * @param mLMessage 消息主体
     */
    public void updateMessageToDB(LMessage mLMessage) {
        // The whole row is rewritten from the message, after referenceMsg has been turned into
        // JSON as on insert, and the full message is logged as JSON.
        if (mLMessage == null) {
            return;
        }
        if (mLMessage.referenceMsg != null) {
            mLMessage.setReferenceMsgJson(new GsonBuilder().create().toJson(mLMessage.referenceMsg));
        }
        String[] args = {String.valueOf(mLMessage.localId)};
        ChatDao.getDatabase().update("LMESSAGE", MessageMapper.toContentValues(mLMessage), "LOCAL_ID=?", args);
        ACLogUtil.e("--------- update message ,message=" + JSON.toJSONString(mLMessage));
    }

    /**
     * Matches server message ids (MSG_ID); null or empty input does nothing.
     */
    public void updateReadFlag(List<Long> msgIds) {
        if (msgIds != null && !msgIds.isEmpty()) {
            String joined = TextUtils.join(",", msgIds);
            ChatDao.getDatabase().execSQL("UPDATE LMESSAGE SET OTHER_READ_FLAG=1 WHERE MSG_ID IN (" + joined + ")");
        }
    }

    /**
     * 收到消息反馈处理逻辑----消息接收处理
     * 处理消息回执逻辑
     *
     * @param msgIds 消息Id集合列表
     */
    public void updateReceiveFlag(List<Long> msgIds) {
        // Matches MSG_ID in the same way as updateReadFlag.
        String joined = TextUtils.join(",", msgIds);
        ChatDao.getDatabase().execSQL("UPDATE LMESSAGE SET OTHER_RECEIVE_FLAG=1 WHERE MSG_ID IN (" + joined + ")");
    }

    public void updateSendStateAndReceiveState() {
        // Both updates look only at the 50 rows with the highest _id and change state 3 to 2
        // there. A message that is the 60th newest and still in state 3 stays in state 3.
        ChatDao.getDatabase().execSQL("update LMESSAGE set SEND_STATE = 2 where SEND_STATE = 3 and _id in ( select _id from LMESSAGE order by _id DESC limit 50)");
        ChatDao.getDatabase().execSQL("update LMESSAGE set READ_STATE = 2 where READ_STATE = 3 and _id in ( select _id from LMESSAGE order by _id DESC limit 50)");
    }

    public List<LFile> getImageAndVideoFile(long dialogId) {
        // Fetches every file from the start of the dialog: anchor 0, no practical cap, oldest
        // order.
        return ((ChatDao) mDelegate).findFiles(dialogId, 0L, Integer.MAX_VALUE, true);
    }

    /**
     * The media constructor is converted on every message first. A list of one is written
     * directly, without a transaction. Larger lists share one transaction: if any insert throws,
     * setTransactionSuccessful is never reached, endTransaction in finally rolls the whole batch
     * back, and the exception goes on to the caller. An empty list opens and commits an empty
     * transaction.
     */
    public void insertMessageToDB(List<LMessage> messages) {
        for (LMessage message : messages) {
            message.setMediaConstructor(ACMediaObject.mediaConstructorTransfer(message.mediaConstructor));
        }
        if (messages.size() == 1) {
            LMessage message = messages.get(0);
            if (message.referenceMsg != null) {
                message.setReferenceMsgJson(new GsonBuilder().create().toJson(message.referenceMsg));
            }
            ChatDao.getDatabase().insertWithOnConflict("LMESSAGE", null, MessageMapper.toContentValues(message), 5);
            return;
        }
        SQLiteDatabase database = ChatDao.getDatabase();
        database.beginTransaction();
        try {
            for (LMessage message : messages) {
                if (message.referenceMsg != null) {
                    message.setReferenceMsgJson(new GsonBuilder().create().toJson(message.referenceMsg));
                }
                database.insertWithOnConflict("LMESSAGE", null, MessageMapper.toContentValues(message), 5);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns incoming messages with READ_STATE 0 or 2, oldest first by send time. Unlike the
     * dialog-id form, limitNum is used as given, with no minimum.
     */
    public List<LMessage> getUnReadMsgList(String dialogKey, int limitNum) {
        String select = ChatDao.buildSelectQuery("LMESSAGE");
        Cursor cursor = ChatDao.getDatabase()
                .rawQuery(select + " WHERE DIALOG_KEY = '" + escapeSql(dialogKey)
                        + "' AND READ_STATE in (0,2) AND IS_OUT = 0 ORDER BY MSG_SEND_TIME LIMIT " + limitNum, null);
        ArrayList<LMessage> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LMessage message = MessageMapper.fromCursor(cursor);
            if (message != null) {
                list.add(message);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 转义单引号，用于拼接到 SQL 字符串字面量中
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a '...' literal: "it's" becomes
        // "it''s". String.valueOf turns null into the text "null", so a null key matches that
        // literal text.
        return String.valueOf(value).replace("'", "''");
    }
}
