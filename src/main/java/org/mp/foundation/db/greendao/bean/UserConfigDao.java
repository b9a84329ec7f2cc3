/*
 * Maps UserConfig objects to rows of the USER_CONFIG SQLite table for greenDAO's AbstractDao base
 * class. Each of the 48 Properties has an ordinal that is also its column position in createTable
 * and its cursor offset in readEntity, while bindValues writes the field with ordinal n to
 * statement parameter n+1. The base class calls bindValues before an insert or update and
 * updateKeyAfterInsert afterwards to store the new row id; when loading rows it calls readEntity
 * and attachEntity. Adding or moving a column means changing Properties, createTable, both
 * bindValues overloads and both readEntity methods together.
 */
package org.mp.foundation.db.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "USER_CONFIG".
 */
public class UserConfigDao extends AbstractDao<UserConfig, Long> {

    /**
     * Same name that createTable and dropTable write literally into their SQL, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "USER_CONFIG";

    /**
     * Properties of entity UserConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; it is a boxed Long so an entity
         * not yet inserted can carry null, and it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares UIN NOT NULL UNIQUE, so a plain insert of a second row with an
         * existing uin fails with a SQLite constraint error.
         */
        public final static Property Uin = new Property(1, long.class, "uin", false, "UIN");
        /**
         * 消息体的位置
         */
        public final static Property MsgLastOffset = new Property(2, long.class, "msgLastOffset", false, "MSG_LAST_OFFSET");
        /**
         * String-typed properties such as this one map to nullable TEXT columns, so queries on
         * them can meet NULL as well as text.
         */
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        

        public final static Property LangCode = new Property(4, String.class, "langCode", false, "LANG_CODE");
        //手机号
        public final static Property Phone = new Property(5, String.class, "phone", false, "PHONE");
        public final static Property SmallAvatarUrl = new Property(6, String.class, "smallAvatarUrl", false, "SMALL_AVATAR_URL");
        public final static Property OriginalAvatarUrl = new Property(7, String.class, "originalAvatarUrl", false, "ORIGINAL_AVATAR_URL");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property QrCodeString = new Property(9, String.class, "qrCodeString", false, "QR_CODE_STRING");

        
        /**
         * Stored in an INTEGER column but read back through getShort and a byte cast, so only the
         * low 8 bits of a stored value reach the entity.
         */
        public final static Property Gender = new Property(10, byte.class, "gender",false, "GENDER");
        /**
         * Boolean properties are primitive, so their columns are NOT NULL and hold 1 for true and
         * 0 for false.
         */
        public final static Property IsLogin = new Property(11, boolean.class, "isLogin", false, "IS_LOGIN");

