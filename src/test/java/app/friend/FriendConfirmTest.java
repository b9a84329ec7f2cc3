/*
 * Checks that the friend confirmation screen, reached from privacy settings, shows the user's
 * friends as loaded from the test server. Two peers send friend requests to the logged-in user,
 * and the test waits until each peer's loadContactsPage emits. It then opens GeneralActivity with
 * extra 4, clicks the friend-verify entry and builds the started screen from the recorded intent.
 */
package app.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPContactRpc;
import org.mp.base.AppStart;
import org.mp.dao.setting.FriendConfirmActivity;
import org.mp.dao.setting.GeneralActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.user2.ContactsManager;
import server.TestServerRule;

/** Privacy settings → friend confirmation lists the user's friends, by name, from the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendConfirmTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void friendConfirmationListsTheUsersFriends() throws Exception {
        long me = rule.logIn("13800000041");
        for (String phone : Arrays.asList("13800000042", "13800000043")) {
            TestServerRule.Peer friend = rule.peer(phone);
            // Each peer sends a request to the logged-in user's uid through the server.
            friend.post(MPContactRpc.AddFriendReq.newBuilder().setUid(me).setApplyContent("hi").build());
            List<Object> accepted = new ArrayList<>();
            // The page load for each peer is subscribed, and the test waits for its first emission
            // before moving to the next peer.
            ContactsManager.getInstance().loadContactsPage(friend.uid, 1).subscribe(accepted::add);
            TestServerRule.await("the acceptance", () -> !accepted.isEmpty());
        }
        GeneralActivity privacy = Robolectric.buildActivity(GeneralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class).putExtra("GeneralActivity", 4)).setup().get();
        // The click only records an intent, so the next screen is built from it by hand.
        privacy.findViewById(R.id.tv_friend_verify).performClick();
        FriendConfirmActivity screen = Robolectric.buildActivity(FriendConfirmActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().get();
        // The names appear only after the server's list arrives, so the test waits on them,
        // reading texts from the whole window.
        TestServerRule.await("the friends", () -> AppStart.visibleTexts(screen.getWindow().getDecorView())
                .containsAll(Arrays.asList("user0042", "user0043")));
        // With friends listed, the empty-state layout must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_choose_friendconfirm_empty).getVisibility());
    }
}
