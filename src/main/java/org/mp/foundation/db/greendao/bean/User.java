/*
 * Holds one user or contact record that greenDAO can persist and that can be passed between
 * Android components as a Parcelable. The constructor with an id and twenty-one values fills the
 * profile fields, while phones, displayName, addType, allowStrangerMsg, apply, addMeByVerify and
 * addMethod keep their declared defaults unless a parcel sets them. Active-entity calls (delete,
 * refresh, update) only work after __setDaoSession has bound a DAO. The parcel constructor and
 * writeToParcel must read and write the same fields in the same order.
 */
package org.mp.foundation.db.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import org.greenrobot.greendao.DaoException;
import org.mp.foundation.utils.HanziToPinyin;

public class User implements Parcelable {
    /**
     * Boxed Long, so null means the entity has no row id yet; writeToParcel records this with a
     * presence byte before the value.
     */
    private Long id;

    public long uin;

    public String nickName;

    public String langCode;

    public String phone;

    public String smallAvatarUrl;

    public String originalAvatarUrl;

    public String email;

    public String qrcodeString;

    public byte gender;

    public byte contactStatus;

    public String alias;

    public boolean isBlock;

    public boolean isMatch;

    public String numberInPhoneBook;

    public boolean isRecordEncrypt;

    public String aliasMobile;

    public String aliasDesp;

    public String ucd;

    public boolean googleAuth;

    public boolean hasWallet;

    /**
     * Starts as an empty list, but the parcel constructor replaces it with whatever
     * createStringArrayList returns, which can be null.
     */
    public ArrayList<String> phones = new ArrayList<>();

    public String displayName = "";

    public String userName = "";

    public int addType = 0;

    public boolean allowStrangerMsg;

    public int apply = 0;

    /**
     * Defaults to true, so a User built with either non-parcel constructor reports addMeByVerify
     * until a caller changes it.
     */
    public boolean addMeByVerify = true;

    public int addMethod = 1;

    public String getAliasDesp() {
        return this.aliasDesp;
    }

    public byte getContactStatus() {
        return this.contactStatus;
    }

    public String getEmail() {
        return email;
    }

    public String getOriginalAvatarUrl() {
        return this.originalAvatarUrl;
    }

    public String getSmallAvatarUrl() {
        return this.smallAvatarUrl;
    }

    public boolean getIsBlock() {
        return this.isBlock;
    }

    public boolean getIsRecordEncrypt() {
        return this.isRecordEncrypt;
    }

    public boolean getGoogleAuth() {
        return this.googleAuth;
    }

    public byte getGender() {
        return gender;
    }

    public long getUin() {
        return uin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String val) {
        phone = val;
    }

    public String getNumberInPhoneBook() {
        return numberInPhoneBook;
    }

    public boolean getIsMatch() {
        return isMatch;
    }

    public void setQrcodeString(String qrcodeString) {
        this.qrcodeString = qrcodeString;
    }

    public String getQrcodeString() {
        return qrcodeString;
    }

