/*
 * Maps group records between GroupInfo objects and the GROUP_INFO table of a WCDB database.
 * createTable builds the table and a unique index on GROUP_ID, getContentValue turns an object
 * into column values for writing, and readEntityFromCursor rebuilds an object from the current
 * cursor row. Both of the latter address columns through the names in Properties, which must match
 * the column names written out in the CREATE TABLE text. Boolean fields are stored as integers and
 * read back as flags, and the admin and member lists are stored as JSON strings that are parsed
 * again after reading.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.GroupInfo;

public class GroupInfoDao {
    /**
     * The CREATE TABLE and CREATE INDEX statements spell the table name out as a literal rather
     * than using this constant, so renaming the table means changing both places.
     */
    public static final String TABLENAME = "GROUP_INFO";

    /**
     * With ifNotExists true, both statements get IF NOT EXISTS, so calling this on a database that
     * already has the table and index leaves them as they are. With false, execSQL fails if either
     * already exists. The table must be created before the index, which refers to it.
     */
    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        database.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GROUP_ID\" INTEGER NOT NULL ,\"NOTICE\" TEXT,\"NOTICE_POST_TIME\" INTEGER NOT NULL ,\"NOTICE_POST_UIN\" INTEGER NOT NULL ,\"NOTICE_POST_USER_AVATAR\" TEXT,\"TOTAL_MEMBER_NUMBER\" INTEGER NOT NULL ,\"IS_UNTITLED\" INTEGER NOT NULL ,\"GROUP_CONTACT_FLAG\" INTEGER NOT NULL ,\"GROUP_AUTH_FLAG\" INTEGER NOT NULL ,\"ADMIN_ID_LIST_JSON\" TEXT,\"MEMBERS_JSON\" TEXT,\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ,\"MSG_LIFETIME_FLAG\" INTEGER NOT NULL ,\"MSG_LIFETIME\" INTEGER NOT NULL ,\"LAST_CLEAR_TIME\" INTEGER NOT NULL ,\"MEMBER_FLAG\" INTEGER NOT NULL, \"FORBID_VISIT_GROUP_MEMBER\" INTEGER NOT NULL ,\"NOTICE_READ_TIME\" INTEGER NOT NULL );");
        // The unique index allows at most one row per GROUP_ID, so a second insert for the same
        // group conflicts unless the caller's insert uses a conflict policy.
        database.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_INFO_GROUP_ID ON \"GROUP_INFO\" (\"GROUP_ID\" ASC);");
    }

    /**
     * Returns null for a null object. Otherwise it adds one entry per column, keyed by the
     * Properties names, so the order of the puts does not matter. The entries include _id, so a
     * write carries the object's own id.
     */
    public static ContentValues getContentValue(GroupInfo groupInfo) {
        if (groupInfo == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(Properties.Id, groupInfo.getId());
        contentValues.put(Properties.GroupId, groupInfo.groupId);
        contentValues.put(Properties.Notice, groupInfo.notice);
        contentValues.put(Properties.NoticePostTime, groupInfo.noticePostTime);
        contentValues.put(Properties.NoticePostUin, groupInfo.noticePostUin);
        contentValues.put(Properties.NoticePostUserAvatar, groupInfo.noticePostUserAvatar);
        contentValues.put(Properties.TotalMemberNumber, groupInfo.totalMemberNumber);
        contentValues.put(Properties.IsUntitled, groupInfo.isUntitled);
        contentValues.put(Properties.GroupContactFlag, groupInfo.groupContactFlag);
        contentValues.put(Properties.GroupAuthFlag, groupInfo.groupAuthFlag);
        contentValues.put(Properties.AdminIdListJson, groupInfo.getAdminIdListJson());
        contentValues.put(Properties.MembersJson, groupInfo.getMembersJson());
        contentValues.put(Properties.IsRecordEncrypt, groupInfo.isRecordEncrypt);
        contentValues.put(Properties.MsgLifetimeFlag, groupInfo.msgLifetimeFlag);
        contentValues.put(Properties.MsgLifetime, groupInfo.msgLifetime);
        contentValues.put(Properties.LastClearTime, groupInfo.lastClearTime);
        contentValues.put(Properties.NoticeReadTime, groupInfo.noticeReadTime);
        contentValues.put(Properties.MemberFlag, groupInfo.memberFlag);
        contentValues.put(Properties.ForbidVisitGroupMember, groupInfo.forbidVisitGroupMember);
        return contentValues;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first.
     * Columns are looked up by name on every call, so the query must select all of them. A missing
     * column makes the read fail, and the catch below handles that failure.
     */
    public static GroupInfo readEntityFromCursor(Cursor cursor) {
        GroupInfo groupInfo = null;
        if (cursor != null && !cursor.isClosed()) {
            try {
                groupInfo = new GroupInfo();
                groupInfo.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
                groupInfo.groupId = cursor.getLong(cursor.getColumnIndex(Properties.GroupId));
                groupInfo.notice = cursor.getString(cursor.getColumnIndex(Properties.Notice));
                groupInfo.noticePostTime =
                        cursor.getLong(cursor.getColumnIndex(Properties.NoticePostTime));
                groupInfo.noticePostUin =
                        cursor.getLong(cursor.getColumnIndex(Properties.NoticePostUin));
                groupInfo.noticePostUserAvatar =
                        cursor.getString(cursor.getColumnIndex(Properties.NoticePostUserAvatar));
                groupInfo.totalMemberNumber =
                        cursor.getInt(cursor.getColumnIndex(Properties.TotalMemberNumber));
                // A flag reads as true only when the stored integer is exactly 1. A stored 0, or
                // any other value such as 2, reads as false.
                groupInfo.isUntitled =
                        cursor.getInt(cursor.getColumnIndex(Properties.IsUntitled)) == 1;
                groupInfo.groupContactFlag =
                        cursor.getInt(cursor.getColumnIndex(Properties.GroupContactFlag)) == 1 ? true
                                : false;
                groupInfo.groupAuthFlag =
                        cursor.getInt(cursor.getColumnIndex(Properties.GroupAuthFlag)) == 1 ? true
                                : false;
                groupInfo.setAdminIdListJson(
                        cursor.getString(cursor.getColumnIndex(Properties.AdminIdListJson)));
                groupInfo.setMembersJson(
                        cursor.getString(cursor.getColumnIndex(Properties.MembersJson)));
                groupInfo.isRecordEncrypt =
                        cursor.getInt(cursor.getColumnIndex(Properties.IsRecordEncrypt)) == 1 ? true
                                : false;
                groupInfo.msgLifetimeFlag =
                        cursor.getInt(cursor.getColumnIndex(Properties.MsgLifetimeFlag)) == 1 ? true
                                : false;
                groupInfo.msgLifetime =
                        cursor.getLong(cursor.getColumnIndex(Properties.MsgLifetime));
                groupInfo.lastClearTime =
                        cursor.getLong(cursor.getColumnIndex(Properties.LastClearTime));
                groupInfo.memberFlag =
                        cursor.getInt(cursor.getColumnIndex(Properties.MemberFlag)) == 1 ? true
                                : false;
                groupInfo.forbidVisitGroupMember =
                        cursor.getInt(cursor.getColumnIndex(Properties.ForbidVisitGroupMember)) == 1
                                ? true
                                : false;
                groupInfo.noticeReadTime =
                        cursor.getLong(cursor.getColumnIndex(Properties.NoticeReadTime));
                // The JSON is parsed last, after both strings have been set on the object above,
                // because the parse calls take them back from the object. Moving these calls
                // earlier would parse values that are not set yet.
                groupInfo.parseMemberInfoFromDBJson(groupInfo.getMembersJson());
                groupInfo.parseAdminIdListFromDBJson(groupInfo.getAdminIdListJson());
                return groupInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupInfo;
    }

    /**
     * Holds the column names shared by getContentValue and readEntityFromCursor. Each one must
     * equal the name used in createTable.
     */
    public static class Properties {
        public static final String Id = "_id";
        public static final String GroupId = "GROUP_ID";
        public static final String Notice = "NOTICE";
        public static final String NoticePostTime = "NOTICE_POST_TIME";
        public static final String NoticePostUin = "NOTICE_POST_UIN";
        public static final String NoticePostUserAvatar = "NOTICE_POST_USER_AVATAR";
        public static final String TotalMemberNumber = "TOTAL_MEMBER_NUMBER";
        public static final String IsUntitled = "IS_UNTITLED";
        public static final String GroupContactFlag = "GROUP_CONTACT_FLAG";
        public static final String GroupAuthFlag = "GROUP_AUTH_FLAG";
        public static final String AdminIdListJson = "ADMIN_ID_LIST_JSON";
        public static final String MembersJson = "MEMBERS_JSON";
        public static final String IsRecordEncrypt = "IS_RECORD_ENCRYPT";
        public static final String MsgLifetimeFlag = "MSG_LIFETIME_FLAG";
        public static final String MsgLifetime = "MSG_LIFETIME";
        public static final String LastClearTime = "LAST_CLEAR_TIME";
        public static final String NoticeReadTime = "NOTICE_READ_TIME";
        public static final String MemberFlag = "MEMBER_FLAG";
        public static final String ForbidVisitGroupMember = "FORBID_VISIT_GROUP_MEMBER";
    }
}
