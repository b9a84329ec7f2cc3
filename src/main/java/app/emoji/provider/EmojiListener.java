package app.emoji.provider;

import android.content.Context;
import android.view.View;

import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

import java.util.List;

import app.emoji.page.BaseEmojiFragment;

/**
 * One tab of the emoji picker: its title and icon, its emoji, how its pages look and how its
 * emoji are found in a text.
 */
public interface EmojiListener {
    String getTitle();

    PageEmojiStyle createPage(int position);

    View createPageView(Context context);

    EmojiSpanMatcher createPageAdapter();

    BaseEmojiFragment createFragment(int position);

    List getEmojis();

    int getIconRes();
}
