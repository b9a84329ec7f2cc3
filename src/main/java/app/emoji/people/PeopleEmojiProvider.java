package app.emoji.people;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.mp.foundation.R;
import org.mp.foundation.emoji.peopleEmoji.PeoplePageEmojiStyle;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

import emojipage.BaseEmojiFragment;
import emojistyle.EmojiListener;
import app.emoji.provider.EmojiSpanMatcher;

/**
 * Emoji tab provider named "loved". Each getter builds a new object rather than reusing one.
 */
public class PeopleEmojiProvider implements EmojiListener {

    EmojiRegistry emojiRegistry;

    public PeopleEmojiProvider() {
        this.emojiRegistry = new EmojiRegistry();
    }

    @Override
    public String getName() {
        return "loved";
    }

    @Override
    public PageEmojiStyle getPageStyle(int i) {
        // The page index is ignored, so every page gets the same kind of style and fragment.
        return new PeoplePageEmojiStyle();
    }

    @Override
    public View getCustomView(Context context) {
        // null means the tab has no custom view.
        return null;
    }

    @Override
    public EmojiSpanMatcher getSpanMatcher() {
        // Each call returns a new finder, but all finders share one static matcher.
        return new EmojiSpanFinder();
    }

    @Override
    public BaseEmojiFragment getPageFragment(int i) {
        return new PeopleEmojiFragment();
    }

    @Override
    public List getEmojiList() {
        return this.emojiRegistry.getEmojiList();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_emoji_smile;
    }
}
