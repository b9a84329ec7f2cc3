/*
 * Integer resource identifiers for the five emoji view attributes; R$styleable.Emojicon lists the
 * same values in the same order.
 */
package org.belrovo.libeasyemoji;

public final class R$attr {
    public static final int emojiconAlignment = 2130969145;
    public static final int emojiconSize = 2130969146;
    public static final int emojiconTextLength = 2130969147;
    public static final int emojiconTextStart = 2130969148;
    public static final int emojiconUseSystemDefault = 2130969149;
}
