/*
 * Maps GroupInfo objects to rows of GROUP_INFO for greenDAO. Properties gives each of the 19
 * columns an ordinal, bindValues writes an entity into a prepared statement, and readEntity fills
 * an entity from a cursor row. Statement parameters count from 1 while cursor columns count from
 * the given offset, so property ordinal n is bound as parameter n+1 and read from column offset+n.
 * After an insert the new row id is written back into the entity, and attachEntity gives the
 * entity its session. createTable also builds a unique index on GROUP_ID, so the table holds at
 * most one row per group.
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
 * greenDAO access object for GroupInfo rows in the GROUP_INFO table, keyed by the nullable Long "_id"
 * column. The columns are those of the WCDB table of the same name.
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Passed to each attached entity; it stays null when the one-argument constructor was used,
     * and entities then get a null session.
     */
    private DaoSession daoSession;

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Properties of entity GroupInfo: ordinal, type, field name, primary key flag, column. */
    public static class Properties {
        /**
         * Ordinals must agree with the bind indexes and the read offsets; for example Notice is
         * ordinal 2, bound as parameter 3 and read from column offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Notice = new Property(2, String.class, "notice", false, "NOTICE");
        public final static Property NoticePostTime = new Property(3, long.class, "noticePostTime", false, "NOTICE_POST_TIME");
        public final static Property NoticePostUin = new Property(4, long.class, "noticePostUin", false, "NOTICE_POST_UIN");
        public final static Property NoticePostUserAvatar = new Property(5, String.class, "noticePostUserAvatar", false, "NOTICE_POST_USER_AVATAR");
        public final static Property TotalMemberNumber = new Property(6, int.class, "totalMemberNumber", false, "TOTAL_MEMBER_NUMBER");
        public final static Property IsUntitled = new Property(7, boolean.class, "isUntitled", false, "IS_UNTITLED");
        public final static Property GroupContactFlag = new Property(8, boolean.class, "groupContactFlag", false, "GROUP_CONTACT_FLAG");
        public final static Property GroupAuthFlag = new Property(9, boolean.class, "groupAuthFlag", false, "GROUP_AUTH_FLAG");
        public final static Property AdminIdListJson = new Property(10, String.class, "adminIdListJson", false, "ADMIN_ID_LIST_JSON");
        public final static Property MembersJson = new Property(11, String.class, "membersJson", false, "MEMBERS_JSON");
        public final static Property IsRecordEncrypt = new Property(12, boolean.class, "isRecordEncrypt", false, "IS_RECORD_ENCRYPT");
        public final static Property MsgLifetimeFlag = new Property(13, boolean.class, "msgLifetimeFlag", false, "MSG_LIFETIME_FLAG");
        public final static Property MsgLifetime = new Property(14, long.class, "msgLifetime", false, "MSG_LIFETIME");
        public final static Property LastClearTime = new Property(15, long.class, "lastClearTime", false, "LAST_CLEAR_TIME");
        public final static Property NoticeReadTime = new Property(16, long.class, "noticeReadTime", false, "NOTICE_READ_TIME");
        public final static Property MemberFlag = new Property(17, boolean.class, "memberFlag", false, "MEMBER_FLAG");
        public final static Property ForbidVisitGroupMember = new Property(18, boolean.class, "forbidVisitGroupMember", false, "FORBID_VISIT_GROUP_MEMBER");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // The statement is reused between entities; without clearing, a null field left unbound
        // here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite stores NULL in the INTEGER PRIMARY KEY and
            // AUTOINCREMENT assigns the next id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.groupId);
        String notice = entity.notice;
        if (notice != null) {
            stmt.bindString(3, notice);
        }
        stmt.bindLong(4, entity.noticePostTime);
        stmt.bindLong(5, entity.noticePostUin);
        String noticePostUserAvatar = entity.noticePostUserAvatar;
        if (noticePostUserAvatar != null) {
            stmt.bindString(6, noticePostUserAvatar);
        }
        stmt.bindLong(7, entity.totalMemberNumber);
        // Booleans are stored as 1 or 0 in INTEGER NOT NULL columns; readEntity treats any nonzero
        // value as true.
        stmt.bindLong(8, entity.isUntitled ? 1L : 0L);
        stmt.bindLong(9, entity.groupContactFlag ? 1L : 0L);
        stmt.bindLong(10, entity.groupAuthFlag ? 1L : 0L);
        // Both JSON columns are taken through the entity's getters rather than its fields; a null
        // result leaves the TEXT column NULL.
        String adminIdListJson = entity.getAdminIdListJson();
        if (adminIdListJson != null) {
            stmt.bindString(11, adminIdListJson);
        }
        String membersJson = entity.getMembersJson();
        if (membersJson != null) {
            stmt.bindString(12, membersJson);
        }
        stmt.bindLong(13, entity.isRecordEncrypt ? 1L : 0L);
        stmt.bindLong(14, entity.msgLifetimeFlag ? 1L : 0L);
        stmt.bindLong(15, entity.msgLifetime);
        stmt.bindLong(16, entity.lastClearTime);
        stmt.bindLong(17, entity.noticeReadTime);
        stmt.bindLong(18, entity.memberFlag ? 1L : 0L);
        stmt.bindLong(19, entity.forbidVisitGroupMember ? 1L : 0L);
    }

    /** The same bindings as above, through greenDAO's wrapper of a plain SQLiteStatement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, which refresh calls also
        // use to overwrite an existing entity in place.
        GroupInfo entity = new GroupInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.groupId = cursor.getLong(offset + 1);
        entity.notice = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.noticePostTime = cursor.getLong(offset + 3);
        entity.noticePostUin = cursor.getLong(offset + 4);
        entity.noticePostUserAvatar = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.totalMemberNumber = cursor.getInt(offset + 6);
        // getShort of a stored 1 or 0 is compared with zero, so any nonzero value reads as true.
        entity.isUntitled = cursor.getShort(offset + 7) != 0;
        entity.groupContactFlag = cursor.getShort(offset + 8) != 0;
        entity.groupAuthFlag = cursor.getShort(offset + 9) != 0;
        entity.setAdminIdListJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMembersJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.isRecordEncrypt = cursor.getShort(offset + 12) != 0;
        entity.msgLifetimeFlag = cursor.getShort(offset + 13) != 0;
        entity.msgLifetime = cursor.getLong(offset + 14);
        entity.lastClearTime = cursor.getLong(offset + 15);
        entity.noticeReadTime = cursor.getLong(offset + 16);
        entity.memberFlag = cursor.getShort(offset + 17) != 0;
        entity.forbidVisitGroupMember = cursor.getShort(offset + 18) != 0;
        // The JSON columns are parsed into the member map and admin list once they are read.
        entity.parseMemberInfoFromDBJson(entity.getMembersJson());
        entity.parseAdminIdListFromDBJson(entity.getAdminIdListJson());
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's rowid is the _id value, so the entity
        // now carries its key and later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GroupInfo entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first; then the entity receives the session, which is
        // null when this DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, both the table and the index statement get IF NOT EXISTS, so running
        // this on a schema that already has them does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //
                "\"GROUP_ID\" INTEGER NOT NULL ," + //
                "\"NOTICE\" TEXT," + //
                "\"NOTICE_POST_TIME\" INTEGER NOT NULL ," + //
                "\"NOTICE_POST_UIN\" INTEGER NOT NULL ," + //
                "\"NOTICE_POST_USER_AVATAR\" TEXT," + //
                "\"TOTAL_MEMBER_NUMBER\" INTEGER NOT NULL ," + //
                "\"IS_UNTITLED\" INTEGER NOT NULL ," + //
                "\"GROUP_CONTACT_FLAG\" INTEGER NOT NULL ," + //
                "\"GROUP_AUTH_FLAG\" INTEGER NOT NULL ," + //
                "\"ADMIN_ID_LIST_JSON\" TEXT," + //
                "\"MEMBERS_JSON\" TEXT," + //
                "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ," + //
                "\"MSG_LIFETIME_FLAG\" INTEGER NOT NULL ," + //
                "\"MSG_LIFETIME\" INTEGER NOT NULL ," + //
                "\"LAST_CLEAR_TIME\" INTEGER NOT NULL ," + //
                "\"NOTICE_READ_TIME\" INTEGER NOT NULL ," + //
                "\"MEMBER_FLAG\" INTEGER NOT NULL ," + //
                "\"FORBID_VISIT_GROUP_MEMBER\" INTEGER NOT NULL );");
        // The unique index on GROUP_ID makes a plain insert of a second row with the same groupId
        // fail with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_INFO_GROUP_ID" +
                " ON \"GROUP_INFO\" (\"GROUP_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so IDX_GROUP_INFO_GROUP_ID needs no
        // separate statement.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"");
    }
}
