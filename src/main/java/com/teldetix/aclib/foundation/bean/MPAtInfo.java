package com.teldetix.aclib.foundation.bean;

/**
 * Basic profile of a mentioned account
 */
public class MPAtInfo {
    /**
     * Account name
     */
    public String userName;

    /**
     * Account ID
     */
    public Long uin;

    /**
     * Nickname
     */
    public String nickname;

    /**
     * Get the nickname
     */
    public String getNickName() {
        return nickname;
    }

    /**
     * Get the account ID
     */
    public Long getUni() {
        // Returns uin, which is null when unset; unboxing it to long then throws
        // NullPointerException.
        return uin;
    }

    /**
     * Get the account name
     */
    public String getUserName() {
        return userName;
    }
}
