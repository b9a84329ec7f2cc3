/*
 * Holds a group saved to the contacts and keeps its member avatar list in two forms: a live List
 * for callers and JSON text for the database column. The full constructor parses non-null JSON
 * into the list. getSmallAvatarUrlListJson serializes a non-empty list again before returning it,
 * so changes to the list reach the text when that getter is read. __setDaoSession links the entity
 * to its session and to the session's GroupContactDao.
 */
package org.mp.foundation.db.greendao.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * A group saved to the contacts, row of the GROUP_CONTACT table. The member avatar list is stored
 * as JSON in smallAvatarUrlListJson.
 */
public class GroupContact {

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupContactDao myDao;

    private Long id;
    public long groupId;
    public String groupTitle;
    public int totalMemberNumber;
    public String smallAvatarUrl;
    /**
     * Starts as an empty list, so callers can add to it before any JSON is set; the full
     * constructor replaces it only when its JSON argument is non-null.
     */
    public List<String> groupMemberSmallAvatarUrlList = new ArrayList<String>();
    private String smallAvatarUrlListJson;
    public boolean isRecordEncrypt;

    public GroupContact() {
    }

    public GroupContact(Long id, long groupId, String groupTitle, int totalMemberNumber,
                        String smallAvatarUrl, String smallAvatarUrlListJson, boolean isRecordEncrypt) {
        this.id = id;
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.totalMemberNumber = totalMemberNumber;
        this.smallAvatarUrl = smallAvatarUrl;
        this.smallAvatarUrlListJson = smallAvatarUrlListJson;
        this.isRecordEncrypt = isRecordEncrypt;
        if (smallAvatarUrlListJson != null) {
            // fastjson turns a JSON array of strings into the list; for example ["a.png","b.png"]
            // gives a list of two entries.
            this.groupMemberSmallAvatarUrlList = JSON.parseArray(smallAvatarUrlListJson, String.class);
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity is left with neither reference.
        myDao = daoSession != null ? daoSession.getGroupContactDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getTotalMemberNumber() {
        return totalMemberNumber;
    }

    public void setTotalMemberNumber(int totalMemberNumber) {
        this.totalMemberNumber = totalMemberNumber;
    }

    public String getSmallAvatarUrl() {
        return smallAvatarUrl;
    }

    public void setSmallAvatarUrl(String smallAvatarUrl) {
        this.smallAvatarUrl = smallAvatarUrl;
    }

    /** The avatar list as JSON: the list when one is set, else the stored text. */
    public String getSmallAvatarUrlListJson() {
        // When the list is null or empty, nothing is serialized and the text last stored or set is
        // returned unchanged; otherwise the field is overwritten first, so the getter also updates
        // the stored text.
        if (groupMemberSmallAvatarUrlList != null && !groupMemberSmallAvatarUrlList.isEmpty()) {
            smallAvatarUrlListJson = JSON.toJSONString(groupMemberSmallAvatarUrlList);
        }
        return smallAvatarUrlListJson;
    }

    public void setSmallAvatarUrlListJson(String smallAvatarUrlListJson) {
        this.smallAvatarUrlListJson = smallAvatarUrlListJson;
    }

    public boolean getIsRecordEncrypt() {
        return isRecordEncrypt;
    }

    public void setIsRecordEncrypt(boolean isRecordEncrypt) {
        this.isRecordEncrypt = isRecordEncrypt;
    }
}
