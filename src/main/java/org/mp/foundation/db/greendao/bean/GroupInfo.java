/*
 * Holds one group's settings and membership as a greenDAO entity. Scalar values are plain fields.
 * Admin ids and member details are kept twice: as JSON strings, which the constructor and setters
 * fill, and as an in-memory list and map. The list and map are rebuilt only by
 * parseAdminIdListFromDBJson and parseMemberInfoFromDBJson, so those methods must be called after
 * loading. __setDaoSession attaches a DAO taken from the session, and delete, refresh and update
 * forward to it, throwing DaoException while no DAO is attached.
 */
package org.mp.foundation.db.greendao.bean;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * 群信息
 */
public class GroupInfo {
    

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupInfoDao myDao;


    /**
     * Boxed, so unlike the primitive fields it can be null.
     */
    private Long id;

    //群号
    public long		groupId;
    //群公告
    public String	notice;
    //群公告发布时间
    public long		noticePostTime;
    //群公告发布者uin
    public long		noticePostUin;
    //群公告发布者头像
    public String	noticePostUserAvatar;
    //群的总人数
    public int		totalMemberNumber;
    //是否无昵称
    public boolean	isUntitled;
    //群是否是联系人
    public boolean	groupContactFlag = false;
    public boolean	groupAuthFlag = false;
    //群管理员id列表
    public List<Long> adminIdList = new ArrayList<Long>();
    //群管理员列表json格式
    private String adminIdListJson;
    //群成员列表json格式
    private String	membersJson;
    //开启群聊天记录加密
    public boolean	isRecordEncrypt;
    //是否使用了群消息自动删除功能（群消息自动销毁）
    public boolean	msgLifetimeFlag = false;
    //自动删除生效的消息时间范围
    public long		msgLifetime = 0;
    //最后一次清空消息操作的时间
    public long		lastClearTime = 0;
    /**
     * Only the no-argument constructor keeps this default of true; the long constructor overwrites
     * it along with every other field it takes.
     */
    public boolean	memberFlag = true;
    //群成员信息
    public LinkedHashMap<Long, GroupMember> members = new LinkedHashMap<Long, GroupMember>();
    //禁止浏览群成员资料
    public boolean	forbidVisitGroupMember;
    public long		noticeReadTime; //群公告最后一次阅读时间

    /**
     * Leaves every field at its declared default: empty adminIdList and members, null JSON strings
     * and a null id.
     */
    public GroupInfo() {
    }

