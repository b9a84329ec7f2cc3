/*
 * Holds one user's account profile and settings as a single row mapped to the USER_CONFIG table.
 * Callers can read or write the public fields directly, or go through paired getters and setters
 * that only copy values. Objects come from either the empty constructor, which keeps the field
 * defaults, or the full constructor, which assigns every data field from its arguments. An object
 * can only save, delete or reload itself after __setDaoSession has given it a session. Until then,
 * and after a null session is passed, update, delete and refresh throw DaoException.
 */
package org.mp.foundation.db.greendao.bean;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_CONFIG".
 */
public class UserConfig {

    /**
     * Boxed Long rather than long, so an object can carry a null key; the getter and setter pass
     * that null through unchanged.
     */
    private Long id;
    /**
     * Private, unlike most fields, so outside code changes it only through setUin; it is a
     * primitive long and is 0 in objects from the empty constructor.
     */
    private long uin;
    /** Not-null value. */
    public volatile long msgLastOffset;
    /**
     * Public fields like this one can be assigned directly; the matching setter does nothing
     * beyond the assignment, so both routes give the same result.
     */
    public String nickName;
    public String langCode;
    public String phone;
    public String smallAvatarUrl;
    public String originalAvatarUrl;
    public String email;
    public String qrCodeString;
    /**
     * Stored as a byte, so the value must lie between -128 and 127; an int cast down to it wraps,
     * for example 200 becomes -56.
     */
    public byte gender;
    public boolean isLogin;
    /**
     * This true default and the ones below only hold for objects from the empty constructor; the
     * full constructor overwrites each with its argument.
     */
    public boolean mEnableFindByPhone = true;

    //是否允许以群聊的形式添加我为好友
    public boolean addMeByGroupFlag = true ;

    //是否允许以二维码方式添加我为好友
    public boolean addMeByQrcodeFlag = true ;

    //是否允许以名片方式添加我为好友
    public boolean addMeByContactCardFlag = true ;
    /**
     * Like the four flags above, these five start true; every other boolean in the class starts
     * false.
     */
    public  boolean userNameState=true;
    public  boolean allowStrangerMsg=true;
    public  boolean addMeByVerify=true;
    public  boolean unsetNickName=true;
    public  boolean  inviteRedPoint=true;

    /**
     * No initializer, so these start as false, 0 or null in objects from the empty constructor.
     */
    public boolean noticeSwitch;
    public boolean noticeSound;
    public boolean noticeVibrate;
    public boolean senderName;
    public boolean loginPwd;
    public String background;
    public int textSize;
    public boolean voiceChatNotice;
    public boolean onlineStatusState;
    public boolean userReceiptState;
    public String safePassword;
    public String destroyPassword;
    public int safePasswordTime;
    public boolean safeProtectState;
    public boolean switch1;
    public boolean switch2;
    public boolean switch3;
    public String userName;
    public String name;
    public String bgPic;
    public String bgPicBig;
    public String comment;
    public String ucd;
    public boolean googleAuth;
    public boolean hasWallet;
    public String jsonBackGroup;
    public int kycStatus;

    /**
     * Leaves every field at its declared default: null id and strings, 0 for numbers, true for the
     * nine flags with initializers and false for the other booleans; no session is attached.
     */
    public UserConfig() {
    }

