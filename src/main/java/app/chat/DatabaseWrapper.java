package app.chat;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Hands the open account database to a schema migration step.
 */
public final class DatabaseWrapper {
    public final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
}
