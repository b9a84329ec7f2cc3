/*
 * Three media quality levels, declared from highest to lowest.
 */
package com.teldetix.aclib.foundation.videoCompressor;

public enum MediaQuality {
    HEIGHT,
    MEDIUM,
    LOW
}
