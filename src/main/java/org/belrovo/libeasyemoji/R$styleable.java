/*
 * Groups the attribute ids into the Emojicon array, with index constants: Emojicon_emojiconSize =
 * 1 selects 2130969146, equal to R$attr.emojiconSize.
 */
package org.belrovo.libeasyemoji;

public final class R$styleable {
    public static final int[] Emojicon = new int[]{2130969145, 2130969146, 2130969147, 2130969148, 2130969149};
    public static final int Emojicon_emojiconAlignment = 0;
    public static final int Emojicon_emojiconSize = 1;
    public static final int Emojicon_emojiconTextLength = 2;
    public static final int Emojicon_emojiconTextStart = 3;
    public static final int Emojicon_emojiconUseSystemDefault = 4;
}
