/*
 * Opens a keyed WCDB database for one account, creates its chat tables on first use, and upgrades
 * older schemas by loading migration classes by name. The constructor derives the file name and
 * password from the account uin. SQLiteOpenHelper then calls onCreate for a new file, or onUpgrade
 * when the stored version is below the requested one. onCreate builds six tables with their unique
 * constraints and indexes. onUpgrade runs one reflective step per version, in ascending order.
 */
package app.chat;

import android.content.Context;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 账号相关数据库帮助类.
 */
public final class AccountDbHelper extends SQLiteOpenHelper {

  /**
   * Each account uin yields its own database name and password from DbCredentials. The password
   * string is passed as bytes, and the requested schema version is 1.
   */
  public AccountDbHelper(Context context, long accountUin) {
    super(context, DbCredentials.getDatabaseName(accountUin),
        DbCredentials.getPassword(accountUin).getBytes(), null, null, 1, null);
  }

  @Override public final void onCreate(SQLiteDatabase db) {
    // Every statement uses IF NOT EXISTS, so onCreate can run over an existing file without
    // failing on tables or indexes already present. The UNIQUE constraint on UIN keeps
    // USER_CONFIGURATION to at most one row per UIN.
    String sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"USER_CONFIGURATION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"UIN\" INTEGER NOT NULL UNIQUE ,"
        + "\"MSG_LAST_OFFSET\" INTEGER NOT NULL ," + "\"IS_LOGIN\" INTEGER NOT NULL );";
    db.execSQL(sql);

    // The unique index created next limits this table to one cursor row per DIALOG_ID and rejects
    // a second row for the same dialog.
    sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"GUILD_MESSAGE_CURSOR\" " + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"DIALOG_ID\" INTEGER NOT NULL ,"
        + "\"CURSOR\" INTEGER NOT NULL );";
    db.execSQL(sql);

    sql = "CREATE UNIQUE INDEX " + "IF NOT EXISTS "
        + "IDX_GUILD_MESSAGE_CURSOR_DIALOG_ID" + " ON \"GUILD_MESSAGE_CURSOR\" ("
        + "\"DIALOG_ID\" ASC" + ");";
    db.execSQL(sql);

    // These LDIALOG column names must match the keys written by DialogMapper.toContentValues and
    // read by DialogMapper.fromCursor, so adding a column means updating both methods. Every NOT
    // NULL column needs a value on insert. DIALOG_KEY is UNIQUE but nullable, so several rows may
    // leave it NULL.
    sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"LDIALOG\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"DIALOG_ID\" INTEGER NOT NULL ,"
        + "\"DIALOG_KEY\" TEXT UNIQUE ,"
        + "\"DIALOG_TITLE\" TEXT,"
        + "\"SMALL_AVATAR_URL\" TEXT,"
        + "\"BACKGROUND_IMAGE\" TEXT,"
        + "\"STICKY_FLAG\" INTEGER NOT NULL ,"
        + "\"MUTE_FLAG\" INTEGER NOT NULL ,"
        + "\"BLOCK_FLAG\" INTEGER NOT NULL ,"
        + "\"BURN_AFTER_READING_FLAG\" INTEGER NOT NULL ,"
        + "\"TAKE_SCREENSHOT_FLAG\" INTEGER NOT NULL ,"
        + "\"CONVERSATION_TYPE\" INTEGER NOT NULL ,"
        + "\"GUILD_ID\" INTEGER NOT NULL ,"
        + "\"TOTAL_MEMBER_NUMBER\" INTEGER NOT NULL ,"
        + "\"UNREAD_COUNT\" INTEGER NOT NULL ,"
        + "\"TOP_MESSAGE_SRC_UIN\" INTEGER NOT NULL ,"
        + "\"TOP_MESSAGE_SRC_NAME\" TEXT,"
        + "\"TOP_MESSAGE_IS_OUT\" INTEGER NOT NULL ,"
        + "\"TOP_MESSAGE_PRE_CONTENT\" TEXT,"
        + "\"TOP_MESSAGE_POST_CONTENT\" TEXT,"
        + "\"TOP_MESSAGE_MEDIA_FLAG\" INTEGER NOT NULL ,"
        + "\"TOP_MESSAGE_MEDIA_CONSTRUCTOR\" INTEGER NOT NULL ,"
        + "\"TOP_MESSAGE_SEND_TIME\" INTEGER NOT NULL ,"
        + "\"REFERENCE_FLAG\" INTEGER NOT NULL ,"
        + "\"DRAFT_TEXT\" TEXT,"
        + "\"TOP_MSG_LOCAL_ID\" INTEGER NOT NULL ,"
        + "\"TOP_MSG_STATUS\" INTEGER NOT NULL ,"
        + "\"CHAT_FLAG\" INTEGER NOT NULL ,"
        + "\"KICK_FLAG\" INTEGER NOT NULL ,"
        + "\"DIALOG_KEY_VERSION\" INTEGER NOT NULL ,"
        + "\"AES_KEY\" TEXT,"
        + "\"AES_IV\" TEXT,"
        + "\"DELETE_FLAG\" INTEGER NOT NULL ,"
        + "\"QR_CODE_URL\" TEXT,"
        + "\"ORIGINAL_AVATAR_URL\" TEXT,"
        + "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ,"
        + "\"BURN_AFTER_READING_TIME\" INTEGER NOT NULL ,"
        + "\"LAST_READ_OFFSET\" INTEGER NOT NULL ,"
        + "\"SHARING_GROUP_FLAG\" INTEGER NOT NULL ,"
        + "\"GROUP_MSG_SEQ_OFFSET\" INTEGER NOT NULL ,"
        + "\"GETTING_GROUP_MSG_SEQ_OFFSET\" INTEGER NOT NULL ,"
        + "\"IS_SHOW\" INTEGER NOT NULL ,"
        + "\"MESSAGE_LIFETIME\" INTEGER NOT NULL );";
    db.execSQL(sql);
    // With this unique index, a DIALOG_ID identifies exactly one conversation row.
    sql = "CREATE UNIQUE INDEX " + "IF NOT EXISTS " + "IDX_LDIALOG_DIALOG_ID"
        + " ON \"LDIALOG\" (" + "\"DIALOG_ID\" ASC);";
    db.execSQL(sql);

    sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"LFILE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"MSG_LOCAL_ID\" INTEGER NOT NULL ,"
        + "\"DIALOG_ID\" INTEGER NOT NULL ,"
        + "\"CATEGORY\" INTEGER NOT NULL ,"
        + "\"SMALL_KEY\" TEXT,"
        + "\"ORIGINAL_KEY\" TEXT,"
        + "\"EXTENSION\" TEXT,"
        + "\"CREATE_TIME\" INTEGER NOT NULL ,"
        + "\"ENCRYPT_KEY\" TEXT,"
        + "\"BURN_AFTER_READING_FLAG\" INTEGER NOT NULL );";
    db.execSQL(sql);
    // Each local message id maps to at most one file record.
    sql = "CREATE UNIQUE INDEX " + "IF NOT EXISTS " + "IDX_LFILE_MSG_LOCAL_ID"
        + " ON \"LFILE\" (" + "\"MSG_LOCAL_ID\" ASC);";
    db.execSQL(sql);

    // LOCAL_ID is UNIQUE but MSG_ID is not. SEQ_NO orders messages within a dialog for range reads
    // such as MessageRangeSubscriber.
    sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"LMESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"DIALOG_ID\" INTEGER NOT NULL ,"
        + "\"DIALOG_KEY\" TEXT,"
        + "\"ASSOCIATE_ID\" INTEGER NOT NULL ,"
        + "\"READ_STATE\" INTEGER NOT NULL ,"
        + "\"SEND_STATE\" INTEGER NOT NULL ,"
        + "\"RECEIVE_STATE\" INTEGER NOT NULL ,"
        + "\"UNDISPOSED_FLAG\" INTEGER NOT NULL ,"
        + "\"DECRYPT_FAIL_FLAG\" INTEGER NOT NULL ,"
        + "\"MSG_ID\" INTEGER NOT NULL ,"
        + "\"LOCAL_ID\" INTEGER NOT NULL UNIQUE ,"
        + "\"MSG_STATUS\" INTEGER NOT NULL ,"
        + "\"SRC_UIN\" INTEGER NOT NULL ,"
        + "\"DEST_UIN\" INTEGER NOT NULL ,"
        + "\"IS_OUT\" INTEGER NOT NULL ,"
        + "\"SENDER_CATEGORY\" INTEGER NOT NULL ,"
        + "\"MSG_CATEGORY\" INTEGER NOT NULL ,"
        + "\"MSG_PRE_CONTENT\" TEXT,"
        + "\"MSG_POST_CONTENT\" TEXT,"
        + "\"MEDIA_FLAG\" INTEGER NOT NULL ,"
        + "\"UPLOAD_FLAG\" INTEGER NOT NULL ,"
        + "\"MEDIA_CONSTRUCTOR\" INTEGER NOT NULL ,"
        + "\"MEDIA_ATTRIBUTE\" TEXT,"
        + "\"MSG_SEND_TIME\" INTEGER NOT NULL ,"
        + "\"BURN_AFTER_READING_FLAG\" INTEGER NOT NULL ,"
        + "\"AT_FLAG\" INTEGER NOT NULL ,"
        + "\"REPLY_FLAG\" INTEGER NOT NULL ,"
        + "\"REFERENCE_FLAG\" INTEGER NOT NULL ,"
        + "\"MSG_ID_REFERENCED\" INTEGER NOT NULL ,"
        + "\"OTHER_READ_FLAG\" INTEGER NOT NULL ,"
        + "\"OTHER_RECEIVE_FLAG\" INTEGER NOT NULL ,"
        + "\"STATUS_DETAIL_JSON\" TEXT,"
        + "\"REFERENCE_MSG_JSON\" TEXT,"
        + "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ,"
        + "\"BURN_AFTER_READING_TIME\" INTEGER NOT NULL ,"
        + "\"MSG_READING_TIME\" INTEGER NOT NULL ,"
        + "\"CONVERSATION_TYPE\" INTEGER NOT NULL ,"
        + "\"SEQ_NO\" INTEGER NOT NULL ,"
        + "\"GUILD_ID\" INTEGER NOT NULL );";
    db.execSQL(sql);
    // This index is not unique, because many messages share a DIALOG_ID. Range reads filter on
    // that column.
    sql = "CREATE " + "INDEX " + "IF NOT EXISTS " + "IDX_LMESSAGE_DIALOG_ID"
        + " ON \"LMESSAGE\" (" + "\"DIALOG_ID\" ASC);";
    db.execSQL(sql);
    // ONLY_KEY must be present and distinct, so a second record with the same key is rejected.
    sql = "CREATE TABLE " + "IF NOT EXISTS "
        + "\"ABNORMAL_MONITOR\" "
        + "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "\"TYPE\" INTEGER NOT NULL ,"
        + "\"ONLY_KEY\" TEXT NOT NULL UNIQUE ,"
        + "\"VER_CODE\" INTEGER NOT NULL ,"
        + "\"CREATE_TIME\" INTEGER NOT NULL ,"
        + "\"DATA0\" INTEGER NOT NULL ,"
        + "\"DATA1\" INTEGER NOT NULL ,"
        + "\"DATA2\" INTEGER NOT NULL ,"
        + "\"DATA3\" INTEGER NOT NULL ,"
        + "\"DATA4\" INTEGER NOT NULL ,"
        + "\"TXT0\" TEXT,"
        + "\"TXT1\" TEXT,"
        + "\"TXT2\" TEXT);";
    db.execSQL(sql);
  }