    /**
     * Assigns each argument directly. adminIdList and members are not derived from the JSON
     * arguments here, so they stay empty until the parse methods run.
     */
    public GroupInfo(Long id, long groupId, String notice, long noticePostTime,
            long noticePostUin, String noticePostUserAvatar, int totalMemberNumber,
            boolean isUntitled, boolean groupContactFlag, boolean groupAuthFlag,
            String adminIdListJson, String membersJson, boolean isRecordEncrypt,
            boolean msgLifetimeFlag, long msgLifetime, long lastClearTime, boolean memberFlag,
            boolean forbidVisitGroupMember, long noticeReadTime) {
        this.id                      = id;
        this.groupId                 = groupId;
        this.notice                  = notice;
        this.noticePostTime          = noticePostTime;
        this.noticePostUin           = noticePostUin;
        this.noticePostUserAvatar    = noticePostUserAvatar;
        this.totalMemberNumber       = totalMemberNumber;
        this.isUntitled              = isUntitled;
        this.groupContactFlag        = groupContactFlag;
        this.groupAuthFlag           = groupAuthFlag;
        this.adminIdListJson         = adminIdListJson;
        this.membersJson             = membersJson;
        this.isRecordEncrypt         = isRecordEncrypt;
        this.msgLifetimeFlag         = msgLifetimeFlag;
        this.msgLifetime             = msgLifetime;
        this.lastClearTime           = lastClearTime;
        this.memberFlag              = memberFlag;
        this.forbidVisitGroupMember  = forbidVisitGroupMember;
        this.noticeReadTime          = noticeReadTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears myDao as well, after which delete, refresh and update throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupInfoDao() : null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        // Applies to an entity that was never attached, or whose session was set to null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Returns the stored string as given, which is not regenerated from adminIdList, so editing
     * only the list leaves this value unchanged.
     */
    public String getAdminIdListJson() {
        return adminIdListJson;
    }

    public boolean getForbidVisitGroupMember() {
        return forbidVisitGroupMember;
    }

    public boolean getGroupAuthFlag() {
        return groupAuthFlag;
    }

    public boolean getGroupContactFlag() {
        return groupContactFlag;
    }

    public long getGroupId() {
        return groupId;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsRecordEncrypt() {
        return isRecordEncrypt;
    }

    public boolean getIsUntitled() {
        return isUntitled;
    }

    public long getLastClearTime() {
        return lastClearTime;
    }

    public boolean getMemberFlag() {
        return memberFlag;
    }

    public String getMembersJson() {
        return membersJson;
    }

    public long getMsgLifetime() {
        return msgLifetime;
    }

    public boolean getMsgLifetimeFlag() {
        return msgLifetimeFlag;
    }

    public String getNotice() {
        return notice;
    }

    public long getNoticePostTime() {
        return noticePostTime;
    }

    public long getNoticePostUin() {
        return noticePostUin;
    }

    public String getNoticePostUserAvatar() {
        return noticePostUserAvatar;
    }

    public long getNoticeReadTime() {
        return noticeReadTime;
    }

    public int getTotalMemberNumber() {
        return totalMemberNumber;
    }

    public void parseAdminIdListFromDBJson(String adminIdListFromDBJson) {
        try {
            // The TypeReference makes the parser produce a List<Long>, e.g. "[7,9]" gives
            // adminIdList [7, 9]. The parsed list replaces the old one instead of merging with it.
            adminIdList = JSON.parseObject(adminIdListFromDBJson, new TypeReference<List<Long>>() {});
        } catch (Exception e) {
            // A parse failure is only logged, so adminIdList keeps whatever it held before the
            // call.
            Log.e("GroupInfo", "LGroupChatDialogDetail - parseMemberInfoFromDBJson error=", e);
        }
    }

    /**
     * JSON String转LinkedHashMap, key为 Long 型
     */
    public void parseMemberInfoFromDBJson(String memInfoFromDBJson) {
        try {
            // JSON object keys are always text, so the TypeReference is what turns them into Long
            // keys, e.g. {"12":{...}} puts a member under 12L. LinkedHashMap keeps entries in
            // insertion order, and the old map is replaced as a whole.
            members = JSON.parseObject(memInfoFromDBJson, new TypeReference<LinkedHashMap<Long, GroupMember>>() {});

        } catch (Exception e) {
            // On failure members is left unchanged and the error is only logged.
            Log.e("GroupInfo", "LGroupChatDialogDetail - parseMemberInfoFromDBJson error=", e);
        }
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Forwards to the attached DAO, which reloads this instance's fields from its stored row.
        myDao.refresh(this);
    }

    /**
     * Only the string changes; adminIdList is rebuilt from it only when parseAdminIdListFromDBJson
     * is called.
     */
    public void setAdminIdListJson(String adminIdListJson) {
        this.adminIdListJson = adminIdListJson;
    }

    public void setForbidVisitGroupMember(boolean forbidVisitGroupMember) {
        this.forbidVisitGroupMember = forbidVisitGroupMember;
    }

    public void setGroupAuthFlag(boolean groupAuthFlag) {
        this.groupAuthFlag = groupAuthFlag;
    }

    public void setGroupContactFlag(boolean groupContactFlag) {
        this.groupContactFlag = groupContactFlag;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRecordEncrypt(boolean isRecordEncrypt) {
        this.isRecordEncrypt = isRecordEncrypt;
    }

    public void setIsUntitled(boolean isUntitled) {
        this.isUntitled = isUntitled;
    }

    public void setLastClearTime(long lastClearTime) {
        this.lastClearTime = lastClearTime;
    }

    public void setMemberFlag(boolean memberFlag) {
        this.memberFlag = memberFlag;
    }

    /**
     * Only the string is replaced; call parseMemberInfoFromDBJson afterwards if members must
     * reflect the new value.
     */
    public void setMembersJson(String membersJson) {
        this.membersJson = membersJson;
    }

    public void setMsgLifetime(long msgLifetime) {
        this.msgLifetime = msgLifetime;
    }

    public void setMsgLifetimeFlag(boolean msgLifetimeFlag) {
        this.msgLifetimeFlag = msgLifetimeFlag;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticePostTime(long noticePostTime) {
        this.noticePostTime = noticePostTime;
    }

    public void setNoticePostUin(long noticePostUin) {
        this.noticePostUin = noticePostUin;
    }

    public void setNoticePostUserAvatar(String noticePostUserAvatar) {
        this.noticePostUserAvatar = noticePostUserAvatar;
    }

    public void setNoticeReadTime(long noticeReadTime) {
        this.noticeReadTime = noticeReadTime;
    }

    public void setTotalMemberNumber(int totalMemberNumber) {
        this.totalMemberNumber = totalMemberNumber;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the existing row through the attached DAO. Like
        // delete and refresh, it needs a prior __setDaoSession call with a non-null session.
        myDao.update(this);
    }

}
