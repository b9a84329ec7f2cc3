package app.user2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPContactRpc;
import org.mp.base.AppStart;
import org.mp.dao.common.ContactMatchActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.contacts.view.InviteContactActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.contact2.FriendRpc;
import app.net.NetResponse;
import server.TestServerRule;

/**
 * A friend request through ContactsManager / FriendRpc as the add-friend screen sends it: the
 * other side sees it on its new-friends screen, accepts it there, and both then load each other as
 * contacts (ContactsManager.isFriend answers whether a uin is among the friends, as
 * UserInfoActivity asks). The phone book is matched against the server's users and its other
 * numbers can be invited.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void anAcceptedRequestMakesBothSidesContactsAndThePhoneBookIsMatched() throws Exception {
        long bob = rule.logIn("13800000022");
        long alice = rule.logIn("13800000021");

        List<User> sent = new ArrayList<>();
        ContactsManager.getInstance().loadContactPage(bob, 1, "hello bob", "", 0L, 0L).subscribe(u -> sent.add((User) u));
        TestServerRule.await("the request", () -> !sent.isEmpty());
        assertEquals(bob, sent.get(0).uin);
        assertFalse(ContactsManager.getInstance().isFriend(bob));

        rule.logIn("13800000022");
        List<NetResponse> applies = new ArrayList<>();
        FriendRpc.getFriendApplies(0, 50).subscribe(r -> applies.add((NetResponse) r));
        TestServerRule.await("the requests", () -> !applies.isEmpty());
        MPContactRpc.ConcatApply apply = ((MPContactRpc.GetConcatApplyResp) applies.get(0).body).getConcatApplyList(0);
        assertEquals(alice, apply.getUserId());
        assertEquals("hello bob", apply.getApplyContent());

        // bob's new-friends screen offers to accept the request he received; a tap accepts it
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        TestServerRule.await("the request's row", () -> AppStart.visibleTexts(screen.getWindow().getDecorView()).contains("hello bob"));
        TextView status = screen.findViewById(R.id.tvStatus);
        assertEquals(screen.getString(R.string.FriendAddAction), status.getText().toString());
        status.performClick();
        TestServerRule.await("the acceptance", () -> screen.getString(R.string.FriendAdded).equals(status.getText().toString()));
        assertTrue(ContactsManager.getInstance().isFriend(alice));

        rule.logIn("13800000021");
        TestServerRule.await("bob among alice's contacts", () -> ContactsManager.getInstance().isFriend(bob));

        // alice's phone book: bob, carol (a user, not a friend) and a number of nobody's
        rule.peer("13800000023");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        ContactMatchActivity match = Robolectric.buildActivity(ContactMatchActivity.class).setup().get();
        TestServerRule.await("the match", () -> AppStart.visibleTexts(match.getWindow().getDecorView())
                .contains(match.getString(R.string.ContactsCounts, 2)));
        List<String> rows = AppStart.visibleTexts(match.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("user0023"));
        assertTrue(rows.toString(), rows.contains(match.getString(R.string.ContactsNoFriend, "Carol Phone")));
        assertTrue(rows.toString(), rows.contains(match.getString(R.string.ContactsFriend, "Bob Phone")));

        // the invite screen's search keeps the numbers whose name holds the text
        InviteContactActivity invite = Robolectric.buildActivity(InviteContactActivity.class).setup().get();
        SearchView search = (SearchView) shadowOf(invite).getOptionsMenu().findItem(R.id.menu_item_search).getActionView();
        search.findViewById(R.id.search_mag_icon).performClick();
        ((TextView) search.findViewById(R.id.search_src_text)).setText("nob");
        TestServerRule.await("the filtered list", () -> !AppStart.visibleTexts(invite.getWindow().getDecorView()).contains("Bob Phone"));
        assertTrue(AppStart.visibleTexts(invite.getWindow().getDecorView()).contains("Nobody"));
    }

    /** The phone book: the contacts provider's phone rows (name, number). */
    public static class PhoneBook extends ContentProvider {
        static final String[][] ROWS = {{"Bob Phone", "+86 138-0000-0022"}, {"Carol Phone", "13800000023"}, {"Nobody", "13900000999"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // one page: the reader asks for the next one with an offset
            if (sortOrder != null && sortOrder.endsWith("OFFSET 0")) {
                for (int i = 0; i < ROWS.length; i++) {
                    cursor.addRow(new Object[]{ROWS[i][0], ROWS[i][1], null, i + 1});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
