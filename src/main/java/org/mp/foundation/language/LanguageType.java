/*
 * Languages the app can switch to. Each carries the short code that LanguageHelper saves and
 * compares, and these codes match SUPPORTED_LANGUAGES.
 */
package org.mp.foundation.language;

public enum LanguageType {
    /**
     * English
     */
    ENGLISH("en"),
    /**
     * Chinese Simplified
     */

    CHINESE_SIMPLIFIED("zh_CN"),
    /**
     * Chinese Traditional
     */
    CHINESE_TRADITIONAL("zh_HK");
    private String shortName;

    LanguageType(String value) {
        this.shortName = value;
    }

    public String getShortName() {
        return shortName;
    }
}
