/*
 * Keeps each user's recently used emoji texts in the RECENT_EXPRESSION table. createTable sets the
 * table up with an index on USER_ID and a uniqueness rule on EMOJI_TEXT. insertRecentExpression
 * writes rows built by getContentValue, replacing on conflict. queryAllRecentExpressionById reads
 * one user's rows newest first through readEntityFromCursor, and deleteRecentExpression removes
 * one emoji for one user.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.mp.foundation.db.greendao.bean.RecentExpression;
import org.mp.foundation.emoji.peopleEmoji.Emoji;

public class RecentExpressionDao {
    public static final String TABLENAME = "RECENT_EXPRESSION";

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EMOJI_TEXT is unique across the whole table, not per user, so a given text can sit in
        // only one row whatever its USER_ID.
        database.execSQL("CREATE TABLE " + constraint + "\"RECENT_EXPRESSION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER NOT NULL ,\"EMOJI_TEXT\" TEXT UNIQUE );");
        database.execSQL("CREATE INDEX " + constraint + "IDX_RECENT_EXPRESSION_USER_ID ON \"RECENT_EXPRESSION\" (\"USER_ID\" ASC);");
    }

    /**
     * The user id and the emoji text are passed as bound arguments. The emoji must not be null,
     * because its text field is read to build the arguments.
     */
    public static void deleteRecentExpression(SQLiteDatabase database, long userId, Emoji emoji) {
        String sql = "USER_ID=? AND EMOJI_TEXT=?";
        database.delete("RECENT_EXPRESSION", sql, new String[]{String.valueOf(userId), emoji.text});
    }

    public static ContentValues getContentValue(RecentExpression data) {
        if (data == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(Properties.Id, data.getId());
        contentValues.put(Properties.UserId, data.userId);
        contentValues.put(Properties.EmojiText, data.emojiText);
        return contentValues;
    }

    /**
     * A null entry is ignored. Because of the table-wide unique EMOJI_TEXT, inserting an emoji
     * already stored replaces the old row, even one stored for another user. When the entry's id
     * is null, the new row gets a fresh _id, so it comes first in queryAllRecentExpressionById.
     */
    public static void insertRecentExpression(SQLiteDatabase database, RecentExpression data) {
        if (data == null) {
            return;
        }
        // 5 = CONFLICT_REPLACE: an existing row with the same unique key is replaced
        database.insertWithOnConflict("RECENT_EXPRESSION", null, getContentValue(data), 5);
    }

    /**
     * Sorting by descending _id lists the most recently inserted rows first. The user id is a
     * long, so concatenating it into the SQL gives a plain number. Rows that fail to read as null
     * are skipped.
     */
    public static List<RecentExpression> queryAllRecentExpressionById(SQLiteDatabase database, long currentUserId) {
        List<RecentExpression> list = new ArrayList<>();
        String sql = "SELECT * FROM RECENT_EXPRESSION WHERE USER_ID=" + currentUserId
                + " ORDER BY _id DESC ";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            RecentExpression data = readEntityFromCursor(cursor);
            if (data != null) {
                list.add(data);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns null only for a null or closed cursor. If a read throws, the trace is printed and
     * the partly filled object is returned.
     */
    public static RecentExpression readEntityFromCursor(Cursor cursor) {
        RecentExpression data = null;
        if (cursor != null && !cursor.isClosed()) {
            try {
                data = new RecentExpression();
                data.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
                data.userId =
                        cursor.getLong(cursor.getColumnIndex(RecentExpressionDao.Properties.UserId));
                data.emojiText =
                        cursor.getString(cursor.getColumnIndex(Properties.EmojiText));
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static class Properties {
        public static final String Id = "_id";
        public static final String UserId = "USER_ID";
        public static final String EmojiText = "EMOJI_TEXT";
    }
}
