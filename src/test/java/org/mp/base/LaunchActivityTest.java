/*
 * A StandInServer is started once for the class, and its key properties are applied before any
 * test launches the app. Before each test, setUp checks that Robolectric created MPApplication and
 * points the app's settings at the server. One test launches with no stored user and expects the
 * log-in screen. The other logs a user in and checks that the launcher forwards to MainActivity
 * with the push extra. logIn and request talk to the server over the app's HTTP stack and pump the
 * main looper until a reply arrives; AppStart also calls logIn.
 */
package org.mp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.protobuf.GeneratedMessageLite;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.core.MPApplication;
import org.mp.dao.login.LoginActivity;
import org.lanvizo.mpnet.MPLoginRpc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.contact2.FriendRpc;
import app.data.UserManager;
import app.login.LoginApi;
import app.net.NetResponse;
import app.net.UniversalHttpManager;
import server.StandInServer;

/** The app starts as its launcher starts it (see AppStart) and reaches the right first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws InterruptedException {
        server = StandInServer.start(0);
        server.applyKeyProperties();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // This confirms that the manifest's application class was created, so the launch goes
        // through the app's real start-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MPApplication);
        AppStart.pointAppAtServer(server);
    }

    @Test
    public void withNoStoredUserTheLogInScreenOpens() throws Exception {
        // With no extras and no stored user, following each started screen ends at LoginActivity.
        Activity activity = AppStart.launch(null);
        assertEquals(LoginActivity.class, activity.getClass());
        assertNotNull(((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("LoginFragment"));
        assertTrue(AppStart.visibleTexts(activity).size() > 0);
    }

    @Test
    public void aStoredLoggedInUserGoesToTheMainTabsWithThePushExtras() {
        logIn(server, "13800000021");
        assertTrue(UserManager.isLoggedIn());

        // the launcher, as a push notice opens it, with the chat's id
        Bundle extras = new Bundle();
        extras.putLong("dialogId", 20002L);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName())
                .putExtras(extras);
        // The activity is built by hand rather than with AppStart.launch, so the first started
        // intent can be checked before anything follows it; launch would go on and create
        // MainActivity.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20002L, next.getLongExtra("dialogId", 0));
        assertTrue(launch.isFinishing());
    }

    /**
     * Logs the phone's user in at the stand-in server with the code it sent, over the app's own
     * HTTP stack, and stores the user as LoginApi does on a successful log-in.
     */
    static void logIn(StandInServer server, String phone) {
        // The server records the code it sends, and sentCode looks it up by "+86 " and the phone
        // number, e.g. "+86 13800000021".
        request(MPLoginRpc.SendCodeWithSignOutStatusReq.newBuilder()
                .setPhoneNum(phone).setLangCode("86").setSmsCode("LOGIN").build(), MPLoginRpc.SendCodeResp.class);
        MPLoginRpc.LoginResp login = request(MPLoginRpc.LoginBySmsCodeReq.newBuilder()
                .setPhoneNum(phone).setLangCode("86").setPasscode(server.sentCode("+86 " + phone)).build(),
                MPLoginRpc.LoginResp.class);
        assertEquals(0, login.getErrorCode());
        UserManager.getInstance().saveCredentials(login.getAuthToken(), login.getChatToken());
        LoginApi.initUserSession(FriendRpc.convertToUser(null, login.getUser()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends GeneratedMessageLite> T request(GeneratedMessageLite req, Class<T> replyType) {
        AtomicReference<NetResponse> reply = new AtomicReference<>();
        // The callback may be delivered on the main looper, so each 20 ms pass idles that looper;
        // the AtomicReference also catches a reply set on another thread.
        UniversalHttpManager.getInstance().sendRequest(req, replyType, reply::set);
        // A 15 s deadline; once it passes, the assertion fails and names the request's class.
        long end = System.currentTimeMillis() + 15_000;
        while (reply.get() == null) {
            assertTrue("no reply to " + req.getClass().getSimpleName(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Code 0 means success; the unchecked cast of data to T relies on the reply type passed
        // in.
        assertEquals(0, reply.get().code);
        return (T) reply.get().data;
    }
}
