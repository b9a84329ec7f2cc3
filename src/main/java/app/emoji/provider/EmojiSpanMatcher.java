package app.emoji.provider;

import android.text.Spannable;

/**
 * Finds the emoji that starts at a position of a text, if any.
 */
public interface EmojiSpanMatcher {
    EmojiInfo findEmoji(Spannable text, int start);
}
