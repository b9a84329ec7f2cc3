/*
 * Contract for one schema migration step, applied to the given database.
 */
package org.mp.foundation.db.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public abstract interface WCDBMigrationHelper {
  public abstract void onUpgrade(SQLiteDatabase paramSQLiteDatabase);
}
