/*
 * Brings a database from oldVersion to newVersion one step at a time, loading each step class by
 * name through reflection. For old 14 and new 16 it runs DBMigrationHelper14 and then
 * DBMigrationHelper15. Each step needs a constructor taking the SQLiteDatabase, which may be
 * non-public.
 */
package org.mp.foundation.db.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Constructor;

import org.mp.foundation.utils.LogUtil;

public class WCDBUpgradeHelper {

	private static final String TAG = "WCDBUpgradeHelper";

	private SQLiteDatabase mDB;

	public WCDBUpgradeHelper(SQLiteDatabase mDB) {
		this.mDB = mDB;
	}

	public void onUpgrade(int oldVersion, int newVersion) {
		LogUtil.i(TAG, "oldVersion: " + oldVersion + " newVersion: " + newVersion);
		for (long startVersion = oldVersion; startVersion < newVersion; startVersion += 1L) {
			try {
				Class<?> classType = Class.forName("org.mp.db.wcdb.migrations.DBMigrationHelper" + startVersion);
				Constructor<?> constructor = classType.getDeclaredConstructor(SQLiteDatabase.class);
				constructor.setAccessible(true);

				WCDBMigrationHelper migrationHelper = (WCDBMigrationHelper) constructor.newInstance(mDB);
				migrationHelper.onUpgrade(mDB);
			} catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException | NoSuchMethodException e) {
				LogUtil.e(TAG, "Could not migrate from schema from schema: " + startVersion + " to "
						+ startVersion);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("Migration failed from schema: " + startVersion, e);
			}
		}
	}

}
