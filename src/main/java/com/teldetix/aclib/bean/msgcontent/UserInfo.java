package com.teldetix.aclib.bean.msgcontent;

/**
 * The user named in a notification's content (for a recall, the operator).
 */
public class UserInfo {
    public long uid;
    public String nickName;
}
