/*
 * Logs in through the real screens against the server that TestServerRule runs, all in one ordered
 * test. The first step is an SMS code, wrong and then right. The second is a password account,
 * wrong password and then right. The last picks a country on the phone page and sends a code to a
 * number in that country. Each step waits with TestServerRule.await until a toast, a queued
 * activity start or a server record appears, because the calls are asynchronous. The steps share
 * the UserPrefs, UserManager and CountryModel singletons and each screen's queue of started
 * activities, so their order matters.
 */
package org.mp.dao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.data.UserManager;
import app.login.CountryModel;
import app.login.LoginApi;
import app.prefs.UserPrefs;
import login2.LoginFragment;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.TestServerRule;

/** Log-in through the app's own screens and LoginApi / UniversalHttpManager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Supplies the server (sentCode reads the code it sent to a "+country number" key) and the
     * helpers openCodeScreen, typeCode and await.
     */
    @Rule
    public TestServerRule rule = new TestServerRule();

    /**
     * Peeks rather than pops, so a later getNextStartedActivity can still take the same intent;
     * false when nothing is queued or another screen is queued first.
     */
    private static boolean startedMain(android.app.Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * One test: the app's MPApplication starts once a JVM (its start runs a one-shot AsyncTask), so
     * the log-in cases share it.
     */
    @Test
    public void logInByTheCodeTheServerSentAndByPassword() throws Exception {
        InputCodeActivity screen = rule.openCodeScreen("13800000011");
        String code = rule.server.sentCode("+86 13800000011");
        // Clears earlier toasts so the await below only sees one raised by this attempt.
        ShadowToast.reset();
        // Types a code that is sure to differ from the sent one: if the server sent 000000 it
        // types 111111, otherwise 000000.
        TestServerRule.typeCode(screen, code.equals("000000") ? "111111" : "000000");
        TestServerRule.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertFalse(startedMain(screen));
        assertFalse(UserPrefs.isLoggedIn());

        TestServerRule.typeCode(screen, code);
        TestServerRule.await("the main screen", () -> startedMain(screen));
        // Pops the main-screen intent that startedMain only peeked at.
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("key.lockScreen", false));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("13800000011", UserManager.getInstance().getUserInfo().phone);
        assertFalse(UserPrefs.getAuthToken().isEmpty());
        assertFalse(UserPrefs.getChatToken().isEmpty());

        // an account registered with a password, as SettingPasswordActivity sends it
        InputCodeActivity codeScreen = rule.openCodeScreen("13800000012");
        // Logs in directly with a password, as the password-setting screen would, then drives the
        // same code screen flow; subscribe() starts the request.
        LoginApi.loginBySmsCode(codeScreen, "13800000012", "86", rule.server.sentCode("+86 13800000012"), "abc12345", 4).subscribe();
        TestServerRule.await("the main screen", () -> startedMain(codeScreen));
        // Drops the queued main-screen start.
        shadowOf(codeScreen).getNextStartedActivity();
        // Kept so the password log-in below can be checked against the same account.
        long uid = UserManager.getInstance().getUin();
        assertTrue(uid > 0);

        // The password screen takes the number, type and country code from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPasswordActivity.class)
                .putExtra("key_text", "13800000012").putExtra("key_type", 5).putExtra("key_lang_code", "86");
        InputPasswordActivity passwordScreen = Robolectric.buildActivity(InputPasswordActivity.class, intent).setup().get();
        EditText password = passwordScreen.findViewById(R.id.etPwd);
        ShadowToast.reset();
        // A wrong password must give a refusal toast and no main screen before the right one is
        // tried.
        password.setText("abc99999");
        passwordScreen.findViewById(R.id.layoutBtn).performClick();
        TestServerRule.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertFalse(startedMain(passwordScreen));

        password.setText("abc12345");
        passwordScreen.findViewById(R.id.layoutBtn).performClick();
        TestServerRule.await("the main screen", () -> startedMain(passwordScreen));
        assertEquals(uid, UserManager.getInstance().getUin());

        // the phone page: its picker lists the countries, a pick sets the code, and the number
        // logs in under it
        LoginApi.logout(false, null);
        // Moves the main looper clock 61 seconds ahead, so delayed work that is due by then,
        // including what the log-out posts, runs before the log-in screen is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Compared by identity below, so the await ends only when the list object is replaced, not
        // when it is edited.
        Object seeded = CountryModel.getInstance().countries;
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the screen loads the list that the app ships, then the server's, which replaces it
        TestServerRule.await("the server's list", () -> CountryModel.getInstance().countries != seeded);
        assertTrue(CountryModel.getInstance().loadFromAssets());
        // The phone page is whichever of the pager's first two children shows the country row, so
        // the check does not depend on page order.
        ViewGroup pages = ((LoginFragment) loginScreen.getSupportFragmentManager().findFragmentByTag("LoginFragment")).binding.viewPager;
        View phonePage = pages.getChildAt(0).findViewById(R.id.llCountryContainer).getVisibility() == View.VISIBLE
                ? pages.getChildAt(0) : pages.getChildAt(1);
        phonePage.findViewById(R.id.llCountryContainer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        StickyListHeadersListView countries = picker.findViewById(R.id.lv_contact_stickyList);
        // The picker must end up with as many rows as the shipped countries.txt has lines.
        int lines = Files.readAllLines(Paths.get("src/main/assets/countries.txt")).size();
        TestServerRule.await("the list", () -> countries.getAdapter().getCount() == lines);
        EditText search = picker.findViewById(R.id.etSearch);
        // A name with no match filters to zero rows, and "Japan" to exactly one, which position 0
        // then picks, setting the code to +81.
        search.setText("Atlantis");
        assertEquals(0, countries.getAdapter().getCount());
        search.setText("Japan");
        assertEquals(1, countries.getAdapter().getCount());
        countries.getWrappedList().performItemClick(null, 0, 0);
        assertEquals("+81", ((TextView) phonePage.findViewById(R.id.tvAreaCode)).getText().toString());

        ((EditText) phonePage.findViewById(R.id.etPhone)).setText("9012345678");
        phonePage.findViewById(R.id.checkBox).performClick();
        // Granted before submitting, so the submit goes on without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phonePage.findViewById(R.id.layoutBtn).performClick();
        // (the log-out before may still ask for the log-in screen again)
        TestServerRule.await("the code screen", () -> {
            // Pops any queued start that is not the code screen, such as the log-in screen asked
            // for after the log-out, and keeps waiting; true only when the code screen is first in
            // the queue.
            Intent next = shadowOf(loginScreen).peekNextStartedActivity();
            if (next != null && !InputCodeActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(loginScreen).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        InputCodeActivity japanCode = Robolectric.buildActivity(InputCodeActivity.class,
                shadowOf(loginScreen).getNextStartedActivity()).setup().get();
        // Drains what is still queued so nothing stale is left on this screen.
        while (shadowOf(loginScreen).getNextStartedActivity() != null) {
            // screens asked for before the code screen (the password log-in's main screen)
        }
        TestServerRule.await("the code", () -> rule.server.sentCode("+81 9012345678") != null);
        TestServerRule.typeCode(japanCode, rule.server.sentCode("+81 9012345678"));
        TestServerRule.await("the main screen", () -> startedMain(japanCode));
        // The country code is stored without the plus sign.
        assertEquals("81", UserManager.getInstance().getUserInfo().langCode);
        assertEquals("9012345678", UserManager.getInstance().getUserInfo().phone);
    }
}
