/*
 * Exercises saving, listing and deleting favourites inside Robolectric with no server behind the
 * calls. Each test signs in a local user, registers its own Results subscriber on the default
 * EventBus, and saves an LMessage through CollectionUtils. It then waits until the subscriber has
 * the save's reply codes before reading the stored Collection rows through DataRepository or
 * building the collection screens. The subscriber must be registered before the save, because the
 * replies are ordinary bus events and are not replayed to late subscribers. It is unregistered at
 * the end so it stops collecting once its test is over.
 */
package app.collection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static server.TestServerRule.findText;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPLocalRPC;
import org.mp.base.AppStart;
import org.mp.business.event.MPChatEvent;
import org.mp.dao.collection.CollectionActivity;
import org.mp.dao.collection.CollectionDetailActivity;
import org.mp.foundation.db.greendao.bean.Collection;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.chat4.LocaleTimeFormatter;
import app.data.DataRepository;
import app.data.DialogCache;
import server.TestServerRule;

/**
 * Favourites: a chat message saved to the collection (CollectionUtils, as the message menus save
 * it) is kept once however often it is saved, is listed by the collection screen, and leaves that
 * list and the database when it is deleted from its long-press menu. A file that is not on the
 * phone is not saved, and the chat is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Saves one message twice. Both saves must reply 0, yet only one Collection row may exist, and
     * that row must carry the message text and the signed-in user's uin.
     */
    @Test
    public void aSavedMessageIsListedOnceAndCanBeDeleted() {
        signIn(8118L, "Kai");
        Results results = new Results();
        EventBus.getDefault().register(results);

        LMessage message = new LMessage();
        message.localId = 3001L;
        message.dialogId = 42L;
        message.srcUin = 42L;
        message.msgPostContent = "see you at 8";
        MPLocalRPC.LUser sender = new MPLocalRPC.LUser(); // a sender known without an avatar
        sender.uin = 42L;
        sender.name = "Ann";
        DialogCache.getInstance().putUser(sender);
        CollectionUtils.saveMessageMedia(message);
        CollectionUtils.saveMessageMedia(message);
        // Waits for exactly two codes, one per save, so the assertion that follows compares the
        // full list rather than a partial one.
        TestServerRule.await("both saves", () -> results.codes.size() == 2);
        assertEquals(List.of(0, 0), results.codes);

        // The limit of 20 is well above the single row expected, so a duplicate row would show up
        // as a size of 2.
        List<Collection> saved = DataRepository.getInstance().loadRecentDialogs(20);
        assertEquals(1, saved.size());
        assertEquals("see you at 8", saved.get(0).msgContent);
        assertEquals(8118L, saved.get(0).userId);

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getItemCount());

        // Idling the main looper lets the RecyclerView lay out its rows; without it getChildAt(0)
        // has no view to search.
        shadowOf(Looper.getMainLooper()).idle();
        // findLongClickable returns the first long-clickable view in the row. A plain click on it
        // opens the detail, whose started intent is then built into a CollectionDetailActivity.
        findLongClickable(list.getChildAt(0)).performClick(); // its detail names the sender
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertTrue(AppStart.visibleTexts(Robolectric.buildActivity(CollectionDetailActivity.class, detail).setup().get()
                .getWindow().getDecorView()).contains("Ann"));
        // A long press on the same view opens the item's menu dialog, and
        // ShadowDialog.getLatestDialog returns that dialog.
        findLongClickable(list.getChildAt(0)).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The Delete label is looked up the same way the app resolves it, by key and resource id,
        // so findText matches the button's visible text.
        findText(menu.getWindow().getDecorView(), LocaleTimeFormatter.getStringOrError("Delete", R.string.Delete)).performClick();
        // The list empties only after the deletion completes, and only then is the database
        // checked for the row being gone.
        TestServerRule.await("the deletion", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(DataRepository.getInstance().loadRecentDialogs(20).isEmpty());
        EventBus.getDefault().unregister(results);
    }

    /**
     * A link message whose attribute cannot be parsed must still be saved and still appear as one
     * row on the collection screen.
     */
    @Test
    public void aLinkWhoseAttributesCannotBeReadIsStillListed() {
        signIn(8121L, "Noa");
        Results results = new Results();
        EventBus.getDefault().register(results);

        LMessage message = new LMessage();
        message.localId = 3004L;
        message.dialogId = 42L;
        message.mediaFlag = true;
        message.mediaConstructor = ACMediaObject.Link.constructor;
        // An empty attribute is the unreadable case that the test name refers to.
        message.mediaAttribute = "";
        CollectionUtils.saveMessageMedia(message);
        // Any reply is enough here; its value is not checked, only that the save finished before
        // the screen is built.
        TestServerRule.await("the save", () -> !results.codes.isEmpty());

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.listView);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildCount counts only laid-out rows, which is why the looper is idled on the line
        // before.
        assertEquals(1, list.getChildCount());
        EventBus.getDefault().unregister(results);
    }

    /**
     * Collects, in arrival order, the payload of each MPChatEvent whose action type is 9. The list
     * holds Object, so assertEquals(1, codes.get(0)) compares boxed values and passes only if the
     * payload is an Integer 1.
     */
    public static class Results {
        final List<Object> codes = new ArrayList<>();

        @Subscribe
        public void on(MPChatEvent event) {
            // Events with any other action type are ignored, so unrelated chat events posted
            // during a test do not add to the codes.
            if (event.getActionType() == 9) {
                codes.add(event.getObj());
            }
        }
    }

    @Test
    public void aFileThatIsNotOnThePhoneIsNotSaved() {
        signIn(8119L, "Lea");
        Results results = new Results();
        EventBus.getDefault().register(results);

        LMessage message = fileMessage(3002L, "{\"title\":\"report.pdf\",\"size\":2048,\"fileKey\":\"fk-1\"}");
        CollectionUtils.saveMessageMedia(message);
        TestServerRule.await("the result", () -> !results.codes.isEmpty());
        assertEquals(1, results.codes.get(0)); // the file is missing
        assertFalse(DataRepository.getInstance().containsUser(3002L));
        EventBus.getDefault().unregister(results);
    }

    /**
     * Signs in a User with an empty avatar URL through signInWithoutServer. The uin becomes the
     * userId of any row saved afterwards.
     */
    static void signIn(long uin, String nickName) {
        User me = new User();
        me.uin = uin;
        me.nickName = nickName;
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
    }

    /** A received file message in dialog 42, described by its media attribute. */
    static LMessage fileMessage(long localId, String mediaAttribute) {
        // The media flag together with the File constructor marks this as a file message; the JSON
        // attribute supplies its title, size and file key.
        LMessage message = new LMessage();
        message.localId = localId;
        message.dialogId = 42L;
        message.mediaFlag = true;
        message.mediaConstructor = ACMediaObject.File.constructor;
        message.mediaAttribute = mediaAttribute;
        return message;
    }

    /**
     * Depth-first, pre-order search: the view itself is checked before its children, the first
     * long-clickable match is returned, and null is returned when none exists.
     */
    static View findLongClickable(View view) {
        if (view.isLongClickable()) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not
        // long-clickable ends the loop at once and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findLongClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Places a real file where received media for dialog 42 is looked up, saves the message, and
     * expects a copy in the collection folder that disappears once the favourite is removed.
     */
    @Test
    public void aDeletedFileFavouriteLeavesNoCopyBehind() throws Exception {
        signIn(8120L, "Max");
        Results results = new Results();
        EventBus.getDefault().register(results);
        File received = new File(FileLoader.getInstance().getMediaFilePath(42L, 4, "plan.pdf"));
        // Creates the parent directories first so that Files.write does not fail on a missing
        // folder.
        received.getParentFile().mkdirs();
        Files.write(received.toPath(), new byte[]{1, 2, 3});

        LMessage message = fileMessage(3003L, "{\"title\":\"plan.pdf\",\"size\":3,\"fileKey\":\"fk-2\"}");
        CollectionUtils.saveMessageMedia(message);
        TestServerRule.await("the save", () -> !results.codes.isEmpty());
        assertEquals(0, results.codes.get(0));
        // The copy is looked up with the same 4 and file name that were used for the received
        // path.
        File copy = new File(FileLoader.getInstance().getCollectionPath(4, "plan.pdf"));
        assertTrue(copy.exists());

        CollectionUtils.removeCollectionMedia((Collection) DataRepository.getInstance().loadRecentDialogs(20).get(0));
        // Waits for the copy to vanish instead of checking once, because removal is not assumed to
        // finish before the call returns.
        TestServerRule.await("the copy's removal", () -> !copy.exists());
        EventBus.getDefault().unregister(results);
    }
}