    /**
     * Assigns every data field from its argument, and the object comes back without a session. The
     * parameter order does not follow the field order: userNameState comes after userName,
     * allowStrangerMsg and addMeByVerify come after comment, and kycStatus comes last. Many
     * neighbouring parameters are booleans, so swapping two arguments still compiles; callers must
     * match this list position by position.
     */
    public UserConfig(Long id, long uin, long msgLastOffset, String nickName,
                      String langCode, String phone, String smallAvatarUrl, String originalAvatarUrl, String email,
                      String qrCodeString, byte gender, boolean isLogin,
                      boolean mEnableFindByPhone,boolean addMeByGroupFlag,boolean addMeByQrcodeFlag,boolean addMeByContactCardFlag,
                      boolean noticeSwitch, boolean noticeSound, boolean noticeVibrate, boolean senderName, boolean loginPwd,
                      String background, int textSize, boolean voiceChatNotice, boolean onlineStatusState,
                      boolean userReceiptState, String safePassword, String destroyPassword, int safePasswordTime,
                      boolean safeProtectState, boolean switch1, boolean switch2, boolean switch3, String userName,
                      boolean userNameState, String name, String bgPic, String bgPicBig,
                      String comment, boolean allowStrangerMsg, boolean addMeByVerify,
                      String ucd, boolean googleAuth, boolean hasWallet, String jsonBackGroup, boolean unsetNickName,
                      boolean inviteRedPoint, int kycStatus


    ) {
        // Field initializers have already run by this point, so the true defaults are set first
        // and then replaced here; passing false for those flags does take effect.
        this.id = id;
        this.uin = uin;
        this.msgLastOffset = msgLastOffset;
        this.nickName = nickName;
        this.langCode = langCode;
        this.phone = phone;
        this.smallAvatarUrl = smallAvatarUrl;
        this.originalAvatarUrl = originalAvatarUrl;
        this.email = email;
        this.qrCodeString = qrCodeString;
        this.gender = gender;
        this.isLogin = isLogin;
        this.mEnableFindByPhone = mEnableFindByPhone;
        this.addMeByGroupFlag = addMeByGroupFlag ;
        this.addMeByQrcodeFlag = addMeByQrcodeFlag ;
        this.addMeByContactCardFlag = addMeByContactCardFlag ;

        this.noticeSwitch = noticeSwitch;
        this.noticeSound = noticeSound;
        this.noticeVibrate = noticeVibrate;
        this.senderName = senderName;
        this.loginPwd = loginPwd;
        this.background = background;
        this.textSize = textSize;
        this.voiceChatNotice = voiceChatNotice;
        this.onlineStatusState = onlineStatusState;
        this.userReceiptState = userReceiptState;

        // The password strings are kept exactly as passed in; nothing here transforms them before
        // they are stored or returned.
        this.safePassword = safePassword;
        this.destroyPassword = destroyPassword;
        this.safePasswordTime = safePasswordTime;
        this.safeProtectState = safeProtectState;

        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.userName= userName;
        this.userNameState= userNameState;
        this.name= name;
        this.bgPic= bgPic;
        this.bgPicBig= bgPicBig;
        this.comment= comment;
        this.allowStrangerMsg= allowStrangerMsg;
        this.addMeByVerify= addMeByVerify;
        this.ucd= ucd;
        this.googleAuth= googleAuth;
        this.hasWallet= hasWallet;
        this.jsonBackGroup= jsonBackGroup;
        this.unsetNickName = unsetNickName;
        this.inviteRedPoint = inviteRedPoint;
        this.kycStatus = kycStatus;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    /** Not-null value. */
    public long getMsgLastOffset() {
        // Reads the volatile field, so it returns the latest value written by any thread.
        return msgLastOffset;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMsgLastOffset(long msgLastOffset) {
        // A single volatile write that replaces the value outright; it does not compare with the
        // current value, so a smaller offset overwrites a larger one.
        this.msgLastOffset = msgLastOffset;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQrCodeString() {
        return qrCodeString;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    public byte getGender() {
        return gender;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    /**
     * Boolean getters here use the get prefix rather than is, so getIsLogin pairs with setIsLogin
     * and the field isLogin.
     */
    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * The accessor name capitalizes the field's leading m, giving getMEnableFindByPhone and
     * setMEnableFindByPhone.
     */
    public boolean getMEnableFindByPhone() {
        return mEnableFindByPhone;
    }

    public void setMEnableFindByPhone(boolean mEnableFindByPhone) {
        this.mEnableFindByPhone = mEnableFindByPhone;
    }


    /**
     * These three accessors read and write the same fields that the full constructor sets from
     * parameter positions 14 to 16.
     */
    public boolean getAddMeByGroupFlag() {
        return this.addMeByGroupFlag;
    }

    public void setAddMeByGroupFlag(boolean addMeByGroupFlag) {
        this.addMeByGroupFlag = addMeByGroupFlag;
    }

    public boolean getAddMeByQrcodeFlag() {
        return this.addMeByQrcodeFlag;
    }

    public void setAddMeByQrcodeFlag(boolean addMeByQrcodeFlag) {
        this.addMeByQrcodeFlag = addMeByQrcodeFlag;
    }

    public boolean getAddMeByContactCardFlag() {
        return this.addMeByContactCardFlag;
    }

    public void setAddMeByContactCardFlag(boolean addMeByContactCardFlag) {
        this.addMeByContactCardFlag = addMeByContactCardFlag;
    }

    public String getSmallAvatarUrl() {
        return smallAvatarUrl;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        this.smallAvatarUrl = smallAvatarUrl;
    }

    public String getOriginalAvatarUrl() {
        return originalAvatarUrl;
    }

    public void setOriginalAvatarUrl(String originalAvatarUrl) {
        this.originalAvatarUrl = originalAvatarUrl;
    }

    public boolean getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(boolean noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }

    public boolean getNoticeSound() {
        return noticeSound;
    }

    public void setNoticeSound(boolean noticeSound) {
        this.noticeSound = noticeSound;
    }

    public boolean getNoticeVibrate() {
        return noticeVibrate;
    }

    public void setNoticeVibrate(boolean noticeVibrate) {
        this.noticeVibrate = noticeVibrate;
    }

    public boolean getSenderName() {
        return senderName;
    }

    public void setSenderName(boolean senderName) {
        this.senderName = senderName;
    }

    public boolean getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(boolean loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public boolean getVoiceChatNotice() {
        return voiceChatNotice;
    }

    public void setVoiceChatNotice(boolean voiceChatNotice) {
        this.voiceChatNotice = voiceChatNotice;
    }

    public boolean getOnlineStatusState() {
        return onlineStatusState;
    }

    public void setOnlineStatusState(boolean onlineStatusState) {
        this.onlineStatusState = onlineStatusState;
    }

    public boolean getUserReceiptState() {
        return userReceiptState;
    }

    public void setUserReceiptState(boolean userReceiptState) {
        this.userReceiptState = userReceiptState;
    }

    /**
     * Returns the stored string as is, which is null when none has been set.
     */
    public String getSafePassword() {
        return safePassword;
    }

    public void setSafePassword(String safePassword) {
        this.safePassword = safePassword;
    }

    public String getDestroyPassword() {
        return destroyPassword;
    }

    public void setDestroyPassword(String destroyPassword) {
        this.destroyPassword = destroyPassword;
    }

    /**
     * Held as an int, so the stored value is limited to the 32-bit signed range.
     */
    public int getSafePasswordTime() {
        return safePasswordTime;
    }

    public void setSafePasswordTime(int safePasswordTime) {
        this.safePasswordTime = safePasswordTime;
    }

    public boolean getSafeProtectState() {
        return safeProtectState;
    }

    public void setSafeProtectState(boolean safeProtectState) {
        this.safeProtectState = safeProtectState;
    }

    public boolean getSwitch1() {
        return switch1;
    }

    public void setSwitch1(boolean switch1) {
        this.switch1 = switch1;
    }

    public boolean getSwitch2() {
        return switch2;
    }

    public void setSwitch2(boolean switch2) {
        this.switch2 = switch2;
    }

    public boolean getSwitch3() {
        return switch3;
    }

    public void setSwitch3(boolean switch3) {
        this.switch3 = switch3;
    }
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getUserNameState() {
        return userNameState;
    }

    public void setUserNameState(boolean userNameState) {
        this.userNameState = userNameState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getBgPicBig() {
        return bgPicBig;
    }

    public void setBgPicBig(String bgPicBig) {
        this.bgPicBig = bgPicBig;
    }
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getAllowStrangerMsg() {
        return allowStrangerMsg;
    }

    public void setAllowStrangerMsg(boolean allowStrangerMsg) {
        this.allowStrangerMsg = allowStrangerMsg;
    }
    public boolean getAddMeByVerify() {
        return addMeByVerify;
    }

    public void setAddMeByVerify(boolean addMeByVerify) {
        this.addMeByVerify = addMeByVerify;
    }

    public String getUcd() { return ucd; }

    public void setUcd(String ucd) { this.ucd = ucd; }

    public boolean getGoogleAuth() { return googleAuth; }

    public void setGoogleAuth(boolean googleAuth) { this.googleAuth = googleAuth; }

    public boolean getHasWallet() { return hasWallet; }

    public void setHasWallet(boolean hasWallet) { this.hasWallet = hasWallet; }

    public String getJsonBackGroup() {
        return jsonBackGroup;
    }

    public void setJsonBackGroup(String jsonBackGroup) {
        this.jsonBackGroup=jsonBackGroup;
    }

    public boolean getUnsetNickName() { return unsetNickName; }

    public void setUnsetNickName(boolean unsetNickName) { this.unsetNickName = unsetNickName; }

    public boolean getInviteRedPoint() { return inviteRedPoint; }

    public void setInviteRedPoint(boolean inviteRedPoint) { this.inviteRedPoint = inviteRedPoint; }

    /**
     * A plain int with no range check; an object from the empty constructor reports 0.
     */
    public int getKycStatus() { return kycStatus; }

    public void setKycStatus(int kycStatus) { this.kycStatus = kycStatus; }


    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserConfigDao myDao;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both this field and myDao are transient, so neither is part of Java serialization of
        // this object.
        this.daoSession = daoSession;
        // The DAO is fetched once here and cached in myDao, so later calls reuse it; a null
        // session yields a null DAO, which detaches the object.
        myDao = daoSession != null ? daoSession.getUserConfigDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked before any database work, so a detached object fails with DaoException and this
        // message rather than a NullPointerException from the call below.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this object itself to the DAO, which deletes the row for this entity.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detached check as delete, so calling update on an object from either constructor
        // throws until a session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to this entity's row; changes made through public fields
        // or setters are saved only when this runs.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // The same guard again; all three methods share it, so none of them reaches the DAO
        // without a session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the stored row, replacing any values changed in memory but not
        // yet saved through update.
        myDao.refresh(this);
    }

}
