/*
 * Derives the database file name and key from the user id; id 0 maps to a shared default name and
 * key text.
 */
package org.mp.foundation.db.wcdb;

import android.util.Base64;

import org.mp.foundation.utils.LogUtil;

public class WCDBUtils {

	public static final String DEFAULT_DB_NAME = "default.db";

	public static String getWcdbDbEncryptKey(long userId) {
		String uid = String.valueOf(userId);
		if (userId == 0) {
			uid = "default";
		}
		// The key is the Base64 of the id's decimal text, so 12 gives "MTI=". The file name embeds
		// the same encoded text.
		return Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP);
	}

	public static String getWcdbDbName(long userId) {
		String dbName;
		if (userId == 0) {
			dbName = "wc_" + DEFAULT_DB_NAME;
		} else {
			dbName = "wc_" + Base64.encodeToString(String.valueOf(userId).getBytes(), Base64.NO_WRAP) + ".db";
		}
		LogUtil.d("dbName", dbName);

		return dbName;
	}

}
