package app.user2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldetix.aclib.net.ACNettyEndpoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPContactRpc;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.contact2.FriendRpc;
import app.net.NetResponse;
import server.TestServerRule;

/**
 * A friend request through ContactsManager / FriendRpc as the add-friend and new-friends screens
 * send it: the other side sees it, accepts it, and both then load each other as contacts
 * (ContactsManager.isBlocked answers whether a uin is among the friends, as UserInfoActivity asks).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void anAcceptedRequestMakesBothSidesContacts() {
        long bob = rule.logIn("13800000022");
        // the socket signs in once, as the first user, and stores that uin: let it before alice logs in
        TestServerRule.await("bob's socket sign-in", () -> ACNettyEndpoint.getInstance().isConnectionExist());
        long alice = rule.logIn("13800000021");

        List<User> sent = new ArrayList<>();
        ContactsManager.getInstance().loadContactPage(bob, 1, "hello bob", "", 0L, 0L).subscribe(u -> sent.add((User) u));
        TestServerRule.await("the request", () -> !sent.isEmpty());
        assertEquals(bob, sent.get(0).uin);
        assertFalse(ContactsManager.getInstance().isBlocked(bob));

        rule.logIn("13800000022");
        List<NetResponse> applies = new ArrayList<>();
        FriendRpc.getFriendApplies(0, 50).subscribe(r -> applies.add((NetResponse) r));
        TestServerRule.await("the requests", () -> !applies.isEmpty());
        MPContactRpc.ConcatApply apply = ((MPContactRpc.GetConcatApplyResp) applies.get(0).body).getConcatApplyList(0);
        assertEquals(alice, apply.getUserId());
        assertEquals("hello bob", apply.getApplyContent());

        List<User> accepted = new ArrayList<>();
        ContactsManager.getInstance().loadContactsPage(alice, 1).subscribe(u -> accepted.add((User) u));
        TestServerRule.await("the acceptance", () -> !accepted.isEmpty());
        assertEquals(5, accepted.get(0).contactStatus);
        assertTrue(ContactsManager.getInstance().isBlocked(alice));

        rule.logIn("13800000021");
        TestServerRule.await("bob among alice's contacts", () -> ContactsManager.getInstance().isBlocked(bob));
    }
}