  @Override public final void onUpgrade(SQLiteDatabase sqLiteDb,
      int oldVersion, int newVersion) {
    // Migration constructors receive the wrapper's database field, not the wrapper itself.
    DatabaseWrapper db = new DatabaseWrapper(sqLiteDb);

    ACLogUtil.i("AH", "oldVersion: " + oldVersion + " newVersion: " + newVersion);

    // Runs one step per version from oldVersion up to newVersion - 1. For example, old 3 and new 5
    // loads DBMigrationHelper3 and then DBMigrationHelper4.
    for (long i = oldVersion; i < newVersion; i++) {
      try {
        // Steps are found by name. Each step class must exist in this package and carry the
        // version number it upgrades from.
        Class<?> migrationHelperClz = Class.forName(
            "com.sdk.db.migrations." + "DBMigrationHelper" + i);
        // A step must declare a constructor taking a SQLiteDatabase. setAccessible lets that
        // constructor be non-public.
        Constructor<?> con = migrationHelperClz.getDeclaredConstructor(SQLiteDatabase.class);
        con.setAccessible(true);
        con.newInstance(db.database);
        // a step never completes normally; the generic handler below moves on to the next one
        throw null;
      } catch (IllegalAccessException | InstantiationException
          | ClassNotFoundException | NoSuchMethodException | ClassCastException e) {
        // A missing step class or constructor ends the loop here. Later versions are not
        // attempted, and no exception reaches the caller.
        ACLogUtil.e("AH", "Could not migrate from schema from schema: " + i + " to " + i);
        break;
      } catch (Exception e) {
        // Errors thrown by a step abort the upgrade, so the schema version is not advanced.
        e.printStackTrace();
        // Only an InvocationTargetException is rethrown, carrying the step's own cause. Any other
        // exception is printed, and the loop continues with the next version.
        if (e instanceof InvocationTargetException) {
          throw new RuntimeException("Migration step " + i + " failed", e.getCause());
        }
      }
    }
  }
}
