/*
 * Converts LFile objects to and from database rows, using the same column names in both
 * directions, so values from toContentValues map back through fromCursor.
 */
package app.chat;

import android.content.ContentValues;

import com.teldetix.aclib.foundation.db.greendao.bean.LFile;
import com.tencent.wcdb.Cursor;

public abstract class FileMapper {
  public static LFile fromCursor(Cursor cursor) {
    // A closed cursor gives null; otherwise the current row is read, and the cursor is neither
    // moved nor closed.
    if (cursor.isClosed()) return null;
    LFile lFile = null;
    try {
      lFile = new LFile();
      lFile.setId(cursor.getLong(cursor.getColumnIndex("_id")));
      lFile.msgLocalId = cursor.getLong(cursor.getColumnIndex("MSG_LOCAL_ID"));
      lFile.dialogId = cursor.getLong(cursor.getColumnIndex("DIALOG_ID"));
      // The cast keeps only the low 8 bits, so a stored 200 reads back as -56.
      lFile.category = (byte) cursor.getInt(cursor.getColumnIndex("CATEGORY"));
      lFile.smallKey = cursor.getString(cursor.getColumnIndex("SMALL_KEY"));
      lFile.originalKey = cursor.getString(cursor.getColumnIndex("ORIGINAL_KEY"));
      lFile.extension = cursor.getString(cursor.getColumnIndex("EXTENSION"));
      lFile.createTime = cursor.getLong(cursor.getColumnIndex("CREATE_TIME"));
      lFile.encryptKey = cursor.getString(cursor.getColumnIndex("ENCRYPT_KEY"));
      // Only 1 means true; 0, 2 or any other value reads as false.
      lFile.burnAfterReadingFlag = cursor.getInt(cursor.getColumnIndex("BURN_AFTER_READING_FLAG")) == 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lFile;
  }

  public static ContentValues toContentValues(LFile file) {
    // Null input gives null rather than empty values.
    if (file == null) return null;
    ContentValues values = new ContentValues();
    values.put("_id", file.getId());
    values.put("MSG_LOCAL_ID", file.msgLocalId);
    values.put("DIALOG_ID", file.dialogId);
    values.put("CATEGORY", file.category);
    values.put("SMALL_KEY", file.smallKey);
    values.put("ORIGINAL_KEY", file.originalKey);
    values.put("EXTENSION", file.extension);
    values.put("CREATE_TIME", file.createTime);
    values.put("ENCRYPT_KEY", file.encryptKey);
    values.put("BURN_AFTER_READING_FLAG", file.burnAfterReadingFlag);
    return values;
  }
}
