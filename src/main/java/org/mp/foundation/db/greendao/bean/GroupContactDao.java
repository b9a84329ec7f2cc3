/*
 * Maps GroupContact entities to and from the GROUP_CONTACT table for greenDAO. Writes go through
 * bindValues, which puts each field at a fixed statement index. Reads go through readKey and the
 * two readEntity overloads, which take columns in the same order starting at a cursor offset.
 * After an insert, updateKeyAfterInsert stores the generated row id back into the entity. Every
 * entity this DAO attaches receives the shared DaoSession. The static createTable and dropTable
 * methods build and remove the table and its unique index on GROUP_ID.
 */
package org.mp.foundation.db.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class GroupContactDao extends AbstractDao<GroupContact, Long> {

    public static final String TABLENAME = "GROUP_CONTACT";

    /**
     * Session handed to each attached entity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public GroupContactDao(DaoConfig config) {
        super(config);
    }
    
    public GroupContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Properties of entity GroupContact.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are column positions relative to the cursor offset, and statement bind
         * indexes are the ordinal plus one, e.g. GroupTitle has ordinal 2 and binds at index 3.
         * Reordering these needs matching changes in bindValues, both readEntity overloads and
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Long.TYPE, "groupId", false, "GROUP_ID");
        public final static Property GroupTitle = new Property(2, String.class, "groupTitle", false, "GROUP_TITLE");
        public final static Property TotalMemberNumber = new Property(3, Integer.TYPE, "totalMemberNumber", false, "TOTAL_MEMBER_NUMBER");
        public final static Property SmallAvatarUrl = new Property(4, String.class, "smallAvatarUrl", false, "SMALL_AVATAR_URL");
        public final static Property SmallAvatarUrlListJson = new Property(5, String.class, "smallAvatarUrlListJson", false, "SMALL_AVATAR_URL_LIST_JSON");
        public final static Property IsRecordEncrypt = new Property(6, Boolean.TYPE, "isRecordEncrypt", false, "IS_RECORD_ENCRYPT");
    }

    @Override
	protected final void bindValues(DatabaseStatement stmt, GroupContact entity) {
        // Clearing first matters because the nullable fields are bound only when non-null. A
        // skipped index then stays NULL instead of keeping a value left over from an earlier
        // entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, so it goes in as NULL and SQLite's AUTOINCREMENT
            // chooses the key on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String groupTitle = entity.getGroupTitle();
        if (groupTitle != null) {
            stmt.bindString(3, groupTitle);
        }
        stmt.bindLong(4, entity.getTotalMemberNumber());
 
        String smallAvatarUrl = entity.getSmallAvatarUrl();
        if (smallAvatarUrl != null) {
            stmt.bindString(5, smallAvatarUrl);
        }
 
        String smallAvatarUrlListJson = entity.getSmallAvatarUrlListJson();
        if (smallAvatarUrlListJson != null) {
            stmt.bindString(6, smallAvatarUrlListJson);
        }
        // The boolean is stored as 1 or 0 in a NOT NULL integer column; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(7, entity.getIsRecordEncrypt() ? 1L: 0L);
    }

    @Override
	protected final void bindValues(SQLiteStatement stmt, GroupContact entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's own statement type,
        // so the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        String groupTitle = entity.getGroupTitle();
        if (groupTitle != null) {
            stmt.bindString(3, groupTitle);
        }
        stmt.bindLong(4, entity.getTotalMemberNumber());
 
        String smallAvatarUrl = entity.getSmallAvatarUrl();
        if (smallAvatarUrl != null) {
            stmt.bindString(5, smallAvatarUrl);
        }
 
        String smallAvatarUrlListJson = entity.getSmallAvatarUrlListJson();
        if (smallAvatarUrlListJson != null) {
            stmt.bindString(6, smallAvatarUrlListJson);
        }
        stmt.bindLong(7, entity.getIsRecordEncrypt() ? 1L: 0L);
    }

    @Override
	public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, e.g. offset 3 reads column 3; a NULL there
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    @Override
	public GroupContact readEntity(Cursor cursor, int offset) {
        // The primitive fields are read without null checks, which relies on their columns being
        // declared NOT NULL.
        GroupContact entity = new GroupContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupTitle
            cursor.getInt(offset + 3), // totalMemberNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // smallAvatarUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smallAvatarUrlListJson
            cursor.getShort(offset + 6) != 0 // isRecordEncrypt
        );
        return entity;
    }
     
    @Override
	public void readEntity(Cursor cursor, GroupContact entity, int offset) {
        // Overwrites every field of an existing instance in place, with the same column mapping as
        // the constructing overload, so the two must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setGroupTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalMemberNumber(cursor.getInt(offset + 3));
        entity.setSmallAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmallAvatarUrlListJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRecordEncrypt(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
	protected final Long updateKeyAfterInsert(GroupContact entity, long rowId) {
        // Copies SQLite's row id into the entity, so an entity inserted with a null id ends up
        // holding its generated key, e.g. rowId 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
	public Long getKey(GroupContact entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
	public boolean hasKey(GroupContact entity) {
        return entity.getId() != null;
    }

    @Override
	protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
	protected final void attachEntity(GroupContact entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same flag guards both statements, so passing true against an existing schema skips
        // both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because the index on GROUP_ID is unique, inserting a second row with an equal groupId
        // fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 1: groupId
                "\"GROUP_TITLE\" TEXT," + // 2: groupTitle
                "\"TOTAL_MEMBER_NUMBER\" INTEGER NOT NULL ," + // 3: totalMemberNumber
                "\"SMALL_AVATAR_URL\" TEXT," + // 4: smallAvatarUrl
                "\"SMALL_AVATAR_URL_LIST_JSON\" TEXT," + // 5: smallAvatarUrlListJson
                "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL );"); // 6: isRecordEncrypt
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_CONTACT_GROUP_ID" +
                " ON \"GROUP_CONTACT\"" +
                " (\"GROUP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // SQLite discards a table's indexes along with the table, so the GROUP_ID index goes too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_CONTACT\"";
        db.execSQL(sql);
    }

}
