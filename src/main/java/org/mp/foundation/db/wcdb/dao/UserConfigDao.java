/*
 * Converts UserConfig objects to and from rows of the USER_CONFIG table in a WCDB SQLite database,
 * using static methods that keep no state. createTable builds the table. getContentValue turns an
 * entity into ContentValues for an insert or update. readEntityFromCursor builds a new entity from
 * the cursor's current row and turns the integer flag columns back into booleans by comparing them
 * with 1. Both converters find columns by the names in Properties, not by position, so those names
 * must match the hardcoded names in the CREATE statement.
 */
package org.mp.foundation.db.wcdb.dao;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.mp.foundation.db.greendao.bean.UserConfig;

/**
 * Every method is static. The CREATE statement spells each column name out literally instead of
 * using the Properties constants, so renaming a column means changing both the constant and the
 * SQL text.
 */
public class UserConfigDao {

    /**
     * This name is placed between double quotes in the CREATE TABLE statement, so the table is
     * created under a quoted identifier.
     */
    public final static String TABLENAME = "USER_CONFIG";

    /**
     * Column names of entity UserConfig.
     */
    public static class Properties {
        /**
         * This is the INTEGER PRIMARY KEY AUTOINCREMENT column. When an inserted row carries NULL
         * here, SQLite assigns the next id itself.
         */
        public final static String Id = "_id";
        /**
         * UIN is declared NOT NULL UNIQUE in createTable, so inserting a second row with the same
         * value breaks the constraint and fails.
         */
        public final static String Uin = "UIN";
        public final static String MsgLastOffset = "MSG_LAST_OFFSET";
        public final static String NickName = "NICK_NAME";
        public final static String LangCode = "LANG_CODE";
        public final static String Phone = "PHONE";
        public final static String SmallAvatarUrl = "SMALL_AVATAR_URL";
        public final static String OriginalAvatarUrl = "ORIGINAL_AVATAR_URL";
        public final static String Email = "EMAIL";
        public final static String QrCodeString = "QR_CODE_STRING";
        public final static String Gender = "GENDER";
        public final static String IsLogin = "IS_LOGIN";
        public final static String MEnableFindByPhone = "M_ENABLE_FIND_BY_PHONE";
        public final static String AddMeByGroupFlag = "ADD_ME_BY_GROUP_FLAG";
        public final static String AddMeByQrcodeFlag = "ADD_ME_BY_QRCODE_FLAG";
        public final static String AddMeByContactCardFlag = "ADD_ME_BY_CONTACT_CARD_FLAG";
        public final static String NoticeSwitch = "NOTICE_SWITCH";
        public final static String NoticeSound = "NOTICE_SOUND";
        public final static String NoticeVibrate = "NOTICE_VIBRATE";
        public final static String SenderName = "SENDER_NAME";
        public final static String LoginPwd = "LOGIN_PWD";
        public final static String Background = "BACKGROUND";
        public final static String TextSize = "TEXT_SIZE";
        public final static String VoiceChatNotice = "VOICE_CHAT_NOTICE";
        public final static String OnlineStatusState = "ONLINE_STATUS_STATE";
        public final static String UserReceiptState = "USER_RECEIPT_STATE";
        public final static String SafePassword = "SAFE_PASSWORD";
        public final static String DestroyPassword = "DESTROY_PASSWORD";
        public final static String SafePasswordTime = "SAFE_PASSWORD_TIME";
        public final static String SafeProtectState = "SAFE_PROTECT_STATE";
        public final static String Switch1 = "SWITCH1";
        public final static String Switch2 = "SWITCH2";
        public final static String Switch3 = "SWITCH3";
        public final static String UserName = "USER_NAME";
        public final static String UserNameState = "USER_NAME_STATE";
        public final static String Name = "NAME";
        public final static String BgPic = "BG_PIC";
        public final static String Comment = "COMMENT";
        public final static String AllowStrangerMsg = "ALLOW_STRANGER_MSG";
        public final static String AddMeByVerify = "ADD_ME_BY_VERIFY";
        public final static String Ucd = "UCD";
        public final static String GoogleAuth = "GOOGLE_AUTH";
        public final static String HasWallet = "HAS_WALLET";
        public final static String JsonBackGroup = "JSON_BACK_GROUP";
        public final static String MomentShowLevel = "MOMENT_SHOW_LEVEL";
        public final static String BgPicBig = "BG_PIC_BIG";
        public final static String UnsetNickName = "UNSET_NICK_NAME";
        public final static String InviteRedPoint="INVITE_RED_POINT";
    }

