/*
 * Checks the recent-emoji store against both its in-memory list and the database copy read back
 * through RecentEmojiManager. Before each test, setUp empties the table and the static list and
 * swaps the IO scheduler for a trampoline, so anything scheduled there runs on the calling thread.
 * tearDown restores RxJava's defaults. Emoji are built from code points, each paired with its
 * picture id from EmojiRegistry, and the tests compare emoji by their text.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.wcdb.WCDBDaoHelper;
import org.mp.foundation.emoji.peopleEmoji.Emoji;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.emoji.people.EmojiRegistry;
import app.emoji2.RecentEmojiManager;

/**
 * The recent emoji row: a used emoji moves to the front, each emoji is kept once, at most 27 are
 * kept, and the database keeps the same list (RecentEmojiManager / RECENT_EXPRESSION) with each
 * emoji's picture looked up again when it is read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentEmojiStoreTest {

    @Before
    public void setUp() {
        // A trampoline runs each task at once on the current thread, so the assertions see
        // finished work instead of racing a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        WCDBDaoHelper.getInstance().init(RuntimeEnvironment.getApplication(), 1001L);
        // Both the table and the static list can outlive a single test in the same process.
        // Clearing only one would let the other carry emoji from an earlier test into the order
        // and count checks.
        WCDBDaoHelper.getInstance().getDatabase().delete("RECENT_EXPRESSION", null, null);
        RecentEmojiStore.recentEmojis.clear();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Character.toChars yields a surrogate pair for code points above 0xFFFF, such as 0x1F600.
     * Looking up that text in the registry supplies the picture id.
     */
    private static Emoji emoji(int codePoint) {
        String text = new String(Character.toChars(codePoint));
        return new Emoji(text, EmojiRegistry.emojiMap.get(text));
    }

    /**
     * Emoji are compared by text alone, so the assertions do not depend on how Emoji defines
     * equality.
     */
    private static List<String> texts(List<Emoji> emojis) {
        List<String> texts = new ArrayList<>();
        for (Emoji emoji : emojis) {
            texts.add(emoji.text);
        }
        return texts;
    }

    @Test
    public void usedEmojiMoveToTheFrontAndAreKeptInTheDatabase() {
        Application context = RuntimeEnvironment.getApplication();
        RecentEmojiStore store = RecentEmojiStore.getInstance(context);
        // Using 0x1F600 again after 0x1F601 must move it back to the front rather than add a
        // second entry, giving [0x1F600, 0x1F601].
        store.addRecent(context, emoji(0x1F600));
        store.addRecent(context, emoji(0x1F601));
        store.addRecent(context, emoji(0x1F600));

        List<String> expected = texts(List.of(emoji(0x1F600), emoji(0x1F601)));
        assertEquals(expected, texts(RecentEmojiStore.recentEmojis));
        // blockingFirst takes the first list that queryRecent emits from the table.
        List<Emoji> stored = RecentEmojiManager.getInstance(context).queryRecent(0L).blockingFirst();
        assertEquals(expected, texts(stored));
        // The second stored entry's resId must equal the registry's value for its text, which
        // shows the picture was looked up on read.
        assertEquals(EmojiRegistry.emojiMap.get(expected.get(1)).intValue(), stored.get(1).resId);
    }

    @Test
    public void theOldestIsDroppedPastTwentySeven() {
        Application context = RuntimeEnvironment.getApplication();
        RecentEmojiStore store = RecentEmojiStore.getInstance(context);
        // The loop adds 28 distinct code points, 0x1F600 to 0x1F61B, which is one more than the
        // limit of 27.
        for (int i = 0; i < 28; i++) {
            store.addRecent(context, emoji(0x1F600 + i));
        }
        assertEquals(27, RecentEmojiStore.recentEmojis.size());
        // The last one added, 0x1F600 + 27, is at the front, so the one dropped is the first
        // added, 0x1F600.
        assertEquals(emoji(0x1F600 + 27).text, RecentEmojiStore.recentEmojis.get(0).text);
        List<String> stored = texts(RecentEmojiManager.getInstance(context).queryRecent(0L).blockingFirst());
        // The database must have dropped the same entry and kept the same order, not merely the
        // same count.
        assertEquals(texts(RecentEmojiStore.recentEmojis), stored);
    }
}
