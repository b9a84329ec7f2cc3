/*
 * Reads messages, dialogs and file records for the chat layer from one shared WCDB database. Each
 * query method builds its SQL by appending WHERE, ORDER BY and LIMIT clauses to buildSelectQuery,
 * gets the connection from getDatabase, walks the cursor and turns rows into beans through
 * MessageMapper, DialogMapper or FileMapper. getDatabase keeps the connection in a singleton
 * holder and opens it on first use or after it was closed, so callers need no setup call first.
 * Ids and limits are written into the SQL text as numbers rather than bound as arguments.
 */
package app.chat;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class ChatDao implements ChatDataSource {

    /**
     * The trailing space lets a caller append a clause directly; findDialogsWithLifetime relies on
     * it, since its WHERE has no leading space.
     */
    public static String buildSelectQuery(String tableName) {
        return "SELECT * FROM " + tableName + " ";
    }

    /**
     * Opens the database lazily under the holder's lock and creates the AccountDbHelper only when
     * none exists. If opening throws, the error is printed and rethrown as an
     * IllegalStateException carrying the original cause.
     */
    public static SQLiteDatabase getDatabase() {
        DatabaseHolder instance = DatabaseHolder.HOLDER.INSTANCE;
        SQLiteDatabase database;
        // Locking the holder makes the open check and the helper creation one step, so concurrent
        // callers end up with a single helper and connection.
        synchronized (instance) {
            try {
                // A connection closed elsewhere is reopened here instead of being handed out
                // closed.
                if (instance.database == null || !instance.database.isOpen()) {
                    SQLiteOpenHelper sQLiteOpenHelper = instance.helper;
                    instance.database = sQLiteOpenHelper != null ? sQLiteOpenHelper.getWritableDatabase() : (instance.helper = new AccountDbHelper(instance.context, instance.uin)).getWritableDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Unable to open database", e);
            }
            // Read under the same lock, so the returned reference is the one this call found open
            // or just opened.
            database = instance.database;
        }

        return database;
    }

    /**
     * 按本地记录id查找消息
     *
     * @param dialogId 对话id，不为0时同时按对话id过滤
     * @param localId  本地记录id
     * @return 查找到的消息，没有时为null
     */
    public final LMessage findMessage(long dialogId, long localId) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildSelectQuery("LMESSAGE"));
        builder.append(" WHERE LOCAL_ID=" + localId);

        if (dialogId != 0) {
            builder.append(" AND DIALOG_ID=" + dialogId);
        }

        LMessage message = null;
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.rawQuery(builder.toString(), null);
        // Only the first row is mapped because the loop breaks at once; with several matches, the
        // one returned depends on the order in which the database returns rows.
        while (cursor.moveToNext()) {
            message = MessageMapper.fromCursor(cursor);
            break;
        }
        cursor.close();
        return message;
    }

    /**
     * 查找 MESSAGE_LIFETIME > 0 的对话
     */
    public final ArrayList findDialogsWithLifetime() {
        String sql = buildSelectQuery("LDIALOG") +
                "WHERE MESSAGE_LIFETIME > ?";

        ArrayList list = new ArrayList();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{"0"});

        // The try-with-resources block closes the cursor even if the mapper throws; rows the
        // mapper cannot build come back as null and are skipped.
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                LDialog createFrom = DialogMapper.fromCursor(c);
                if (createFrom != null)
                    list.add(createFrom);
            }
        }
        return list;
    }

    /**
     * 按关联id和媒体类型查找消息
     *
     * @param dialogId         对话id，不为0时同时按对话id过滤
     * @param mediaAssociateId 关联id
     * @param mediaConstructor 媒体类型
     */
    public final ArrayList findMessagesByMediaType(long dialogId, long mediaAssociateId, int mediaConstructor) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(buildSelectQuery("LMESSAGE"));
        stringBuilder.append(" WHERE ASSOCIATE_ID=" + mediaAssociateId + " AND MEDIA_CONSTRUCTOR=" + mediaConstructor);

        if (dialogId != 0) {
            stringBuilder.append(" AND DIALOG_ID=" + dialogId);
        }
        ArrayList list = new ArrayList();
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.rawQuery(stringBuilder.toString(), null);
        // With no ORDER BY, the list follows the order in which the database returns rows.
        while (cursor.moveToNext()) {
            LMessage fromCursor = MessageMapper.fromCursor(cursor);
            if (fromCursor != null)
                list.add(fromCursor);
        }
        cursor.close();
        return list;
    }

    /**
     * 查找对话中非阅后即焚的图片和视频文件
     *
     * @param dialogId     对话id
     * @param msgLocalId   消息本地id，为0时不限制
     * @param searchLimit  最多返回条数
     * @param sortType     true：查询该消息之后的记录
     *                     false：查询该消息之前的记录
     * @return 按创建时间升序排列的文件
     */
    public final ArrayList findFiles(long dialogId, long msgLocalId, int searchLimit, boolean sortType) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(buildSelectQuery("LFILE"));
        // Categories 1 and 4 are the codes MediaFileUtils gives to image and video records, so
        // only those kinds are returned.
        stringBuilder.append(" WHERE DIALOG_ID=" + dialogId + " AND BURN_AFTER_READING_FLAG=0 AND (CATEGORY=1 OR CATEGORY=4)");

        ArrayList list = new ArrayList();
        // Both branches take up to searchLimit rows on one side of the anchor message; with
        // msgLocalId 0 there is no anchor and the limit applies to the whole dialog.
        if (sortType) {
            if (msgLocalId != 0) {
                stringBuilder.append(" AND MSG_LOCAL_ID>" + msgLocalId);
            }
            stringBuilder.append(" ORDER BY CREATE_TIME ASC  LIMIT " + searchLimit);
        } else {
            if (msgLocalId != 0) {
                stringBuilder.append(" AND MSG_LOCAL_ID<" + msgLocalId);
            }
            // Sorting descending makes LIMIT keep the rows nearest before the anchor: with
            // searchLimit 3 and create times 1 to 10, the query returns 10, 9, 8.
            stringBuilder.append(" ORDER BY CREATE_TIME DESC  LIMIT " + searchLimit);
        }

        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.rawQuery(stringBuilder.toString(), null);
        while (cursor.moveToNext()) {
            LFile fromCursor = FileMapper.fromCursor(cursor);
            if (fromCursor != null)
                list.add(fromCursor);
        }
        cursor.close();
        // Reversing turns that 10, 9, 8 into 8, 9, 10, so both directions return rows in ascending
        // create time.
        if (sortType == false) {
            Collections.reverse(list);
        }
        return list;
    }

}
