package com.teldetix.aclib.foundation.bean;

/**
 * Type of the more info
 */
public enum ACMoreMode {
    /**
     * Constant order sets ordinal(), so reordering changes any value derived from it.
     */
    NO,

    NORMAL,

    SELECTED,

    BAN;
}
