package org.belrovo.libeasyemoji.emojicon;

import android.text.Spannable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.emoji.provider.EmojiInfo;
import app.emoji.provider.EmojiSpanMatcher;

/**
 * The app's own emoji written as text (such as "[smile]"): the matchers registered here find them
 * in a text, and the emojicon views draw them as their pictures.
 */
public final class EmojiSpanRegistry {
    private static final EmojiSpanRegistry INSTANCE = new EmojiSpanRegistry();

    private final List<EmojiSpanMatcher> matchers = new CopyOnWriteArrayList<>();

    private EmojiSpanRegistry() {
    }

    public static EmojiSpanRegistry getInstance() {
        return INSTANCE;
    }

    /** Adds a matcher; one of the same class registered before is replaced. */
    public void register(EmojiSpanMatcher matcher) {
        for (EmojiSpanMatcher old : matchers) {
            if (old.getClass() == matcher.getClass()) {
                matchers.remove(old);
            }
        }
        matchers.add(matcher);
    }

    /** The emoji that starts at start in text, or null. */
    EmojiInfo find(Spannable text, int start) {
        for (EmojiSpanMatcher matcher : matchers) {
            EmojiInfo info = matcher.findEmoji(text, start);
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
