/*
 * Process-wide holder of one open database per user. init switches to a user's database and closes
 * the previous one. getDatabase returns the open handle and reopens it if it was closed. Both
 * methods are synchronized on the single instance, so a switch and a read never interleave.
 */
package org.mp.foundation.db.wcdb;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

public class WCDBDaoHelper {

	private WCDBOpenHelper mDBHelper;

	private SQLiteDatabase mDatabase;

	/**
	 * Starts at Integer.MIN_VALUE, so a first init with any other id opens a database.
	 */
	private long currentUserId = Integer.MIN_VALUE;

	private Context mContext;
	
	public boolean isWcdbDB(){
		return true;
	}

	/**
	 * 初始化数据库
	 * 
	 * @param mContext
	 * @param currentUserId
	 *            每个用户拥有独立的数据库
	 */

	public void init(Context mContext, long currentUserId) {
		this.init(mContext, currentUserId, null);
	}

	public synchronized void init(Context mContext, long currentUserId, final WCDBOpenHelper.MigrationCallback migrationCallback) {
		// For the same user nothing is reopened, but the callback is still told success, so it is
		// answered on both paths.
		if (this.currentUserId != currentUserId) {

			this.currentUserId = currentUserId;
			this.mContext = mContext;

			if (mDatabase != null && mDatabase.isOpen()) {
				mDatabase.close();
			}
			if (mDBHelper != null) {
				mDBHelper = null;
			}

			/* 初始化数据 并加载处数据库配置 */
			mDBHelper = new WCDBOpenHelper(mContext, currentUserId, migrationCallback);
			mDBHelper.setWriteAheadLoggingEnabled(true);

			mDatabase = mDBHelper.getWritableDatabase();
		} else {
			if (migrationCallback != null) {
				migrationCallback.migrateSuccess();
			}
		}
	}

	public static WCDBDaoHelper getInstance() {
		return Holder.INSTANCE;
	}

	static class Holder {
		static final WCDBDaoHelper INSTANCE = new WCDBDaoHelper();
	}

	private WCDBDaoHelper() {
		super();
	}

	public synchronized SQLiteDatabase getDatabase() {
		try {
			if (mDatabase == null || !mDatabase.isOpen()) {
				if (mDBHelper != null) {
					mDatabase = mDBHelper.getWritableDatabase();
				} else {
					// With no helper yet, one is built from the stored context and id, with no
					// migration callback.
					mDBHelper = new WCDBOpenHelper(mContext, currentUserId);
					mDatabase = mDBHelper.getWritableDatabase();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDatabase;
	}

}
