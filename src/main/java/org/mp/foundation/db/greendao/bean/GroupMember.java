/*
 * A plain data holder for one member of a group chat. It is Serializable, so a member can be put
 * into an Intent or Bundle or written with Java serialization. The fields are public and also have
 * bean-style getters and setters; the boolean ones use the get prefix (getAdmin, getOwner,
 * getBanTalk), not is.
 */
package org.mp.foundation.db.greendao.bean;

import java.io.Serializable;

/**
 * One member of a group chat, as kept in GroupInfo.members (stored there as JSON) and passed
 * between screens.
 */
public class GroupMember implements Serializable {

    /**
     * A fixed serialVersionUID keeps data serialized earlier readable after compatible field
     * changes; changing the value makes older serialized members fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public long memberUid;
    public String memberName;
    //群内昵称
    public String memberAlias;
    public String memberSmallAvatarUrl;
    //邀请人uid
    public long referenceUid;
    public long joinTime;
    public boolean admin;
    public String userName;
    public boolean owner;
    //禁言
    public boolean banTalk;

    /**
     * The public no-argument constructor lets reflection-based deserializers create an instance
     * before they fill its fields.
     */
    public GroupMember() {
    }

    public long getMemberUid() {
        return memberUid;
    }

    public void setMemberUid(long memberUid) {
        this.memberUid = memberUid;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAlias() {
        return memberAlias;
    }

    public void setMemberAlias(String memberAlias) {
        this.memberAlias = memberAlias;
    }

    public String getMemberSmallAvatarUrl() {
        return memberSmallAvatarUrl;
    }

    public void setMemberSmallAvatarUrl(String memberSmallAvatarUrl) {
        this.memberSmallAvatarUrl = memberSmallAvatarUrl;
    }

    public long getReferenceUid() {
        return referenceUid;
    }

    public void setReferenceUid(long referenceUid) {
        this.referenceUid = referenceUid;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public boolean getAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean getBanTalk() {
        return banTalk;
    }

    public void setBanTalk(boolean banTalk) {
        this.banTalk = banTalk;
    }
}
