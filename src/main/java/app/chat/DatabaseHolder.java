package app.chat;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * The account database that the SDK's tables live in: the account it belongs to, its helper and
 * the open connection. ACDBOperationCenter.init switches it to another account.
 */
public final class DatabaseHolder {
    public long uin;
    public Context context;
    public SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    private DatabaseHolder() {
    }

    public static final class HOLDER {
        public static final DatabaseHolder INSTANCE = new DatabaseHolder();
    }
}
