/*
 * Serializable holder for a contact's name, remark and avatar URL, set and read through plain
 * accessors; fields are package-private, so same-package code can also access them directly.
 */
package app.chat3;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    String name;
    String remark;
    String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
