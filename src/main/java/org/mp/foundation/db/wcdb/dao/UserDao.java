/*
 * Converts User objects to and from rows of the USER table in a WCDB SQLite database, using static
 * methods that keep no state. createTable creates the table and then a unique index on UIN.
 * getContentValue turns an entity into ContentValues keyed by the Properties names.
 * readEntityFromCursor fills a new entity from the cursor's current row, finding each column by
 * name. The column names hardcoded in the CREATE statement must stay in step with Properties,
 * because the two converters depend on those names and not on positions.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.User;

public class UserDao {

    public final static String TABLENAME = "USER";

    /**
     * Column names of entity User.
     */
    public static class Properties {
        public final static String Id = "_id";
        /**
         * UIN is NOT NULL UNIQUE and is also covered by the unique index that createTable builds,
         * so at most one row can hold a given value.
         */
        public final static String Uin = "UIN";
        public final static String NickName = "NICK_NAME";
        public final static String LangCode = "LANG_CODE";
        public final static String Phone = "PHONE";
        public final static String SmallAvatarUrl = "SMALL_AVATAR_URL";
        public final static String OriginalAvatarUrl = "ORIGINAL_AVATAR_URL";
        public final static String Email = "EMAIL";
        public final static String QrcodeString = "QRCODE_STRING";
        public final static String Gender = "GENDER";
        public final static String ContactStatus = "CONTACT_STATUS";
        public final static String Alias = "ALIAS";
        public final static String IsBlock = "IS_BLOCK";
        public final static String IsMatch = "IS_MATCH";
        public final static String NumberInPhoneBook = "NUMBER_IN_PHONE_BOOK";
        public final static String IsRecordEncrypt = "IS_RECORD_ENCRYPT";
        public final static String AliasMobile = "ALIAS_MOBILE";
        public final static String AliasDesp = "ALIAS_DESP";
        public final static String UserName = "USER_NAME";
        public final static String Ucd = "UCD";
        public final static String GoogleAuth = "GOOGLE_AUTH";
        public final static String HasWallet = "HAS_WALLET";
    }

    /**
     * Both statements get the same prefix. With ifNotExists true, repeating the call changes
     * nothing. With false, a repeat call fails at CREATE TABLE before it reaches the index.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in a different order from Properties, with USER_NAME last here. The
        // order does not matter, because both converters work by column name.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UIN\" INTEGER NOT NULL UNIQUE ," + // 1: uin
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"LANG_CODE\" TEXT," + // 3: langCode
                "\"PHONE\" TEXT," + // 4: phone
                "\"SMALL_AVATAR_URL\" TEXT," + // 5: smallAvatarUrl
                "\"ORIGINAL_AVATAR_URL\" TEXT," + // 6: originalAvatarUrl
                "\"EMAIL\" TEXT," + // 7: email
                "\"QRCODE_STRING\" TEXT," + // 8: qrcodeString
                "\"GENDER\" INTEGER NOT NULL ," + // 9: gender
                "\"CONTACT_STATUS\" INTEGER NOT NULL ," + // 10: contactStatus
                "\"ALIAS\" TEXT," + // 11: alias
                "\"IS_BLOCK\" INTEGER NOT NULL ," + // 12: isBlock
                "\"IS_MATCH\" INTEGER NOT NULL ," + // 13: isMatch
                "\"NUMBER_IN_PHONE_BOOK\" TEXT," + // 14: numberInPhoneBook
                "\"IS_RECORD_ENCRYPT\" INTEGER NOT NULL ," + // 15: isRecordEncrypt
                "\"ALIAS_MOBILE\" TEXT," + // 16: aliasMobile
                "\"ALIAS_DESP\" TEXT," + // 17: aliasDesp
                "\"UCD\" TEXT," + // 18: ucd
                "\"GOOGLE_AUTH\" INTEGER NOT NULL ," + // 19: googleAuth
                "\"HAS_WALLET\" INTEGER NOT NULL ," + // 20: hasWallet
                "\"USER_NAME\" TEXT);"); // 21: userName
        // Must run after CREATE TABLE because the index refers to USER. With ifNotExists true, the
        // SQL reads CREATE UNIQUE INDEX IF NOT EXISTS IDX_USER_UIN ON "USER" ("UIN" ASC).
        db.execSQL("CREATE UNIQUE INDEX "
                + constraint + "IDX_USER_UIN ON \"USER\""
                + " (\"UIN\" ASC);");
    }

    /**
     * Adds one entry for each of the 22 columns that createTable declares, so one insert can fill
     * the whole row. A null entity gives null. Here uin is read straight from the field rather
     * than through a getter.
     */
    public static ContentValues getContentValue(User entity) {
        if (entity != null) {
            ContentValues values = new ContentValues();
            values.put(Properties.Id, entity.getId());
            // UIN is NOT NULL UNIQUE, so an insert fails if another row already holds this value.
            values.put(Properties.Uin, entity.uin);
            values.put(Properties.NickName, entity.nickName);
            values.put(Properties.LangCode, entity.langCode);
            values.put(Properties.Phone, entity.phone);
            values.put(Properties.SmallAvatarUrl, entity.smallAvatarUrl);
            values.put(Properties.OriginalAvatarUrl, entity.originalAvatarUrl);
            values.put(Properties.Email, entity.email);
            values.put(Properties.QrcodeString, entity.qrcodeString);
            values.put(Properties.Gender, entity.gender);
            values.put(Properties.ContactStatus, entity.contactStatus);
            values.put(Properties.Alias, entity.alias);
            values.put(Properties.IsBlock, entity.isBlock);
            values.put(Properties.IsMatch, entity.isMatch);
            values.put(Properties.NumberInPhoneBook, entity.numberInPhoneBook);
            values.put(Properties.IsRecordEncrypt, entity.isRecordEncrypt);
            values.put(Properties.AliasMobile, entity.aliasMobile);
            values.put(Properties.AliasDesp, entity.aliasDesp);
            values.put(Properties.UserName, entity.userName);
            values.put(Properties.Ucd, entity.ucd);
            values.put(Properties.GoogleAuth, entity.googleAuth);
            values.put(Properties.HasWallet, entity.hasWallet);
            return values;
        } else {
            return null;
        }
    }

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller positions it
     * first. Returns null for a null or closed cursor. All 22 columns must be in the query,
     * because each one is found by name.
     */
    public static User readEntityFromCursor(Cursor cursor) {
        User retObj = null;
        if (cursor != null && !cursor.isClosed()) {
            // Exceptions, such as reading while the cursor is not on a row, are caught below. The
            // entity created here is still returned, holding whatever was set before the failure.
            try {
                retObj = new User();
                retObj.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
                retObj.uin = cursor.getLong(cursor.getColumnIndex(Properties.Uin));
                retObj.nickName = cursor.getString(cursor.getColumnIndex(Properties.NickName));
                retObj.langCode = cursor.getString(cursor.getColumnIndex(Properties.LangCode));
                retObj.phone = cursor.getString(cursor.getColumnIndex(Properties.Phone));
                retObj.smallAvatarUrl = cursor.getString(cursor.getColumnIndex(Properties.SmallAvatarUrl));
                retObj.originalAvatarUrl = cursor.getString(cursor.getColumnIndex(Properties.OriginalAvatarUrl));
                retObj.email = cursor.getString(cursor.getColumnIndex(Properties.Email));
                retObj.qrcodeString = cursor.getString(cursor.getColumnIndex(Properties.QrcodeString));
                retObj.gender = (byte) cursor.getInt(cursor.getColumnIndex(Properties.Gender));
                // Like gender, contactStatus is narrowed to a byte, so values above 127 wrap
                // around. A stored 200 reads back as 200 - 256 = -56.
                retObj.contactStatus = (byte) cursor.getInt(cursor.getColumnIndex(Properties.ContactStatus));
                retObj.alias = cursor.getString(cursor.getColumnIndex(Properties.Alias));
                // A flag becomes true only when the stored integer is exactly 1. Zero and every
                // other value read as false.
                retObj.isBlock = cursor.getInt(cursor.getColumnIndex(Properties.IsBlock)) == 1;
                retObj.isMatch = cursor.getInt(cursor.getColumnIndex(Properties.IsMatch)) == 1;
                retObj.numberInPhoneBook = cursor.getString(cursor.getColumnIndex(Properties.NumberInPhoneBook));
                retObj.isRecordEncrypt = cursor.getInt(cursor.getColumnIndex(Properties.IsRecordEncrypt)) == 1;
                retObj.aliasMobile = cursor.getString(cursor.getColumnIndex(Properties.AliasMobile));
                retObj.aliasDesp = cursor.getString(cursor.getColumnIndex(Properties.AliasDesp));
                retObj.userName = cursor.getString(cursor.getColumnIndex(Properties.UserName));
                retObj.ucd = cursor.getString(cursor.getColumnIndex(Properties.Ucd));
                retObj.googleAuth = cursor.getInt(cursor.getColumnIndex(Properties.GoogleAuth)) == 1;
                retObj.hasWallet = cursor.getInt(cursor.getColumnIndex(Properties.HasWallet)) == 1;
            } catch (Exception e) {
                // The exception is only printed and is not rethrown. The caller still receives the
                // entity, which may be only partly filled.
                e.printStackTrace();
            }
        }
        return retObj;
    }

}
