/*
 * Checks whether a bracketed token such as "[ok]" starts at a given index of a Spannable and, if
 * EmojiRegistry.emojiMap lists that exact token, returns its icon and text as an EmojiSpan. One
 * static matcher is reused by every instance and every call, and each findEmoji resets it onto the
 * text from start onward.
 */
package app.emoji.people;

import android.text.Spannable;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.emoji.provider.EmojiInfo;
import app.emoji.provider.EmojiSpanMatcher;

public class EmojiSpanFinder implements EmojiSpanMatcher {
    /**
     * Accepts one to four word characters or Han characters in the given range between square
     * brackets, so "[ab]" matches but "[abcde]" and "[]" do not.
     */
    private static Pattern emojiPattern = Pattern.compile("^(\\[(\\w|[\\u4e00-\\u9fa5]){1,4}\\])");
    private static Matcher emojiMatcher = emojiPattern.matcher("");

    public static class EmojiSpan implements EmojiInfo {
        int icon;
        String text;

        EmojiSpan(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        @Override
        public String getText() {
            return this.text;
        }

        @Override
        public int getIcon() {
            return this.icon;
        }
    }

    @Override
    public EmojiInfo findEmoji(Spannable spannable, int start) {
        // Quick rejection; start must be a valid index into spannable.
        if (spannable.charAt(start) != '[') {
            return null;
        }
        // Matching runs on the text from start onward, so "^" anchors it at start.
        emojiMatcher.reset(spannable.subSequence(start, spannable.length()));
        if (emojiMatcher.find()) {
            String token = emojiMatcher.group();

            Map<String, Integer> map = EmojiRegistry.emojiMap;
            if (map.containsKey(token)) {
                // The map key includes the brackets, so "[ok]" is looked up as the whole string,
                // and the same string is kept as the span text.
                return new EmojiSpan(map.get(token), token);
            }
            return null;
        }
        return null;
    }
}
