package org.mp.foundation.db.greendao.bean;

/**
 * One entry of a settings map that SharedpreferencesUtil keeps as JSON under a preference key.
 */
public class SettingInfo {
}
