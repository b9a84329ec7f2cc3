/*
 * Supplies the "loved" emoji category: its emoji list from an EmojiRegistry, a new
 * PeoplePageEmojiStyle per page, a PeopleEmojiFragment, an EmojiSpanFinder for recognizing tokens
 * in text, and a tab icon. The page index is ignored, and the fragment is returned without a
 * style, so the caller must pass one through setPageStyle before its view is created.
 */
package app.emoji.people;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.mp.foundation.R;
import org.mp.foundation.emoji.peopleEmoji.PeoplePageEmojiStyle;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

import app.emoji.page.BaseEmojiFragment;
import app.emoji.provider.EmojiListener;
import app.emoji.provider.EmojiSpanMatcher;

public class PeopleEmojiProvider implements EmojiListener {

    /**
     * Created once per provider and used only to answer getEmojis.
     */
    EmojiRegistry emojiRegistry;

    public PeopleEmojiProvider() {
        this.emojiRegistry = new EmojiRegistry();
    }

    @Override
    public String getTitle() {
        return "loved";
    }

    @Override
    public PageEmojiStyle createPage(int i) {
        return new PeoplePageEmojiStyle();
    }

    @Override
    public View createPageView(Context context) {
        // Returns no view, so this category is shown through createFragment.
        return null;
    }

    @Override
    public EmojiSpanMatcher createPageAdapter() {
        return new EmojiSpanFinder();
    }

    @Override
    public BaseEmojiFragment createFragment(int i) {
        return new PeopleEmojiFragment();
    }

    @Override
    public List getEmojis() {
        return this.emojiRegistry.getEmojiList();
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_emoji_smile;
    }
}
