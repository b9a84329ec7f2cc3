/*
 * Builds real data on the test server before it searches: two peers each send alice a friend
 * request, she accepts each one by loading the contact page, and the contact picker makes a group
 * of the three. The search screen is then queried by typing, and the test waits on the texts
 * visible in its window rather than on adapter state. Each await polls until its condition holds,
 * because the server round trips finish asynchronously.
 */
package org.mp.dao.common.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPContactRpc;
import org.mp.base.AppStart;
import org.mp.dao.common.selectcontact.SelectContactActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.select.SelectionHandlerFactory;
import app.user2.ContactsManager;
import server.TestServerRule;

/**
 * The global search screen finds the friends by name and the group they share, each in its
 * section, and says when nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    /**
     * Gives the test a server that peers and the logged-in user talk to; peer, logIn and await all
     * come from it.
     */
    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void friendsAndGroupsAreFoundByName() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000072");
        TestServerRule.Peer carol = rule.peer("13800000073");
        // logIn returns alice's uid, which the friend requests are addressed to.
        long alice = rule.logIn("13800000071");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // bob and carol ask alice, and she accepts as her new-friends screen does
        for (TestServerRule.Peer friend : Arrays.asList(bob, carol)) {
            friend.post(MPContactRpc.AddFriendReq.newBuilder().setUid(alice).setAddMeType(4).build());
            // Loading the contact page accepts the request, as the new-friends screen does; the
            // await then waits until the friend is stored.
            ContactsManager.getInstance().loadContactsPage(friend.uid, 1).subscribe();
            TestServerRule.await("the friend", () -> ContactsManager.getInstance().isFriend(friend.uid));
        }
        // a group of the three, as the new-group picker makes it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class)
                .putExtra("CONTACT_SELECT.KEY_ACTION", (byte) 1);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        // Only bob and carol are passed in, yet the expected group name lists all three users, so
        // the creator is added to the group herself.
        SelectionHandlerFactory.create(0, 1).returnSelected(picker, Arrays.asList(bob.uid, carol.uid));
        // The picker starting its next screen is taken as the sign that the group exists.
        TestServerRule.await("the group", () -> shadowOf(picker).peekNextStartedActivity() != null);

        SearchDialogActivity search = Robolectric.buildActivity(SearchDialogActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("user0073");
        // "user0073" matches carol by name and the group by its member list, so both sections and
        // their headings must show.
        TestServerRule.await("carol and the group", () -> shown(search).containsAll(Arrays.asList(
                "user0073", "user0071, user0072, user0073", search.getString(R.string.Contact), search.getString(R.string.GroupChat))));
        // bob's name does not contain the query, so he must not be shown.
        assertFalse(shown(search).contains("user0072"));

        input.setText("nobody");
        TestServerRule.await("no result", () -> shown(search).contains(search.getString(R.string.NoResult)));
        assertFalse(shown(search).contains("user0073"));
    }

    /**
     * Collects the texts of the visible views under the window's decor view, which is what the
     * checks above compare.
     */
    private static List<String> shown(SearchDialogActivity screen) {
        return AppStart.visibleTexts(screen.getWindow().getDecorView());
    }
}
