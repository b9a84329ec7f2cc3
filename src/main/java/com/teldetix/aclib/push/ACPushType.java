/*
 * Maps short push-channel codes to enum constants, each paired with a device-maker string; empty
 * or unrecognised codes resolve to UNKNOWN.
 */
package com.teldetix.aclib.push;

import android.text.TextUtils;

public enum  ACPushType {

    UNKNOWN("UNKNOWN","unknown"),
    HUAWEI("HW","huawei"),
    XIAOMI("MI","xiaomi"),
    GOOGLE_FCM("FCM","google"),
    GOOGLE_GCM("GCM","google"),
    MEIZU("MEIZU","meizu"),
    VIVO("VIVO","vivo"),
    OPPO("OPPO","oppo|realme|oneplus");


    private String name;
    private String os;

    ACPushType(String name, String os) {
        this.name = name;
        this.os = os;
    }

    /**
     * Matches the short code held in the name field, not the constant name: "HW" gives HUAWEI,
     * "HUAWEI" gives UNKNOWN, and null gives UNKNOWN.
     */
    public static ACPushType getType(String name) {
        if(TextUtils.isEmpty(name)){
            return UNKNOWN;
        }
        for (ACPushType type: values()){
            if(type.getName().equals(name)){
                return type;
            }
        }

        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    public String getOs() {
        return os;
    }
}