    /**
     * Runs exactly one CREATE TABLE statement. With ifNotExists false, it fails if USER_CONFIG
     * already exists. With true, it leaves an existing table exactly as it is, so this call never
     * adds new columns to an older table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed. True gives CREATE TABLE IF NOT EXISTS
        // "USER_CONFIG" (...), and false gives CREATE TABLE "USER_CONFIG" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Flags and small codes are INTEGER NOT NULL with no default, so an insert must supply
        // every one of them. TEXT columns accept NULL, which readEntityFromCursor hands back as a
        // null string. The column order here does not need to match Properties, because reads and
        // writes go by name.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UIN\" INTEGER NOT NULL UNIQUE ," + // 1: uin
                "\"MSG_LAST_OFFSET\" INTEGER NOT NULL ," + // 2: msgLastOffset
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"LANG_CODE\" TEXT," + // 4: langCode
                "\"PHONE\" TEXT," + // 5: phone
                "\"SMALL_AVATAR_URL\" TEXT," + // 6: smallAvatarUrl
                "\"ORIGINAL_AVATAR_URL\" TEXT," + // 7: originalAvatarUrl
                "\"EMAIL\" TEXT," + // 8: email
                "\"QR_CODE_STRING\" TEXT," + // 9: qrCodeString
                "\"GENDER\" INTEGER NOT NULL ," + // 10: gender
                "\"IS_LOGIN\" INTEGER NOT NULL ," + // 11: isLogin
                "\"M_ENABLE_FIND_BY_PHONE\" INTEGER NOT NULL ," + // 12: mEnableFindByPhone
                "\"ADD_ME_BY_GROUP_FLAG\" INTEGER NOT NULL ," + // 13: addMeByGroupFlag
                "\"ADD_ME_BY_QRCODE_FLAG\" INTEGER NOT NULL ," + // 14: addMeByQrcodeFlag
                "\"ADD_ME_BY_CONTACT_CARD_FLAG\" INTEGER NOT NULL ," + // 15: addMeByContactCardFlag
                "\"NOTICE_SWITCH\" INTEGER NOT NULL ," + // 16: noticeSwitch
                "\"NOTICE_SOUND\" INTEGER NOT NULL ," + // 17: noticeSound
                "\"NOTICE_VIBRATE\" INTEGER NOT NULL ," + // 18: noticeVibrate
                "\"SENDER_NAME\" INTEGER NOT NULL ," + // 19: senderName
                "\"LOGIN_PWD\" INTEGER NOT NULL ," + // 20: loginPwd
                "\"BACKGROUND\" TEXT," + // 21: background
                "\"TEXT_SIZE\" INTEGER NOT NULL ," + // 22: textSize
                "\"VOICE_CHAT_NOTICE\" INTEGER NOT NULL ," + // 23: voiceChatNotice
                "\"ONLINE_STATUS_STATE\" INTEGER NOT NULL ," + // 24: onlineStatusState
                "\"USER_RECEIPT_STATE\" INTEGER NOT NULL ," + // 25: userReceiptState
                "\"SAFE_PASSWORD\" TEXT," + // 26: safePassword
                "\"DESTROY_PASSWORD\" TEXT," + // 27: destroyPassword
                "\"SAFE_PASSWORD_TIME\" INTEGER NOT NULL ," + // 28: safePasswordTime
                "\"SAFE_PROTECT_STATE\" INTEGER NOT NULL ," + // 29: safeProtectState
                "\"SWITCH1\" INTEGER NOT NULL ," + // 30: switch1
                "\"SWITCH2\" INTEGER NOT NULL ," + // 31: switch2
                "\"SWITCH3\" INTEGER NOT NULL ," + // 32: switch3
                "\"USER_NAME\" TEXT," + // 33: userName
                "\"USER_NAME_STATE\" INTEGER NOT NULL ," + // 34: userNameState
                "\"NAME\" TEXT," + // 35: name
                "\"BG_PIC\" TEXT," + // 36: bgPic
                "\"BG_PIC_BIG\" TEXT," + // 37: bgPicBig
                "\"COMMENT\" TEXT," + // 38: comment
                "\"ALLOW_STRANGER_MSG\" INTEGER NOT NULL ," + // 39: allowStrangerMsg
                "\"ADD_ME_BY_VERIFY\" INTEGER NOT NULL ," + // 40: addMeByVerify
                "\"UCD\" TEXT," + // 41: ucd
                "\"GOOGLE_AUTH\" INTEGER NOT NULL ," + // 42: googleAuth
                "\"HAS_WALLET\" INTEGER NOT NULL ," + // 43: hasWallet
                "\"JSON_BACK_GROUP\" TEXT," + // 44: jsonBackGroup
                "\"UNSET_NICK_NAME\" INTEGER NOT NULL ," + // 45: unsetNickName
                "\"INVITE_RED_POINT\" INTEGER NOT NULL );"); // 46: inviteRedPoint
    }

    /**
     * Adds one entry for each of the 47 columns that createTable declares, keyed by the Properties
     * names. The result can therefore fill a whole row in a single insert. A null entity gives
     * null, not an empty map.
     */
    public static ContentValues getContentValue(UserConfig entity) {
        // Everything below reads fields of entity, so this check has to come first. A caller that
        // passes null gets null back and must deal with it before calling the database.
        if (entity != null) {
            ContentValues values = new ContentValues();
            // The id and uin are read through getters, and every other field is read directly. If
            // the id value is null, SQLite assigns _id through AUTOINCREMENT when the row is
            // inserted.
            values.put(Properties.Id, entity.getId());
            values.put(Properties.Uin, entity.getUin());
            values.put(Properties.MsgLastOffset, entity.msgLastOffset);
            values.put(Properties.NickName, entity.nickName);
            values.put(Properties.LangCode, entity.langCode);
            values.put(Properties.Phone, entity.phone);
            values.put(Properties.SmallAvatarUrl, entity.smallAvatarUrl);
            values.put(Properties.OriginalAvatarUrl, entity.originalAvatarUrl);
            values.put(Properties.Email, entity.email);
            values.put(Properties.QrCodeString, entity.qrCodeString);
            // Gender is stored as a plain integer. readEntityFromCursor later narrows it back to a
            // byte.
            values.put(Properties.Gender, entity.gender);
            // From here on, the boolean fields go to INTEGER columns. readEntityFromCursor counts
            // only a stored 1 as true, so the value written for true must read back as 1 for a
            // save and reload to give the same entity.
            values.put(Properties.IsLogin, entity.isLogin);
            values.put(Properties.MEnableFindByPhone, entity.mEnableFindByPhone);
            values.put(Properties.AddMeByGroupFlag, entity.addMeByGroupFlag);
            values.put(Properties.AddMeByQrcodeFlag, entity.addMeByQrcodeFlag);
            values.put(Properties.AddMeByContactCardFlag, entity.addMeByContactCardFlag);
            values.put(Properties.NoticeSwitch, entity.noticeSwitch);
            values.put(Properties.NoticeSound, entity.noticeSound);
            values.put(Properties.NoticeVibrate, entity.noticeVibrate);
            values.put(Properties.SenderName, entity.senderName);
            values.put(Properties.LoginPwd, entity.loginPwd);
            values.put(Properties.Background, entity.background);
            // textSize is stored and read back as an ordinary int, unlike most of the nearby
            // INTEGER columns, which hold boolean flags.
            values.put(Properties.TextSize, entity.textSize);
            values.put(Properties.VoiceChatNotice, entity.voiceChatNotice);
            values.put(Properties.OnlineStatusState, entity.onlineStatusState);
            values.put(Properties.UserReceiptState, entity.userReceiptState);
            values.put(Properties.SafePassword, entity.safePassword);
            values.put(Properties.DestroyPassword, entity.destroyPassword);
            values.put(Properties.SafePasswordTime, entity.safePasswordTime);
            values.put(Properties.SafeProtectState, entity.safeProtectState);
            values.put(Properties.Switch1, entity.switch1);
            values.put(Properties.Switch2, entity.switch2);
            values.put(Properties.Switch3, entity.switch3);
            values.put(Properties.UserName, entity.userName);
            values.put(Properties.UserNameState, entity.userNameState);
            values.put(Properties.Name, entity.name);
            values.put(Properties.BgPic, entity.bgPic);
            values.put(Properties.BgPicBig, entity.bgPicBig);
            values.put(Properties.Comment, entity.comment);
            values.put(Properties.AllowStrangerMsg, entity.allowStrangerMsg);
            values.put(Properties.AddMeByVerify, entity.addMeByVerify);
            values.put(Properties.GoogleAuth, entity.googleAuth);
            values.put(Properties.HasWallet, entity.hasWallet);
            values.put(Properties.Ucd, entity.ucd);
            values.put(Properties.JsonBackGroup, entity.jsonBackGroup);
            values.put(Properties.UnsetNickName, entity.unsetNickName);
            values.put(Properties.InviteRedPoint, entity.inviteRedPoint);
            return values;
        } else {
            return null;
        }
    }