        /**
         * 启用通过手机号查找自己
         */
        public final static Property MEnableFindByPhone = new Property(12, boolean.class, "mEnableFindByPhone", false, "M_ENABLE_FIND_BY_PHONE");
        /**
         * 允许通过跟我有群聊的人加我
         */
        public final static Property AddMeByGroupFlag = new Property(13, boolean.class, "addMeByGroupFlag", false, "ADD_ME_BY_GROUP_FLAG");
        /**
         * 允许扫一扫二维码加我
         */
        public final static Property AddMeByQrcodeFlag = new Property(14, boolean.class, "addMeByQrcodeFlag", false, "ADD_ME_BY_QRCODE_FLAG");
        /**
         * 允许通过分享名片加我
         */
        public final static Property AddMeByContactCardFlag = new Property(15, boolean.class, "addMeByContactCardFlag", false, "ADD_ME_BY_CONTACT_CARD_FLAG");
        /**
         * 通知开关
         */
        public final static Property NoticeSwitch = new Property(16, boolean.class, "noticeSwitch", false, "NOTICE_SWITCH");
        /**
         * 提示声音
         */
        public final static Property NoticeSound = new Property(17, boolean.class, "noticeSound", false, "NOTICE_SOUND");
        /**
         * 提示震动
         */
        public final static Property NoticeVibrate = new Property(18, boolean.class, "noticeVibrate", false, "NOTICE_VIBRATE");
        /**
         * 通知是否显示发送者昵称
         */
        public final static Property SenderName = new Property(19, boolean.class, "senderName", false, "SENDER_NAME");
        /**
         * Login pwd
         */
        public final static Property LoginPwd = new Property(20, boolean.class, "loginPwd", false, "LOGIN_PWD");
        /**
         * 背景
         */
        public final static Property Background = new Property(21, String.class, "background", false, "BACKGROUND");
        /**
         * TextSize
         */
        public final static Property TextSize = new Property(22, int.class, "textSize", false, "TEXT_SIZE");
        /**
         * Voice chat notice
         */
        public final static Property VoiceChatNotice = new Property(23, boolean.class, "voiceChatNotice", false, "VOICE_CHAT_NOTICE");
        /**
         * Online status state（在线状态)
         */
        public final static Property OnlineStatusState = new Property(24, boolean.class, "onlineStatusState", false, "ONLINE_STATUS_STATE");
        /**
         * User receipt state (用户回执状态mark)
         */
        public final static Property UserReceiptState = new Property(25, boolean.class, "userReceiptState", false, "USER_RECEIPT_STATE");
        /**
         * Safe password （安全密码）
         */
        public final static Property SafePassword = new Property(26, String.class, "safePassword", false, "SAFE_PASSWORD");
        /**
         * Destroy password(销毁密码)
         */
        public final static Property DestroyPassword = new Property(27, String.class, "destroyPassword", false, "DESTROY_PASSWORD");
        /**
         * Safe password time（安全密码时间)
         */
        public final static Property SafePasswordTime = new Property(28, int.class, "safePasswordTime", false, "SAFE_PASSWORD_TIME");
        /**
         * Safe protect state（安全保护状态）
         */
        public final static Property SafeProtectState = new Property(29, boolean.class, "safeProtectState", false, "SAFE_PROTECT_STATE");
        /**
         * Ordinals 30 to 32 sit between SafeProtectState and UserName, and bindValues uses
         * parameters 31 to 33 for them.
         */
        public final static Property Switch1 = new Property(30, boolean.class, "switch1", false, "SWITCH1");
        public final static Property Switch2 = new Property(31, boolean.class, "switch2", false, "SWITCH2");
        public final static Property Switch3 = new Property(32, boolean.class, "switch3", false, "SWITCH3");
        /**
         * 用户名
         */
        public final static Property UserName = new Property(33, String.class, "userName", false, "USER_NAME");
        /**
         * 未设置 username 状态
         */
        public final static Property UserNameState = new Property(34, boolean.class, "userNameState", false, "USER_NAME_STATE");
        /**
         * Ordinal 35 is a separate column from NickName (3) and UserName (33); each is bound and
         * read on its own.
         */
        public final static Property Name = new Property(35, String.class, "name", false, "NAME");
        //背景大小图
        public final static Property BgPic = new Property(36, String.class, "bgPic", false, "BG_PIC");
        /**
         * Ordinal 37 pairs with BgPic at 36; both are nullable TEXT and are bound at parameters 38
         * and 37.
         */
        public final static Property BgPicBig = new Property(37, String.class, "bgPicBig", false, "BG_PIC_BIG");
        //个性签名
        public final static Property Comment = new Property(38, String.class, "comment", false, "COMMENT");
        //是否允许陌生人消息
        public final static Property AllowStrangerMsg = new Property(39, boolean.class, "allowStrangerMsg", false, "ALLOW_STRANGER_MSG");
        //是否验证才能添加
        public final static Property AddMeByVerify = new Property(40, boolean.class, "addMeByVerify", false, "ADD_ME_BY_VERIFY");
        public final static Property Ucd = new Property(41, String.class, "ucd", false, "UCD");
        //是否开启google验证
        public final static Property GoogleAuth = new Property(42, boolean.class, "googleAuth", false, "GOOGLE_AUTH");
        //是否有钱包
        public final static Property HasWallet = new Property(43, boolean.class, "hasWallet", false, "HAS_WALLET");
        //背景图json
        public final static Property JsonBackGroup = new Property(44, String.class, "jsonBackGroup", false, "JSON_BACK_GROUP");
        //是否未设置昵称
        public final static Property UnsetNickName = new Property(45, boolean.class, "unsetNickName", false, "UNSET_NICK_NAME");
        /**
         * Ordinals 45 and 46 are booleans and 47 is an int, in the same order that the ends of
         * bindValues and readEntity use.
         */
        public final static Property InviteRedPoint = new Property(46, boolean.class, "inviteRedPoint", false, "INVITE_RED_POINT");
        /**
         * Last ordinal: the 48 properties are numbered 0 to 47, so a new property would take
         * ordinal 48, the next column in createTable, bind parameter 49 and cursor offset+48.
         */
        public final static Property KycStatus = new Property(47, int.class, "kycStatus", false, "KYC_STATUS");

    };

    /**
     * Session that attachEntity hands to each entity; it stays null when the DAO is built with the
     * config-only constructor.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session, so entities that attachEntity later prepares get a null
     * session.
     */
    public UserConfigDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session in its own field as well as passing it to the base class, because
     * attachEntity reads it from this field.
     */
    public UserConfigDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position. Primitive fields get NOT NULL columns, String fields get nullable TEXT, and
        // booleans are stored as INTEGER 0 or 1. AUTOINCREMENT on _id stops SQLite from reusing
        // the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CONFIG\" (" + //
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
                "\"INVITE_RED_POINT\" INTEGER NOT NULL ," + // 46: inviteRedPoint
                "\"KYC_STATUS\" INTEGER NOT NULL );"); // 47: kycStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw; with it, the
        // statement does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserConfig entity) {
        // Clears parameters left by a previous entity on a reused statement. Null fields below are
        // skipped rather than bound, so without this a null string would keep the earlier entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which binds NULL and lets SQLite choose the row id
        // on insert; updateKeyAfterInsert then copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are one-based and offset by one from the ordinals: uin, ordinal 1,
        // goes to index 2, and kycStatus, ordinal 47, goes to index 48.
        stmt.bindLong(2, entity.getUin());
        stmt.bindLong(3, entity.getMsgLastOffset());
 
        // String fields follow one pattern: null skips the bind so the TEXT column gets NULL, and
        // readEntity turns that NULL back into null.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        
        String langCode = entity.getLangCode();
        if (langCode != null) {
            stmt.bindString(5, langCode);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String smallAvatarUrl = entity.getSmallAvatarUrl();
        if (smallAvatarUrl != null) {
            stmt.bindString(7, smallAvatarUrl);
        }
 
        String originalAvatarUrl = entity.getOriginalAvatarUrl();
        if (originalAvatarUrl != null) {
            stmt.bindString(8, originalAvatarUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String qrCodeString = entity.getQrCodeString();
        if (qrCodeString != null) {
            stmt.bindString(10, qrCodeString);
        }
        // The byte is widened to long with its sign kept, so a gender of -1 is stored as -1.
        stmt.bindLong(11, entity.getGender());
        // Booleans are written as 1 or 0; readEntity treats any nonzero stored value as true, so a
        // stored 2 also reads as true.
        stmt.bindLong(12, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(13, entity.getMEnableFindByPhone() ? 1L: 0L);
        stmt.bindLong(14, entity.getAddMeByGroupFlag() ? 1L: 0L);
        stmt.bindLong(15, entity.getAddMeByQrcodeFlag() ? 1L: 0L);
        stmt.bindLong(16, entity.getAddMeByContactCardFlag() ? 1L: 0L);
        stmt.bindLong(17, entity.getNoticeSwitch() ? 1L: 0L);
        stmt.bindLong(18, entity.getNoticeSound() ? 1L: 0L);
        stmt.bindLong(19, entity.getNoticeVibrate() ? 1L: 0L);
        stmt.bindLong(20, entity.getSenderName() ? 1L: 0L);
        stmt.bindLong(21, entity.getLoginPwd() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(22, background);
        }
        // An int field widens to long without change; textSize, safePasswordTime and kycStatus are
        // read back with getInt.
        stmt.bindLong(23, entity.getTextSize());
        stmt.bindLong(24, entity.getVoiceChatNotice() ? 1L: 0L);
        stmt.bindLong(25, entity.getOnlineStatusState() ? 1L: 0L);
        stmt.bindLong(26, entity.getUserReceiptState() ? 1L: 0L);
 
        String safePassword = entity.getSafePassword();
        if (safePassword != null) {
            stmt.bindString(27, safePassword);
        }
 
        String destroyPassword = entity.getDestroyPassword();
        if (destroyPassword != null) {
            stmt.bindString(28, destroyPassword);
        }
        stmt.bindLong(29, entity.getSafePasswordTime());
        stmt.bindLong(30, entity.getSafeProtectState() ? 1L: 0L);
        stmt.bindLong(31, entity.getSwitch1() ? 1L: 0L);
        stmt.bindLong(32, entity.getSwitch2() ? 1L: 0L);
        stmt.bindLong(33, entity.getSwitch3() ? 1L: 0L);
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(34, userName);
        }
        stmt.bindLong(35, entity.getUserNameState() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(36, name);
        }
 
        String bgPic = entity.getBgPic();
        if (bgPic != null) {
            stmt.bindString(37, bgPic);
        }
 
        String bgPicBig = entity.getBgPicBig();
        if (bgPicBig != null) {
            stmt.bindString(38, bgPicBig);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(39, comment);
        }
        stmt.bindLong(40, entity.getAllowStrangerMsg() ? 1L: 0L);
        stmt.bindLong(41, entity.getAddMeByVerify() ? 1L: 0L);
 
        String ucd = entity.getUcd();
        if (ucd != null) {
            stmt.bindString(42, ucd);
        }
        stmt.bindLong(43, entity.getGoogleAuth() ? 1L: 0L);
        stmt.bindLong(44, entity.getHasWallet() ? 1L: 0L);
 
        String jsonBackGroup = entity.getJsonBackGroup();
        if (jsonBackGroup != null) {
            stmt.bindString(45, jsonBackGroup);
        }
        stmt.bindLong(46, entity.getUnsetNickName() ? 1L: 0L);
        stmt.bindLong(47, entity.getInviteRedPoint() ? 1L: 0L);
        // Parameter 48 is the last one, and the parameter count must equal the number of columns
        // in createTable.
        stmt.bindLong(48, entity.getKycStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserConfig entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // the base class uses whichever statement type it holds, so both overloads must change
        // together when a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // uin and msgLastOffset are primitive longs, so they are bound with no null check and
        // their NOT NULL columns always get a value.
        stmt.bindLong(2, entity.getUin());
        stmt.bindLong(3, entity.getMsgLastOffset());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        
        String langCode = entity.getLangCode();
        if (langCode != null) {
            stmt.bindString(5, langCode);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String smallAvatarUrl = entity.getSmallAvatarUrl();
        if (smallAvatarUrl != null) {
            stmt.bindString(7, smallAvatarUrl);
        }
 
        String originalAvatarUrl = entity.getOriginalAvatarUrl();
        if (originalAvatarUrl != null) {
            stmt.bindString(8, originalAvatarUrl);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String qrCodeString = entity.getQrCodeString();
        if (qrCodeString != null) {
            stmt.bindString(10, qrCodeString);
        }
        // Gender goes through bindLong here as well; there is no separate byte binding.
        stmt.bindLong(11, entity.getGender());
        stmt.bindLong(12, entity.getIsLogin() ? 1L: 0L);
        stmt.bindLong(13, entity.getMEnableFindByPhone() ? 1L: 0L);
        stmt.bindLong(14, entity.getAddMeByGroupFlag() ? 1L: 0L);
        stmt.bindLong(15, entity.getAddMeByQrcodeFlag() ? 1L: 0L);
        stmt.bindLong(16, entity.getAddMeByContactCardFlag() ? 1L: 0L);
        stmt.bindLong(17, entity.getNoticeSwitch() ? 1L: 0L);
        stmt.bindLong(18, entity.getNoticeSound() ? 1L: 0L);
        stmt.bindLong(19, entity.getNoticeVibrate() ? 1L: 0L);
        stmt.bindLong(20, entity.getSenderName() ? 1L: 0L);
        stmt.bindLong(21, entity.getLoginPwd() ? 1L: 0L);
 
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(22, background);
        }
        stmt.bindLong(23, entity.getTextSize());
        stmt.bindLong(24, entity.getVoiceChatNotice() ? 1L: 0L);
        stmt.bindLong(25, entity.getOnlineStatusState() ? 1L: 0L);
        stmt.bindLong(26, entity.getUserReceiptState() ? 1L: 0L);
 
        String safePassword = entity.getSafePassword();
        if (safePassword != null) {
            stmt.bindString(27, safePassword);
        }
 
        String destroyPassword = entity.getDestroyPassword();
        if (destroyPassword != null) {
            stmt.bindString(28, destroyPassword);
        }
        stmt.bindLong(29, entity.getSafePasswordTime());
        stmt.bindLong(30, entity.getSafeProtectState() ? 1L: 0L);
        stmt.bindLong(31, entity.getSwitch1() ? 1L: 0L);
        stmt.bindLong(32, entity.getSwitch2() ? 1L: 0L);
        stmt.bindLong(33, entity.getSwitch3() ? 1L: 0L);
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(34, userName);
        }
        stmt.bindLong(35, entity.getUserNameState() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(36, name);
        }
 
        String bgPic = entity.getBgPic();
        if (bgPic != null) {
            stmt.bindString(37, bgPic);
        }
 
        String bgPicBig = entity.getBgPicBig();
        if (bgPicBig != null) {
            stmt.bindString(38, bgPicBig);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(39, comment);
        }
        stmt.bindLong(40, entity.getAllowStrangerMsg() ? 1L: 0L);
        stmt.bindLong(41, entity.getAddMeByVerify() ? 1L: 0L);
 
        String ucd = entity.getUcd();
        if (ucd != null) {
            stmt.bindString(42, ucd);
        }
        stmt.bindLong(43, entity.getGoogleAuth() ? 1L: 0L);
        stmt.bindLong(44, entity.getHasWallet() ? 1L: 0L);
 
        String jsonBackGroup = entity.getJsonBackGroup();
        if (jsonBackGroup != null) {
            stmt.bindString(45, jsonBackGroup);
        }
        // The last three bindings, parameters 46 to 48, match the DatabaseStatement overload
        // exactly.
        stmt.bindLong(46, entity.getUnsetNickName() ? 1L: 0L);
        stmt.bindLong(47, entity.getInviteRedPoint() ? 1L: 0L);
        stmt.bindLong(48, entity.getKycStatus());
    }

    @Override
    protected final void attachEntity(UserConfig entity) {
        // The base class step runs first, and then the entity receives this DAO's session through
        // __setDaoSession; with the config-only constructor that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; isNull is checked first so a NULL id becomes null instead of
        // a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow the UserConfig constructor's parameter order, which matches the column
        // order. offset lets the entity's columns start partway through a wider cursor row.
        UserConfig entity = new UserConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uin
            cursor.getLong(offset + 2), // msgLastOffset
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // langCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smallAvatarUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // originalAvatarUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // qrCodeString
            (byte) cursor.getShort(offset + 10), // gender
            cursor.getShort(offset + 11) != 0, // isLogin
            cursor.getShort(offset + 12) != 0, // mEnableFindByPhone
            cursor.getShort(offset + 13) != 0, // addMeByGroupFlag
            cursor.getShort(offset + 14) != 0, // addMeByQrcodeFlag
            cursor.getShort(offset + 15) != 0, // addMeByContactCardFlag
            cursor.getShort(offset + 16) != 0, // noticeSwitch
            cursor.getShort(offset + 17) != 0, // noticeSound
            cursor.getShort(offset + 18) != 0, // noticeVibrate
            cursor.getShort(offset + 19) != 0, // senderName
            cursor.getShort(offset + 20) != 0, // loginPwd
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // background
            cursor.getInt(offset + 22), // textSize
            cursor.getShort(offset + 23) != 0, // voiceChatNotice
            cursor.getShort(offset + 24) != 0, // onlineStatusState
            cursor.getShort(offset + 25) != 0, // userReceiptState
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // safePassword
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // destroyPassword
            cursor.getInt(offset + 28), // safePasswordTime
            cursor.getShort(offset + 29) != 0, // safeProtectState
            cursor.getShort(offset + 30) != 0, // switch1
            cursor.getShort(offset + 31) != 0, // switch2
            cursor.getShort(offset + 32) != 0, // switch3
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // userName
            cursor.getShort(offset + 34) != 0, // userNameState
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // name
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // bgPic
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // bgPicBig
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // comment
            cursor.getShort(offset + 39) != 0, // allowStrangerMsg
            cursor.getShort(offset + 40) != 0, // addMeByVerify
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // ucd
            cursor.getShort(offset + 42) != 0, // googleAuth
            cursor.getShort(offset + 43) != 0, // hasWallet
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // jsonBackGroup
            cursor.getShort(offset + 45) != 0, // unsetNickName
            cursor.getShort(offset + 46) != 0, // inviteRedPoint
            cursor.getInt(offset + 47) // kycStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserConfig entity, int offset) {
        // Refills an existing object in place, setting all 48 fields from the row, including null
        // for NULL TEXT columns, so no value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUin(cursor.getLong(offset + 1));
        entity.setMsgLastOffset(cursor.getLong(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLangCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmallAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOriginalAvatarUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQrCodeString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // For example, a stored 300 reads as short 300, and the cast keeps its low 8 bits, giving
        // 44; values from -128 to 127 round-trip unchanged.
        entity.setGender((byte) cursor.getShort(offset + 10));
        entity.setIsLogin(cursor.getShort(offset + 11) != 0);
        entity.setMEnableFindByPhone(cursor.getShort(offset + 12) != 0);
        entity.setAddMeByGroupFlag(cursor.getShort(offset + 13) != 0);
        entity.setAddMeByQrcodeFlag(cursor.getShort(offset + 14) != 0);
        entity.setAddMeByContactCardFlag(cursor.getShort(offset + 15) != 0);
        entity.setNoticeSwitch(cursor.getShort(offset + 16) != 0);
        entity.setNoticeSound(cursor.getShort(offset + 17) != 0);
        entity.setNoticeVibrate(cursor.getShort(offset + 18) != 0);
        entity.setSenderName(cursor.getShort(offset + 19) != 0);
        entity.setLoginPwd(cursor.getShort(offset + 20) != 0);
        entity.setBackground(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // textSize at offset+22 is read with getInt, the same type it is bound from.
        entity.setTextSize(cursor.getInt(offset + 22));
        entity.setVoiceChatNotice(cursor.getShort(offset + 23) != 0);
        entity.setOnlineStatusState(cursor.getShort(offset + 24) != 0);
        entity.setUserReceiptState(cursor.getShort(offset + 25) != 0);
        entity.setSafePassword(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDestroyPassword(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSafePasswordTime(cursor.getInt(offset + 28));
        entity.setSafeProtectState(cursor.getShort(offset + 29) != 0);
        entity.setSwitch1(cursor.getShort(offset + 30) != 0);
        entity.setSwitch2(cursor.getShort(offset + 31) != 0);
        entity.setSwitch3(cursor.getShort(offset + 32) != 0);
        entity.setUserName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUserNameState(cursor.getShort(offset + 34) != 0);
        entity.setName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBgPic(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setBgPicBig(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setComment(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAllowStrangerMsg(cursor.getShort(offset + 39) != 0);
        entity.setAddMeByVerify(cursor.getShort(offset + 40) != 0);
        entity.setUcd(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setGoogleAuth(cursor.getShort(offset + 42) != 0);
        entity.setHasWallet(cursor.getShort(offset + 43) != 0);
        entity.setJsonBackGroup(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setUnsetNickName(cursor.getShort(offset + 45) != 0);
        entity.setInviteRedPoint(cursor.getShort(offset + 46) != 0);
        // Uses getInt to match the int field, as the constructor-based readEntity does for the
        // same column.
        entity.setKycStatus(cursor.getInt(offset + 47));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserConfig entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into the entity makes hasKey
        // return true afterwards, and the boxed value goes back to the base class as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserConfig entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserConfig entity) {
        // Unlike getKey, this has no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this entity may be updated, not only
        // inserted and read.
        return true;
    }

}
