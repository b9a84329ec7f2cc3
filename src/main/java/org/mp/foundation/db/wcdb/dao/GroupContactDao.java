/*
 * Table mapping for GroupContact beans, one row per group. createTable builds GROUP_CONTACT with a
 * unique index on GROUP_ID. getContentValue copies bean fields to column values.
 * readEntityFromCursor rebuilds a bean from the current row, including its list of member avatar
 * URLs stored as JSON text.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.GroupContact;

public class GroupContactDao {

	public static final String TABLENAME = "GROUP_CONTACT";

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String sql = "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"GROUP_CONTACT\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"GROUP_ID\" INTEGER NOT NULL ,"
				+ "\"GROUP_TITLE\" TEXT," + "\"TOTAL_MEMBER_NUMBER\" INTEGER NOT NULL ,"
				+ "\"SMALL_AVATAR_URL\" TEXT," + "\"SMALL_AVATAR_URL_LIST_JSON\" TEXT,"
				+ "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL " + ");";
		db.execSQL(sql);
		// The unique index rejects a second row for the same GROUP_ID unless the write resolves
		// conflicts, for example by replacing the row.
		db.execSQL("CREATE UNIQUE INDEX " + (ifNotExists ? "IF NOT EXISTS " : "") + "IDX_GROUP_CONTACT_GROUP_ID"
				+ " ON \"GROUP_CONTACT\" (" + "\"GROUP_ID\" ASC" + ");");
	}

	public static ContentValues getContentValue(GroupContact entity) {
		if (null == entity) {
			return null;
		}

		ContentValues cv = new ContentValues();
		cv.put(Properties.Id, entity.getId());
		cv.put(Properties.GroupId, entity.groupId);
		cv.put(Properties.GroupTitle, entity.groupTitle);
		cv.put(Properties.TotalMemberNumber, entity.totalMemberNumber);
		cv.put(Properties.SmallAvatarUrl, entity.smallAvatarUrl);
		// Only the JSON text is stored; the parsed URL list has no column of its own.
		cv.put(Properties.SmallAvatarUrlListJson, entity.getSmallAvatarUrlListJson());
		cv.put(Properties.IsRecordEncrypt, entity.isRecordEncrypt);

		return cv;
	}

	public static GroupContact readEntityFromCursor(Cursor cursor) {
		// A null or closed cursor gives null; otherwise the cursor must sit on a row.
		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		GroupContact entity = null;
		try {
			entity = new GroupContact();
			entity.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
			entity.groupId = cursor.getLong(cursor.getColumnIndex(Properties.GroupId));
			entity.groupTitle = cursor.getString(cursor.getColumnIndex(Properties.GroupTitle));
			entity.totalMemberNumber = cursor.getInt(cursor.getColumnIndex(Properties.TotalMemberNumber));
			entity.smallAvatarUrl = cursor.getString(cursor.getColumnIndex(Properties.SmallAvatarUrl));
			entity.setSmallAvatarUrlListJson(cursor.getString(cursor.getColumnIndex(Properties.SmallAvatarUrlListJson)));
			entity.isRecordEncrypt = (cursor.getInt(cursor.getColumnIndex(Properties.IsRecordEncrypt)) == 1);

			// This runs after the JSON field is set, since it reads the text back from the bean.
			// fastjson turns text such as ["a","b"] into a two-item String list.
			entity.groupMemberSmallAvatarUrlList = JSON.parseArray(entity.getSmallAvatarUrlListJson(), String.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;
	}

	public static class Properties {
		public static final String Id = "_id";
		public static final String GroupId = "GROUP_ID";
		public static final String GroupTitle = "GROUP_TITLE";
		public static final String TotalMemberNumber = "TOTAL_MEMBER_NUMBER";
		public static final String SmallAvatarUrl = "SMALL_AVATAR_URL";
		public static final String SmallAvatarUrlListJson = "SMALL_AVATAR_URL_LIST_JSON";
		public static final String IsRecordEncrypt = "IS_RECORD_ENCRYPT";
	}
}
