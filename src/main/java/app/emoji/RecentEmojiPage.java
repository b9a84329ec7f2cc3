/*
 * Defines the "recent" emoji tab: its pages use PeoplePageEmojiStyle shown by PeopleEmojiFragment,
 * its spans are matched by EmojiSpanFinder, and its emoji list is the shared RecentEmojiStore list
 * itself. The constructor registers this page as the store's listener, so each store update asks
 * the page registry to refresh this page.
 */
package app.emoji;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import org.mp.foundation.R;
import org.mp.foundation.emoji.peopleEmoji.PeoplePageEmojiStyle;
import org.belrovo.libeasyemoji.emoji.interfaces.PageEmojiStyle;

import app.emoji.people.EmojiSpanFinder;

import app.emoji.input.EmojiInputApi;
import app.emoji.provider.EmojiListener;
import app.emoji.provider.EmojiSpanMatcher;
import app.emoji.page.BaseEmojiFragment;

public class RecentEmojiPage implements EmojiListener, RecentEmojiStore.OnUpdateListener {

    EmojiInputApi pageManager;
    RecentEmojiStore recentStore;

    public RecentEmojiPage(Context context, @NonNull EmojiInputApi pageManager) {
        this.pageManager = pageManager;
        this.recentStore = RecentEmojiStore.getInstance(context);
        // setListener replaces any earlier listener, so only the most recently created page is
        // notified.
        recentStore.setListener(this);
    }

    @Override
    public String getTitle() {
        return "recent";
    }

    @Override
    public PageEmojiStyle createPage(int position) {
        return new PeoplePageEmojiStyle();
    }

    @Override
    public View createPageView(Context context) {
        return null;
    }

    @Override
    public EmojiSpanMatcher createPageAdapter() {
        return new EmojiSpanFinder();
    }

    @Override
    public BaseEmojiFragment createFragment(int position) {
        return new PeopleEmojiFragment();
    }

    @Override
    public List getEmojis() {
        // This returns the live shared list and not a copy, so callers see later changes to it.
        return RecentEmojiStore.recentEmojis;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_emoji_recent_tab;
    }

    @Override
    public void onUpdate() {
        pageManager.getPageRegistry().updatePage(RecentEmojiPage.this);
    }
}