    public String getAlias() {
        return alias;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getUcd() {
        return this.ucd;
    }

    public boolean getHasWallet() {
        return this.hasWallet;
    }

    /**
     * Picks alias when it is non-empty, otherwise nickName, then runs that name through
     * HanziToPinyin. Example: alias null and nickName "Anna" selects "Anna" for conversion. If
     * both are null or empty, or the conversion yields null, the result is "", so callers never
     * get null.
     */
    public String getSortPinyinName() {
        String mSortName = alias;
        // TextUtils.isEmpty treats null and "" alike, so an empty alias falls back to nickName
        // just as a missing one does.
        if (TextUtils.isEmpty(alias)) {
            mSortName = this.nickName;
        }

        if (!TextUtils.isEmpty(mSortName)) {
            mSortName = HanziToPinyin.hanziToPinyin(mSortName);
        }

        return mSortName == null ? "" : mSortName.trim();
    }

    /**
     * Copies profile fields from dbUser onto this object. It leaves id, aliasMobile, ucd,
     * googleAuth, hasWallet, phones, displayName, the add/apply fields and the DAO binding
     * untouched, so those keep their current values here. A null dbUser throws a
     * NullPointerException.
     */
    public void attach(User dbUser) {
        this.uin = dbUser.uin;
        this.nickName = dbUser.nickName;
        this.langCode = dbUser.langCode;
        this.phone = dbUser.phone;
        this.smallAvatarUrl = dbUser.smallAvatarUrl;
        this.originalAvatarUrl = dbUser.originalAvatarUrl;
        this.email = dbUser.email;
        this.qrcodeString = dbUser.qrcodeString;
        this.gender = dbUser.gender;
        this.contactStatus = dbUser.contactStatus;
        this.alias = dbUser.alias;
        this.isBlock = dbUser.isBlock;
        this.isMatch = dbUser.isMatch;
        this.numberInPhoneBook = dbUser.numberInPhoneBook;
        this.isRecordEncrypt = dbUser.isRecordEncrypt;
        this.userName = dbUser.userName;
        this.aliasDesp = dbUser.aliasDesp;
    }

    /**
     * Parses aliasMobile as a JSON array of strings with fastjson. Any exception is printed and
     * turned into a null return, so callers must handle null as well as a normal list.
     */
    public ArrayList<String> getAliasMobileList() {
        try {
            return JSON.parseObject(this.aliasMobile, new TypeReference<ArrayList<String>>() {
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Marked transient so the session is not part of Java serialization; it is also absent from
     * the parcel, so an unparcelled User starts detached.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserDao myDao;

    /**
     * Assigns the id and each persisted profile field in the order given. The fields not in this
     * parameter list keep their initializer defaults (empty phones, "" displayName, addType 0,
     * apply 0, addMeByVerify true, addMethod 1).
     */
    public User(Long id, long uin, String nickName, String langCode, String phone, String smallAvatarUrl,
                String originalAvatarUrl, String email, String qrcodeString, byte gender, byte contactStatus,
                String alias, boolean isBlock, boolean isMatch, String numberInPhoneBook, boolean isRecordEncrypt,
                String aliasMobile, String aliasDesp, String ucd, boolean googleAuth, boolean hasWallet, String userName) {
        this.id = id;
        this.uin = uin;
        this.nickName = nickName;
        this.langCode = langCode;
        this.phone = phone;
        this.smallAvatarUrl = smallAvatarUrl;
        this.originalAvatarUrl = originalAvatarUrl;
        this.email = email;
        this.qrcodeString = qrcodeString;
        this.gender = gender;
        this.contactStatus = contactStatus;
        this.alias = alias;
        this.isBlock = isBlock;
        this.isMatch = isMatch;
        this.numberInPhoneBook = numberInPhoneBook;
        this.isRecordEncrypt = isRecordEncrypt;
        this.aliasMobile = aliasMobile;
        this.aliasDesp = aliasDesp;
        this.ucd = ucd;
        this.googleAuth = googleAuth;
        this.hasWallet = hasWallet;
        this.userName = userName;
    }

    /**
     * Leaves every field at its declared default: id null, strings null except displayName and
     * userName, which are "".
     */
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        this.smallAvatarUrl = smallAvatarUrl;
    }

    public void setOriginalAvatarUrl(String originalAvatarUrl) {
        this.originalAvatarUrl = originalAvatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public void setContactStatus(byte contactStatus) {
        this.contactStatus = contactStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIsBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    public void setIsMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }

    public void setNumberInPhoneBook(String numberInPhoneBook) {
        this.numberInPhoneBook = numberInPhoneBook;
    }

    public void setIsRecordEncrypt(boolean isRecordEncrypt) {
        this.isRecordEncrypt = isRecordEncrypt;
    }

    public void setAliasMobile(String aliasMobile) {
        this.aliasMobile = aliasMobile;
    }

    public void setAliasDesp(String aliasDesp) {
        this.aliasDesp = aliasDesp;
    }

    public void setUcd(String ucd) {
        this.ucd = ucd;
    }

    public void setGoogleAuth(boolean googleAuth) {
        this.googleAuth = googleAuth;
    }

    public void setHasWallet(boolean hasWallet) {
        this.hasWallet = hasWallet;
    }

    /**
     * Stores the session and caches its UserDao. Passing null detaches the entity, after which
     * delete, refresh and update throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Guards against use before __setDaoSession, or after it was called with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must consume values in exactly the order writeToParcel produced them; any shift misreads
     * every later field.
     */
    protected User(Parcel in) {
        // A zero marker means the writer had a null id and wrote no long, so none is read here.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        uin = in.readLong();
        nickName = in.readString();
        langCode = in.readString();
        phone = in.readString();
        smallAvatarUrl = in.readString();
        originalAvatarUrl = in.readString();
        email = in.readString();
        qrcodeString = in.readString();
        gender = in.readByte();
        contactStatus = in.readByte();
        alias = in.readString();
        // Booleans travel as single bytes; any non-zero byte reads as true.
        isBlock = in.readByte() != 0;
        isMatch = in.readByte() != 0;
        numberInPhoneBook = in.readString();
        isRecordEncrypt = in.readByte() != 0;
        aliasMobile = in.readString();
        aliasDesp = in.readString();
        ucd = in.readString();
        googleAuth = in.readByte() != 0;
        hasWallet = in.readByte() != 0;


        // These trailing fields come after hasWallet because writeToParcel appends them in this
        // same order.
        phones = in.createStringArrayList();
        displayName = in.readString();
        userName = in.readString();
        addType = in.readInt();
        allowStrangerMsg = in.readByte() != 0;
        apply = in.readInt();
        addMeByVerify = in.readByte() != 0;
        addMethod = in.readInt();
    }

    /**
     * Writes a presence byte for id first. For example, id 5 writes byte 1 then long 5, while a
     * null id writes only byte 0, which tells the reader to skip the long.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeLong(uin);
        dest.writeString(nickName);
        dest.writeString(langCode);
        dest.writeString(phone);
        dest.writeString(smallAvatarUrl);
        dest.writeString(originalAvatarUrl);
        dest.writeString(email);
        dest.writeString(qrcodeString);
        dest.writeByte(gender);
        dest.writeByte(contactStatus);
        dest.writeString(alias);
        // Encodes each boolean as 1 or 0 so the reader's non-zero test restores it.
        dest.writeByte((byte) (isBlock ? 1 : 0));
        dest.writeByte((byte) (isMatch ? 1 : 0));
        dest.writeString(numberInPhoneBook);
        dest.writeByte((byte) (isRecordEncrypt ? 1 : 0));
        dest.writeString(aliasMobile);
        dest.writeString(aliasDesp);
        dest.writeString(ucd);
        dest.writeByte((byte) (googleAuth ? 1 : 0));
        dest.writeByte((byte) (hasWallet ? 1 : 0));
        // A null phones list is written as a null list, and the reader then gets null back rather
        // than an empty list.
        dest.writeStringList(phones);
        dest.writeString(displayName);
        dest.writeString(userName);
        dest.writeInt(addType);
        dest.writeByte((byte) (allowStrangerMsg ? 1 : 0));
        dest.writeInt(apply);
        dest.writeByte((byte) (addMeByVerify ? 1 : 0));
        dest.writeInt(addMethod);
    }

    /**
     * Android finds this field through its required name CREATOR in order to rebuild User objects
     * and arrays from a parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which restores the fields in
            // writeToParcel's order.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
