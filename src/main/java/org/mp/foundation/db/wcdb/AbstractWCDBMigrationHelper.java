/*
 * Base for schema migration steps. It holds the database the step was built with and offers a
 * column-existence probe, so a step can skip adding a column that is already present.
 */
package org.mp.foundation.db.wcdb;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.utils.LogUtil;

public abstract class AbstractWCDBMigrationHelper implements WCDBMigrationHelper {

	protected SQLiteDatabase db;

	protected AbstractWCDBMigrationHelper(SQLiteDatabase sqLiteDatabase) {
		db = sqLiteDatabase;
	}

	/**
	 * Runs a zero-row SELECT only to read the result's column names. Any error, such as a missing
	 * table, is logged and reported as false.
	 */
	protected boolean checkColumnExist(String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor = db.rawQuery(sql, null);
			if ((cursor != null) && (cursor.getColumnIndex(columnName) != -1))
				result = true;
		} catch (Exception e) {
			LogUtil.e("checkColumnExists1..." + e.getMessage());
			return false;
		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}
		return result;
	}

}
