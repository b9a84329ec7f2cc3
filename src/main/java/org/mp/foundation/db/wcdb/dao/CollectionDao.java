/*
 * Table mapping for collected messages. createTable defines the COLLECTION schema. getContentValue
 * turns a Collection bean into column values for writing. readEntityFromCursor turns the cursor's
 * current row back into a bean. Both directions look up columns through the Properties names,
 * which must match the SQL.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.Collection;

public class CollectionDao {

	public static final String TABLENAME = "COLLECTION";

	public static void createTable(SQLiteDatabase sqLiteDatabase, boolean ifNotExists) {
		// MSG_ID is UNIQUE, so a second row with the same message id breaks the constraint. With
		// ifNotExists, an existing table is left as it is, so new columns need a migration step.
		sqLiteDatabase.execSQL(
				"CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COLLECTION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MSG_ID\" INTEGER NOT NULL UNIQUE ,\"USER_ID\" INTEGER NOT NULL ,\"DIALOG_ID\" INTEGER NOT NULL ,\"SRC_ID\" INTEGER NOT NULL ,\"SMALL_ICON\" TEXT,\"NICK\" TEXT,\"CREATE_TIME\" INTEGER NOT NULL ,\"MEDIA_CONSTRUCTOR\" INTEGER NOT NULL ,\"MEDIA_ATTRIBUTE\" TEXT,\"MEDIA_FLAG\" INTEGER NOT NULL ,\"MSG_CONTENT\" TEXT,\"DISPLAY_TYPE\" INTEGER NOT NULL );");
	}

	public static ContentValues getContentValue(Collection entity) {
		// A null bean gives null rather than an empty set of values.
		if (null == entity) {
			return null;
		}

		ContentValues cv = new ContentValues();
		cv.put(Properties.Id, entity.getId());
		cv.put(Properties.MsgId, entity.getMsgId());
		cv.put(Properties.UserId, entity.getUserId());
		cv.put(Properties.DialogId, entity.getDialogId());
		cv.put(Properties.SrcId, entity.getSrcId());
		cv.put(Properties.Nick, entity.getNick());
		cv.put(Properties.SmallIcon, entity.getSmallIcon());
		cv.put(Properties.CreateTime, entity.getCreateTime());
		cv.put(Properties.MediaConstructor, entity.getMediaConstructor());
		cv.put(Properties.MediaAttribute, entity.getMediaAttribute());
		cv.put(Properties.MediaFlag, entity.getMediaFlag());
		cv.put(Properties.MsgContent, entity.getMsgContent());
		cv.put(Properties.DisplayType, entity.getDisplayType());

		return cv;
	}

	public static Collection readEntityFromCursor(Cursor cursor) {
		// The cursor must already sit on a row; only a null or closed cursor yields null.
		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		Collection entity = null;
		try {
			entity = new Collection();
			// getColumnIndex gives -1 for a column absent from the query, so the query must select
			// every column listed in Properties.
			entity.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
			entity.setMsgId(cursor.getLong(cursor.getColumnIndex(Properties.MsgId)));
			entity.setUserId(cursor.getLong(cursor.getColumnIndex(Properties.UserId)));
			entity.setDialogId(cursor.getLong(cursor.getColumnIndex(Properties.DialogId)));
			entity.setSrcId(cursor.getLong(cursor.getColumnIndex(Properties.SrcId)));
			entity.setNick(cursor.getString(cursor.getColumnIndex(Properties.Nick)));
			entity.setSmallIcon(cursor.getString(cursor.getColumnIndex(Properties.SmallIcon)));
			entity.setCreateTime(cursor.getLong(cursor.getColumnIndex(Properties.CreateTime)));
			entity.setMediaConstructor(cursor.getInt(cursor.getColumnIndex(Properties.MediaConstructor)));
			entity.setMediaAttribute(cursor.getString(cursor.getColumnIndex(Properties.MediaAttribute)));
			// MEDIA_FLAG holds a number, and any non-zero value reads back as true.
			entity.setMediaFlag(cursor.getShort(cursor.getColumnIndex(Properties.MediaFlag)) != 0);
			entity.setMsgContent(cursor.getString(cursor.getColumnIndex(Properties.MsgContent)));
			entity.setDisplayType(cursor.getInt(cursor.getColumnIndex(Properties.DisplayType)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * Column names shared by the CREATE statement, the values map and the cursor lookups.
	 */
	public static class Properties {
		public static final String Id = "_id";
		public static final String MsgId = "MSG_ID";
		public static final String UserId = "USER_ID";
		public static final String DialogId = "DIALOG_ID";
		public static final String SrcId = "SRC_ID";
		public static final String SmallIcon = "SMALL_ICON";
		public static final String Nick = "NICK";

		public static final String CreateTime = "CREATE_TIME";
		public static final String MediaConstructor = "MEDIA_CONSTRUCTOR";

		public static final String MediaAttribute = "MEDIA_ATTRIBUTE";
		public static final String MediaFlag = "MEDIA_FLAG";
		public static final String MsgContent = "MSG_CONTENT";
		public static final String DisplayType = "DISPLAY_TYPE";
	}
}
