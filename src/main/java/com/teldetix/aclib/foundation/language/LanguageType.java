/*
 * Enumerates three languages, each carrying a short locale code such as "zh_CN" that getShortName
 * returns.
 */
package com.teldetix.aclib.foundation.language;

public enum LanguageType {
    ENGLISH("en"),
    CHINESE_SIMPLIFIED("zh_CN"),
    CHINESE_TRADITIONAL("zh_HK");

    LanguageType(String shortName) {
        this.shortName = shortName;
    }

    private String shortName;

    public String getShortName() {
        return shortName;
    }
}
