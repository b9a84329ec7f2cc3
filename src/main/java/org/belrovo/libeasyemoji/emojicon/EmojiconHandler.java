package org.belrovo.libeasyemoji.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import java.util.HashMap;
import java.util.Map;

import app.emoji.provider.EmojiInfo;

/**
 * Puts emoji pictures into text: each emoji of the text (one code point or a sequence of them)
 * that has a drawable named emoji_&lt;hex&gt;[_&lt;hex&gt;...] (lower case, at least four digits, the
 * variation selector FE0F left out of the name) is covered by an {@link EmojiconSpan} that draws
 * that picture at the given size.
 */
final class EmojiconHandler {

    /** The longest run of code points that one emoji picture may stand for. */
    private static final int MAX_SEQUENCE = 8;

    /** Drawable id by emoji name; 0 for a name that has no picture. */
    private static final Map<String, Integer> ids = new HashMap<>();

    private EmojiconHandler() {
    }

    /**
     * Replaces the emojis in text[index, index + length) (length -1: up to the end) with pictures.
     * Spans this handler set before in that range are removed first.
     */
    static void addEmojis(Context context, Spannable text, int emojiSize, int alignment,
                          int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || text == null) {
            return;
        }
        int textLength = text.length();
        int start = Math.max(0, Math.min(index, textLength));
        int end = length < 0 ? textLength : Math.min(textLength, start + length);
        for (EmojiconSpan old : text.getSpans(start, end, EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        int i = start;
        while (i < end) {
            // The app's own emoji written as text, found by the registered matchers.
            EmojiInfo own = EmojiSpanRegistry.getInstance().find(text, i);
            if (own != null && own.getText() != null && own.getText().length() > 0
                    && i + own.getText().length() <= end) {
                text.setSpan(new EmojiconSpan(context, own.getIcon(), emojiSize, alignment), i,
                        i + own.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += own.getText().length();
                continue;
            }
            int first = Character.codePointAt(text, i);
            int next = i + Character.charCount(first);
            int second = next < end ? Character.codePointAt(text, next) : -1;
            // Letters, digits and signs are emojis only with a selector or keycap mark after them.
            // and no emoji lies between the CJK symbols (up to U+3300) and U+1F000.
            if ((first < 0x2000 && first != 0xA9 && first != 0xAE && second != 0xFE0F && second != 0x20E3)
                    || (first >= 0x3300 && first < 0x1F000)) {
                i = next;
                continue;
            }
            int matchEnd = -1;
            int matchId = 0;
            StringBuilder name = new StringBuilder("emoji");
            int j = i;
            int previous = -1;
            for (int n = 0; n < MAX_SEQUENCE && j < end; n++) {
                int cp = Character.codePointAt(text, j);
                if (n > 0 && !continuesSequence(first, previous, cp)) {
                    break;
                }
                j += Character.charCount(cp);
                previous = cp;
                if (cp == 0xFE0F) {
                    if (matchEnd == j - 1) {
                        matchEnd = j;
                    }
                    continue;
                }
                name.append('_').append(String.format("%04x", cp));
                int id = idOf(context, name.toString());
                if (id != 0) {
                    matchEnd = j;
                    matchId = id;
                }
            }
            if (matchEnd > i) {
                text.setSpan(new EmojiconSpan(context, matchId, emojiSize, alignment), i, matchEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = matchEnd;
            } else {
                i = next;
            }
        }
    }

    /**
     * Whether cp still belongs to the emoji that started with first and has previous as its last
     * code point: a selector, keycap mark, skin tone, joiner or tag, the code point after a
     * joiner, or the second of two regional indicators (a flag).
     */
    private static boolean continuesSequence(int first, int previous, int cp) {
        if (cp == 0xFE0F || cp == 0x20E3 || cp == 0x200D || (cp >= 0x1F3FB && cp <= 0x1F3FF)
                || (cp >= 0xE0020 && cp <= 0xE007F) || previous == 0x200D) {
            return true;
        }
        return isRegionalIndicator(first) && previous == first && isRegionalIndicator(cp);
    }

    private static boolean isRegionalIndicator(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    private static int idOf(Context context, String name) {
        synchronized (ids) {
            Integer id = ids.get(name);
            if (id == null) {
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                ids.put(name, id);
            }
            return id;
        }
    }

    /**
     * Draws one emoji picture, size by size pixels, in place of the characters it covers.
     */
    static final class EmojiconSpan extends DynamicDrawableSpan {
        private final Context context;
        private final int resourceId;
        private final int size;
        private Drawable drawable;

        EmojiconSpan(Context context, int resourceId, int size, int alignment) {
            super(alignment == 1 ? ALIGN_BOTTOM : ALIGN_BASELINE);
            this.context = context;
            this.resourceId = resourceId;
            this.size = size;
        }

        @Override
        public Drawable getDrawable() {
            if (drawable == null) {
                drawable = context.getResources().getDrawable(resourceId, context.getTheme());
                drawable.setBounds(0, 0, size, size);
            }
            return drawable;
        }
    }
}
