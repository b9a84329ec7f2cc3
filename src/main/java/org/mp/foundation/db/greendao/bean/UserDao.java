/*
 * Maps User objects to rows of USER for greenDAO. Properties gives each of the 22 columns an
 * ordinal, bindValues writes an entity into a prepared statement, and readEntity fills an entity
 * from a cursor row, both in ordinal order. Statement parameters count from 1 while cursor columns
 * count from the given offset, so ordinal n is bound as parameter n+1 and read from column
 * offset+n. The byte fields gender and contactStatus are widened to INTEGER when written and
 * narrowed again when read. After an insert the new row id is written back into the entity.
 * createTable adds a unique index on UIN, so the table holds at most one row per uin.
 */
package org.mp.foundation.db.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access object for User rows in the USER table, keyed by the nullable Long "_id"
 * column. The columns are those of the WCDB table of the same name.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Passed to each attached entity; it stays null when the one-argument constructor was used.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Properties of entity User: ordinal, type, field name, primary key flag, column. */
    public static class Properties {
        /**
         * Ordinals must agree with the bind indexes and the read offsets; for example Email is
         * ordinal 7, bound as parameter 8 and read from column offset+7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uin = new Property(1, long.class, "uin", false, "UIN");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property LangCode = new Property(3, String.class, "langCode", false, "LANG_CODE");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property SmallAvatarUrl = new Property(5, String.class, "smallAvatarUrl", false, "SMALL_AVATAR_URL");
        public final static Property OriginalAvatarUrl = new Property(6, String.class, "originalAvatarUrl", false, "ORIGINAL_AVATAR_URL");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property QrcodeString = new Property(8, String.class, "qrcodeString", false, "QRCODE_STRING");
        public final static Property Gender = new Property(9, byte.class, "gender", false, "GENDER");
        public final static Property ContactStatus = new Property(10, byte.class, "contactStatus", false, "CONTACT_STATUS");
        public final static Property Alias = new Property(11, String.class, "alias", false, "ALIAS");
        public final static Property IsBlock = new Property(12, boolean.class, "isBlock", false, "IS_BLOCK");
        public final static Property IsMatch = new Property(13, boolean.class, "isMatch", false, "IS_MATCH");
        public final static Property NumberInPhoneBook = new Property(14, String.class, "numberInPhoneBook", false, "NUMBER_IN_PHONE_BOOK");
        public final static Property IsRecordEncrypt = new Property(15, boolean.class, "isRecordEncrypt", false, "IS_RECORD_ENCRYPT");
        public final static Property AliasMobile = new Property(16, String.class, "aliasMobile", false, "ALIAS_MOBILE");
        public final static Property AliasDesp = new Property(17, String.class, "aliasDesp", false, "ALIAS_DESP");
        public final static Property Ucd = new Property(18, String.class, "ucd", false, "UCD");
        public final static Property GoogleAuth = new Property(19, boolean.class, "googleAuth", false, "GOOGLE_AUTH");
        public final static Property HasWallet = new Property(20, boolean.class, "hasWallet", false, "HAS_WALLET");
        public final static Property UserName = new Property(21, String.class, "userName", false, "USER_NAME");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused between entities; clearing first makes every unbound parameter
        // NULL instead of the value left over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert AUTOINCREMENT assigns the next _id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.uin);
        String nickName = entity.nickName;
        // Each nullable String is bound only when present; its TEXT column allows NULL, so a
        // missing value is stored as NULL.
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        String langCode = entity.langCode;
        if (langCode != null) {
            stmt.bindString(4, langCode);
        }
        String phone = entity.phone;
        if (phone != null) {
            stmt.bindString(5, phone);
        }
        String smallAvatarUrl = entity.smallAvatarUrl;
        if (smallAvatarUrl != null) {
            stmt.bindString(6, smallAvatarUrl);
        }
        String originalAvatarUrl = entity.originalAvatarUrl;
        if (originalAvatarUrl != null) {
            stmt.bindString(7, originalAvatarUrl);
        }
        String email = entity.email;
        if (email != null) {
            stmt.bindString(8, email);
        }
        String qrcodeString = entity.qrcodeString;
        if (qrcodeString != null) {
            stmt.bindString(9, qrcodeString);
        }
        // The byte is widened to long with its sign kept; for example a gender of -1 is stored as
        // -1.
        stmt.bindLong(10, entity.gender);
        stmt.bindLong(11, entity.contactStatus);
        String alias = entity.alias;
        if (alias != null) {
            stmt.bindString(12, alias);
        }
        // Booleans are stored as 1 or 0; readEntity maps any nonzero value back to true.
        stmt.bindLong(13, entity.isBlock ? 1L : 0L);
        stmt.bindLong(14, entity.isMatch ? 1L : 0L);
        String numberInPhoneBook = entity.numberInPhoneBook;
        if (numberInPhoneBook != null) {
            stmt.bindString(15, numberInPhoneBook);
        }
        stmt.bindLong(16, entity.isRecordEncrypt ? 1L : 0L);
        String aliasMobile = entity.aliasMobile;
        if (aliasMobile != null) {
            stmt.bindString(17, aliasMobile);
        }
        String aliasDesp = entity.aliasDesp;
        if (aliasDesp != null) {
            stmt.bindString(18, aliasDesp);
        }
        String ucd = entity.ucd;
        if (ucd != null) {
            stmt.bindString(19, ucd);
        }
        stmt.bindLong(20, entity.googleAuth ? 1L : 0L);
        stmt.bindLong(21, entity.hasWallet ? 1L : 0L);
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(22, userName);
        }
    }

    /** The same bindings as above, through greenDAO's wrapper of a plain SQLiteStatement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, which refresh calls also
        // use to overwrite an existing entity in place.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.uin = cursor.getLong(offset + 1);
        entity.nickName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.langCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.phone = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.smallAvatarUrl = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.originalAvatarUrl = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.email = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.qrcodeString = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // The short is cast down to a byte, so a stored value outside the byte range wraps; for
        // example 200 reads back as 200 - 256 = -56. Values written by bindValues come from a
        // byte, so they read back unchanged.
        entity.gender = (byte) cursor.getShort(offset + 9);
        entity.contactStatus = (byte) cursor.getShort(offset + 10);
        entity.alias = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // Any nonzero stored value reads as true.
        entity.isBlock = cursor.getShort(offset + 12) != 0;
        entity.isMatch = cursor.getShort(offset + 13) != 0;
        entity.numberInPhoneBook = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.isRecordEncrypt = cursor.getShort(offset + 15) != 0;
        entity.aliasMobile = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.aliasDesp = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.ucd = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.googleAuth = cursor.getShort(offset + 19) != 0;
        entity.hasWallet = cursor.getShort(offset + 20) != 0;
        entity.userName = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's rowid is the _id value, so the entity
        // now carries the key that later updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first; then the entity receives the session, which is
        // null when this DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statement get IF NOT EXISTS, so running
        // this again on an existing schema does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"UIN\" INTEGER NOT NULL ," + //
                "\"NICK_NAME\" TEXT," + //
                "\"LANG_CODE\" TEXT," + //
                "\"PHONE\" TEXT," + //
                "\"SMALL_AVATAR_URL\" TEXT," + //
                "\"ORIGINAL_AVATAR_URL\" TEXT," + //
                "\"EMAIL\" TEXT," + //
                "\"QRCODE_STRING\" TEXT," + //
                "\"GENDER\" INTEGER NOT NULL ," + //
                "\"CONTACT_STATUS\" INTEGER NOT NULL ," + //
                "\"ALIAS\" TEXT," + //
                "\"IS_BLOCK\" INTEGER NOT NULL ," + //
                "\"IS_MATCH\" INTEGER NOT NULL ," + //
                "\"NUMBER_IN_PHONE_BOOK\" TEXT," + //
                "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ," + //
                "\"ALIAS_MOBILE\" TEXT," + //
                "\"ALIAS_DESP\" TEXT," + //
                "\"UCD\" TEXT," + //
                "\"GOOGLE_AUTH\" INTEGER NOT NULL ," + //
                "\"HAS_WALLET\" INTEGER NOT NULL ," + //
                "\"USER_NAME\" TEXT);");
        // The unique index on UIN makes a plain insert of a second row with the same uin fail with
        // a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_UIN" +
                " ON \"USER\" (\"UIN\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so IDX_USER_UIN needs no separate
        // statement.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }
}
