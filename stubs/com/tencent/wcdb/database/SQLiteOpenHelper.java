// Stand-in for WCDB's open helper (com.tencent.wcdb.database.SQLiteOpenHelper), handed on to
// android.database.sqlite.SQLiteOpenHelper. The password and cipher of WCDB's encryption are
// taken but not used: Android's SQLite has no encryption.
package com.tencent.wcdb.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private android.database.sqlite.SQLiteDatabase raw;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, byte[] password, Object cipher,
                            Object cursorFactory, int version, DatabaseErrorHandler errorHandler) {
        // The cursorFactory is ignored too: null goes to Android's helper, so queries use
        // Android's default cursors, where WCDB would use the given factory.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version, errorHandler) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (raw != db) {
            raw = db;
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    public synchronized void close() {
        helper.close();
        raw = null;
        wrapped = null;
    }
}
