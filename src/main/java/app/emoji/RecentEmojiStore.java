/*
 * Keeps one shared list of emojis, most recent first, mirrored to RecentEmojiManager under key 0L.
 * The singleton constructor loads the saved recents after a 500 ms delay and appends them.
 * addRecent moves an emoji to the front, stores it, trims the list to 27 and notifies the single
 * listener.
 */
package app.emoji;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.emoji2.RecentEmojiManager;

import org.mp.foundation.emoji.peopleEmoji.Emoji;

public final class RecentEmojiStore {
    public static final List<Emoji> recentEmojis;
    private static volatile RecentEmojiStore instance;
    private RecentEmojiStore.OnUpdateListener listener;

    private RecentEmojiStore(Context context) {

        // Loaded emojis are appended to the end, so any added through addRecent before the load
        // finishes stay in front of them.
        RecentEmojiManager.getInstance(context).queryRecent(0L).delaySubscription(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Emoji>>() {
                    @Override
                    public void accept(List<Emoji> emojis) throws Exception {
                        recentEmojis.addAll(emojis);
                        if (listener != null) {
                            listener.onUpdate();
                        }
                    }
                });

    }

    public static RecentEmojiStore getInstance(Context context) {
        // Double-checked locking on the volatile instance builds the store only once; the context
        // matters only on that first call.
        if (instance == null) {
            synchronized (RecentEmojiStore.class) {
                if (instance == null) {
                    instance = new RecentEmojiStore(context);
                }
            }
        }
        return instance;
    }

    public void addRecent(Context context, Emoji emoji) {
        List<Emoji> recentEmojis = RecentEmojiStore.recentEmojis;
        // contains and remove match by Emoji.equals, so a re-used emoji is moved to the front
        // rather than listed twice.
        if (recentEmojis.contains(emoji)) {
            recentEmojis.remove(emoji);
            RecentEmojiManager.getInstance(context).deleteRecent(0L, emoji);

        }
        recentEmojis.add(0, emoji);
        RecentEmojiManager.getInstance(context).insertRecent(0L, emoji).subscribe();

        // keep at most 27 recent emojis, dropping the oldest
        if (recentEmojis.size() > 27) {
            // Example: with 27 entries, a new emoji makes 28, so the last and oldest is deleted
            // from storage and from the list, leaving 27.
            RecentEmojiManager.getInstance(context).deleteRecent(0L, recentEmojis.get(recentEmojis.size() - 1));
            recentEmojis.remove(recentEmojis.size() - 1);
        }
        // The listener is called after every add, including one that only reorders the list.
        if (listener != null) {
            listener.onUpdate();
        }

    }

    public void setListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateListener {
        public void onUpdate();
    }

    static {
        recentEmojis = new LinkedList<Emoji>();
    }
}
