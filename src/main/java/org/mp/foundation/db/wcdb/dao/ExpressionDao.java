/*
 * Table mapping for Expression beans. createTable builds the EXPRESSION table plus an index on
 * USER_ID. getContentValue copies the bean's fields into column values, and readEntityFromCursor
 * fills a new bean from the cursor's current row. All three address columns through Properties.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.Expression;

public class ExpressionDao {

	public static final String TABLENAME = "EXPRESSION";

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"EXPRESSION\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"USER_ID\" INTEGER NOT NULL ,"
				+ "\"CATEGORY\" TEXT," + "\"URL\" TEXT,"
				+ "\"LOCAL_PATH\" TEXT," + "\"THUMBNAIL_URL\" TEXT,"
				+ "\"THUMBNAIL_PATH\" TEXT," + "\"MD5\" TEXT," + "\"ENCRYPT_KEY\" TEXT,"
				+ "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL "
				+ ");";
		db.execSQL(sql);
		// The index is not unique, so one user may own many rows, and it serves lookups filtered
		// by USER_ID. With ifNotExists false, this throws if the index already exists.
		db.execSQL("CREATE INDEX " + (ifNotExists ? "IF NOT EXISTS " : "") + "IDX_EXPRESSION_USER_ID"
				+ " ON \"EXPRESSION\" (" + "\"USER_ID\" ASC" + ");");
	}

	public static ContentValues getContentValue(Expression entity) {
		if (null == entity) {
			return null;
		}

		ContentValues cv = new ContentValues();
		cv.put(Properties.Id, entity.getId());
		cv.put(Properties.UserId, entity.userId);
		cv.put(Properties.Category, entity.category);
		cv.put(Properties.Url, entity.url);
		cv.put(Properties.LocalPath, entity.localPath);
		cv.put(Properties.ThumbnailUrl, entity.thumbnailUrl);
		cv.put(Properties.ThumbnailPath, entity.thumbnailPath);
		cv.put(Properties.Md5, entity.md5);
		cv.put(Properties.EncryptKey, entity.encryptKey);
		// IS_RECORD_ENCRYPT is NOT NULL, and the boolean flag is stored as 1 or 0.
		cv.put(Properties.IsRecordEncrypt, entity.isRecordEncrypt);

		return cv;
	}

	public static Expression readEntityFromCursor(Cursor cursor) {
		// Only a null or closed cursor gives null; otherwise the cursor must already be on a row.
		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		Expression entity = null;
		try {
			entity = new Expression();
			entity.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
			entity.userId = cursor.getLong(cursor.getColumnIndex(Properties.UserId));
			entity.category = cursor.getString(cursor.getColumnIndex(Properties.Category));
			entity.url = cursor.getString(cursor.getColumnIndex(Properties.Url));
			entity.localPath = cursor.getString(cursor.getColumnIndex(Properties.LocalPath));
			entity.thumbnailUrl = cursor.getString(cursor.getColumnIndex(Properties.ThumbnailUrl));
			entity.thumbnailPath = cursor.getString(cursor.getColumnIndex(Properties.ThumbnailPath));
			entity.md5 = cursor.getString(cursor.getColumnIndex(Properties.Md5));
			entity.encryptKey = cursor.getString(cursor.getColumnIndex(Properties.EncryptKey));
			// Only exactly 1 reads as true, so a stored 2 would come back false.
			entity.isRecordEncrypt = (cursor.getInt(cursor.getColumnIndex(Properties.IsRecordEncrypt)) == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * These names must match the SQL in createTable character for character.
	 */
	public static class Properties {
		public static final String Id = "_id";
		public static final String UserId = "USER_ID";
		public static final String Category = "CATEGORY";
		public static final String Url = "URL";
		public static final String LocalPath = "LOCAL_PATH";
		public static final String ThumbnailUrl = "THUMBNAIL_URL";
		public static final String ThumbnailPath = "THUMBNAIL_PATH";
		public static final String Md5 = "MD5";
		public static final String EncryptKey = "ENCRYPT_KEY";
		public static final String IsRecordEncrypt = "IS_RECORD_ENCRYPT";
	}
}
