/*
 * Opens the per-user encrypted database at schema version 16, with its name and key derived from
 * the user id by WCDBUtils. A new file gets every table from the DAO classes in onCreate. An older
 * file is stepped up by WCDBUpgradeHelper. Both run inside getWritableDatabase, which reports the
 * outcome to an optional callback.
 */
package org.mp.foundation.db.wcdb;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import org.mp.foundation.db.wcdb.dao.CollectionDao;
import org.mp.foundation.db.wcdb.dao.ExpressionDao;
import org.mp.foundation.db.wcdb.dao.GroupContactDao;
import org.mp.foundation.db.wcdb.dao.GroupInfoDao;
import org.mp.foundation.db.wcdb.dao.RecentExpressionDao;
import org.mp.foundation.db.wcdb.dao.UserConfigDao;
import org.mp.foundation.db.wcdb.dao.UserDao;

public class WCDBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes existing files run migration steps from their stored version up to the
	 * new one. Fresh files skip the steps and go straight through onCreate.
	 */
	private static final int DATABASE_VERSION = 16;

	public static final String TAG_MIGRATION = "MigrationDB";

	private final MigrationCallback migrationCallback;

	public WCDBOpenHelper(Context context, long userId) {
		this(context, userId, null);
	}

	public WCDBOpenHelper(Context context, long userId, MigrationCallback migrationCallback) {
		super(context, WCDBUtils.getWcdbDbName(userId), WCDBUtils.getWcdbDbEncryptKey(userId).getBytes(), null,
				null, DATABASE_VERSION, null);
		this.migrationCallback = migrationCallback;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase database;
		try {
			// A RuntimeException thrown during create or upgrade reaches the callback and is then
			// rethrown. Each successful call reports success, not only the first.
			database = super.getWritableDatabase();
		} catch (RuntimeException e) {
			if (migrationCallback != null) {
				migrationCallback.migrateFailed(e);
			}
			throw e;
		}
		if (migrationCallback != null) {
			migrationCallback.migrateSuccess();
		}
		return database;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		UserDao.createTable(database, true);
		UserConfigDao.createTable(database, true);
		ExpressionDao.createTable(database, true);
		GroupContactDao.createTable(database, true);
		GroupInfoDao.createTable(database, true);
		RecentExpressionDao.createTable(database, true);

		CollectionDao.createTable(database, true);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		WCDBUpgradeHelper upgradeHelper = new WCDBUpgradeHelper(database);
		upgradeHelper.onUpgrade(oldVersion, newVersion);
	}

	public static abstract interface MigrationCallback {
		
		public abstract void migrateFailed(Exception paramException);

		public abstract void migrateSuccess();
	}

}