    /**
     * Reads only the row the cursor is currently on and never moves the cursor. The caller must
     * call moveToFirst or moveToNext first, and must loop itself to read several rows. Each of the
     * 47 columns is found by name with getColumnIndex, so the query may return columns in any
     * order.
     */
    public static UserConfig readEntityFromCursor(Cursor cursor) {
        // Stays null when the cursor is null or already closed, because the block that creates the
        // entity is then skipped.
        UserConfig retObj = null;
        if (cursor != null && !cursor.isClosed()) {
            // Any exception thrown while reading is caught. Examples are a cursor that is not on a
            // row, or a column the query did not select. The entity created at the start is still
            // returned, with the fields set before the failure and default values for the rest.
            try {
                retObj = new UserConfig();
                retObj.setId(cursor.getLong(cursor.getColumnIndex(Properties.Id)));
                retObj.setUin(cursor.getLong(cursor.getColumnIndex(Properties.Uin)));
                retObj.msgLastOffset = cursor.getLong(cursor.getColumnIndex(Properties.MsgLastOffset));
                retObj.nickName = cursor.getString(cursor.getColumnIndex(Properties.NickName));
                retObj.langCode = cursor.getString(cursor.getColumnIndex(Properties.LangCode));
                retObj.phone = cursor.getString(cursor.getColumnIndex(Properties.Phone));
                retObj.smallAvatarUrl = cursor.getString(cursor.getColumnIndex(Properties.SmallAvatarUrl));
                retObj.originalAvatarUrl = cursor.getString(cursor.getColumnIndex(Properties.OriginalAvatarUrl));
                retObj.email = cursor.getString(cursor.getColumnIndex(Properties.Email));
                retObj.qrCodeString = cursor.getString(cursor.getColumnIndex(Properties.QrCodeString));
                // Only the low 8 bits survive the cast to byte. A stored 1 stays 1, but a stored
                // 300 comes back as 300 - 256 = 44.
                retObj.gender = (byte) cursor.getInt(cursor.getColumnIndex(Properties.Gender));
                // A flag becomes true only for exactly 1. A stored 0, 2 or -1 all read as false.
                retObj.isLogin = cursor.getInt(cursor.getColumnIndex(Properties.IsLogin)) == 1;
                retObj.mEnableFindByPhone = cursor.getInt(cursor.getColumnIndex(Properties.MEnableFindByPhone)) == 1;
                retObj.addMeByGroupFlag = cursor.getInt(cursor.getColumnIndex(Properties.AddMeByGroupFlag)) == 1;
                retObj.addMeByQrcodeFlag = cursor.getInt(cursor.getColumnIndex(Properties.AddMeByQrcodeFlag)) == 1;
                retObj.addMeByContactCardFlag = cursor.getInt(cursor.getColumnIndex(Properties.AddMeByContactCardFlag)) == 1;
                retObj.noticeSwitch = cursor.getInt(cursor.getColumnIndex(Properties.NoticeSwitch)) == 1;
                retObj.noticeSound = cursor.getInt(cursor.getColumnIndex(Properties.NoticeSound)) == 1;
                retObj.noticeVibrate = cursor.getInt(cursor.getColumnIndex(Properties.NoticeVibrate)) == 1;
                retObj.senderName = cursor.getInt(cursor.getColumnIndex(Properties.SenderName)) == 1;
                retObj.loginPwd = cursor.getInt(cursor.getColumnIndex(Properties.LoginPwd)) == 1;
                retObj.background = cursor.getString(cursor.getColumnIndex(Properties.Background));
                retObj.textSize = cursor.getInt(cursor.getColumnIndex(Properties.TextSize));
                retObj.voiceChatNotice = cursor.getInt(cursor.getColumnIndex(Properties.VoiceChatNotice)) == 1;
                retObj.onlineStatusState = cursor.getInt(cursor.getColumnIndex(Properties.OnlineStatusState)) == 1;
                retObj.userReceiptState = cursor.getInt(cursor.getColumnIndex(Properties.UserReceiptState)) == 1;
                retObj.safePassword = cursor.getString(cursor.getColumnIndex(Properties.SafePassword));
                retObj.destroyPassword = cursor.getString(cursor.getColumnIndex(Properties.DestroyPassword));
                // SAFE_PASSWORD_TIME is an INTEGER column, but it is read here with getInt, not
                // getLong.
                retObj.safePasswordTime = cursor.getInt(cursor.getColumnIndex(Properties.SafePasswordTime));
                retObj.safeProtectState = cursor.getInt(cursor.getColumnIndex(Properties.SafeProtectState)) == 1;
                retObj.switch1 = cursor.getInt(cursor.getColumnIndex(Properties.Switch1)) == 1;
                retObj.switch2 = cursor.getInt(cursor.getColumnIndex(Properties.Switch2)) == 1;
                retObj.switch3 = cursor.getInt(cursor.getColumnIndex(Properties.Switch3)) == 1;
                retObj.userName = cursor.getString(cursor.getColumnIndex(Properties.UserName));
                retObj.userNameState = cursor.getInt(cursor.getColumnIndex(Properties.UserNameState)) == 1;
                retObj.name = cursor.getString(cursor.getColumnIndex(Properties.Name));
                retObj.bgPic = cursor.getString(cursor.getColumnIndex(Properties.BgPic));
                retObj.bgPicBig = cursor.getString(cursor.getColumnIndex(Properties.BgPicBig));
                retObj.comment = cursor.getString(cursor.getColumnIndex(Properties.Comment));
                retObj.allowStrangerMsg = cursor.getInt(cursor.getColumnIndex(Properties.AllowStrangerMsg)) == 1;
                retObj.addMeByVerify = cursor.getInt(cursor.getColumnIndex(Properties.AddMeByVerify)) == 1;
                retObj.ucd = cursor.getString(cursor.getColumnIndex(Properties.Ucd));
                retObj.googleAuth = cursor.getInt(cursor.getColumnIndex(Properties.GoogleAuth)) == 1;
                retObj.hasWallet = cursor.getInt(cursor.getColumnIndex(Properties.HasWallet)) == 1;
                retObj.jsonBackGroup = cursor.getString(cursor.getColumnIndex(Properties.JsonBackGroup));
                retObj.unsetNickName = cursor.getInt(cursor.getColumnIndex(Properties.UnsetNickName)) == 1;
                retObj.inviteRedPoint = cursor.getInt(cursor.getColumnIndex(Properties.InviteRedPoint)) == 1;
            } catch (Exception e) {
                // The failure is only printed to standard error and is not rethrown. The return
                // value is all the caller gets, so it must not assume every field was filled.
                e.printStackTrace();
            }
        }
        // Returns null for a null or closed cursor. Otherwise it returns the entity, which is
        // complete on success and partly filled after a caught exception.
        return retObj;
    }

}
