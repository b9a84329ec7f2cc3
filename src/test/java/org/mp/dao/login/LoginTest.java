package org.mp.dao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.UserManager;
import app.login.LoginApi;
import app.prefs.UserPrefs;
import server.TestServerRule;

/** Log-in through the app's own screens and LoginApi / UniversalHttpManager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    private static boolean startedMain(android.app.Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * One test: the app's MPApplication starts once a JVM (its start runs a one-shot AsyncTask), so
     * the log-in cases share it.
     */
    @Test
    public void logInByTheCodeTheServerSentAndByPassword() {
        InputCodeActivity screen = rule.openCodeScreen("13800000011");
        String code = rule.server.sentCode("+86 13800000011");
        ShadowToast.reset();
        TestServerRule.typeCode(screen, code.equals("000000") ? "111111" : "000000");
        TestServerRule.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertFalse(startedMain(screen));
        assertFalse(UserPrefs.isLoggedIn());

        TestServerRule.typeCode(screen, code);
        TestServerRule.await("the main screen", () -> startedMain(screen));
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("key.lockScreen", false));
        assertTrue(UserPrefs.isLoggedIn());
        assertEquals("13800000011", UserManager.getInstance().getUserInfo().phone);
        assertFalse(UserPrefs.getAuthToken().isEmpty());
        assertFalse(UserPrefs.getChatToken().isEmpty());

        // an account registered with a password, as SettingPasswordActivity sends it
        InputCodeActivity codeScreen = rule.openCodeScreen("13800000012");
        LoginApi.loginBySmsCode(codeScreen, "13800000012", "86", rule.server.sentCode("+86 13800000012"), "abc12345", 4).subscribe();
        TestServerRule.await("the main screen", () -> startedMain(codeScreen));
        shadowOf(codeScreen).getNextStartedActivity();
        long uid = UserManager.getInstance().getUin();
        assertTrue(uid > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPasswordActivity.class)
                .putExtra("key_text", "13800000012").putExtra("key_type", 5).putExtra("key_lang_code", "86");
        InputPasswordActivity passwordScreen = Robolectric.buildActivity(InputPasswordActivity.class, intent).setup().get();
        EditText password = passwordScreen.findViewById(R.id.etPwd);
        ShadowToast.reset();
        password.setText("abc99999");
        passwordScreen.findViewById(R.id.layoutBtn).performClick();
        TestServerRule.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertFalse(startedMain(passwordScreen));

        password.setText("abc12345");
        passwordScreen.findViewById(R.id.layoutBtn).performClick();
        TestServerRule.await("the main screen", () -> startedMain(passwordScreen));
        assertEquals(uid, UserManager.getInstance().getUin());
    }
}
