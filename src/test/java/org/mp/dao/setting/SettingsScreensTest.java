/*
 * Checks the settings screens. GeneralActivity hosts its fragments in one container, and Back
 * returns from the language page. The notification-sound list shows four rows and moves its check
 * mark. Leaving account deletion while its countdown runs does not close the activity. In
 * BindActivity a code's countdown carries from the number page to the code page and keeps ticking
 * after a pause and resume. Clicks and fragment transactions are posted to the main looper, so
 * most steps idle it before asserting. The bind helpers must run in order: numberPage fills the
 * fields, askForCode gets a code from the server, and codePage submits.
 */
package org.mp.dao.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.dao.login.BindActivity;
import org.mp.foundation.ui.widget.ConfirmDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.UserManager;
import server.TestServerRule;

/** The settings screens host their fragments and show their lists. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void generalSettingsOpensTheLanguageScreenAndBackReturnsToIt() {
        // With this extra the activity shows GeneralSettingFragment inside
        // layout_fragment_container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                .putExtra("GeneralActivity", 5);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        ViewGroup container = activity.findViewById(R.id.layout_fragment_container);
        Fragment general = manager.findFragmentByTag("GeneralSettingFragment");
        assertSame(container, general.getView().getParent());
        assertTrue(general.getView().isShown());

        activity.findViewById(R.id.tv_lan_setting).performClick();
        // Runs the fragment transaction that the click commits.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment language = manager.findFragmentByTag("LanguageFragment");
        assertSame(container, language.getView().getParent());
        assertTrue(language.getView().isShown());
        // The general page is hidden, not removed; its view still exists and shows again after
        // Back.
        assertFalse(general.getView().isShown());
        TextView title = language.getView().findViewById(R.id.tv_header_title);
        assertEquals(activity.getString(R.string.Language), title.getText().toString());

        // Back is sent as a down and up pair; it pops only LanguageFragment, so its view is
        // destroyed while the activity stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.findFragmentByTag("LanguageFragment"));
        assertNull(language.getView());
        assertTrue(general.getView().isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationSoundListsTheFourSoundsAndMovesTheCheck() {
        rule.logIn("13800000021");
        NotificationSoundActivity activity = Robolectric.buildActivity(NotificationSoundActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_notification_sound);
        assertEquals(Arrays.asList(activity.getString(R.string.DefaultSystem), activity.getString(R.string.SoundOne),
                activity.getString(R.string.SoundTwo), activity.getString(R.string.SoundThree)), rowTexts(list));
        // Before any tap, the second row (SoundOne) is the checked one.
        assertEquals(Arrays.asList(false, true, false, false), checks(list));

        // Tapping the fourth row moves the single check there without adding rows.
        list.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, false, false, true), checks(list));
        assertEquals(4, list.getChildCount());

        // the same user leaves account deletion while its confirm button still counts down
        UserManager.getInstance().setLoginPwd(true); // as once a password is set
        // Opens the account deletion page, enters a password and confirms, then cancels the dialog
        // that the confirm shows and presses Back. Idling 6 seconds lets the countdown finish
        // after the fragment has left.
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GeneralActivity.class).putExtra("GeneralActivity", 5)).setup().get();
        general.findViewById(R.id.tv_destroy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) general.findViewById(R.id.et_cancellation_pwd)).setText("secret1");
        general.findViewById(R.id.btn_cancellation_confirm).performClick();
        ShadowDialog.getLatestDialog().cancel();
        general.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        general.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the countdown ends
        assertNull(general.getSupportFragmentManager().findFragmentByTag("AccountCancelFragment"));
        assertFalse(general.isFinishing());
    }

    /**
     * Reads only the rows currently laid out as children, and asserts each label is visible.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_item_notification_sound_text);
            assertTrue(text.isShown());
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Returns one entry per laid-out row: true where its check icon is VISIBLE.
     */
    private static List<Boolean> checks(RecyclerView list) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(list.getChildAt(i).findViewById(R.id.iv_item_notification_sound_check).getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    /**
     * Binding a phone: the countdown of the code goes on on the code page that the submit opens,
     * and on that page after the app comes back.
     */
    @Test
    public void bindingAPhoneKeepsTheCodesCountdown() {
        // Granted first, so submitting the number page is not held up by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // a code asked for on the number page, then submit without it
        BindActivity first = Robolectric.buildActivity(BindActivity.class).setup().get();
        View numberPage = numberPage(first, "13900000022");
        askForCode(numberPage, "+86 13900000022");
        View codePage = codePage(first, numberPage);
        // The get-code button on the code page stays INVISIBLE because the countdown started on
        // the number page is still running.
        assertEquals(View.INVISIBLE, codePage.findViewById(R.id.tv_login_confirm_code_getcode).getVisibility());

        // the code asked for on the code page, and the app away and back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A fresh activity and a different number, after 61 seconds have passed, so the second
        // request does not hit the first code's countdown.
        ActivityController<BindActivity> bind = Robolectric.buildActivity(BindActivity.class).setup();
        View page = codePage(bind.get(), numberPage(bind.get(), "13900000023"));
        askForCode(page, "+86 13900000023");
        // Pausing and resuming stands for the app going away and coming back.
        bind.pause().resume();
        TextView countdown = page.findViewById(R.id.tv_login_confirm_code_regetcode);
        String shown = countdown.getText().toString();
        // The countdown text must change after the resume, which shows the timer is still running.
        TestServerRule.await("the countdown going on", () -> !shown.equals(countdown.getText().toString()));
    }

    /**
     * Sets the country code and the number on PhoneBindFragment's view; the code page reads them
     * when the page is submitted.
     */
    private static View numberPage(BindActivity bind, String phone) {
        View page = bind.getSupportFragmentManager().findFragmentByTag("PhoneBindFragment").getView();
        ((TextView) page.findViewById(R.id.tvAreaCode)).setText("+86");
        ((EditText) page.findViewById(R.id.et_login_register_sms_phone)).setText(phone);
        return page;
    }

    /**
     * Non-static because it reads rule.server; it confirms the dialog that get-code opens, then
     * waits until the server holds a code for the "+86 number" key.
     */
    private void askForCode(View page, String phone) {
        page.findViewById(R.id.tv_login_confirm_code_getcode).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getTvConfirm().performClick();
        TestServerRule.await("the code", () -> rule.server.sentCode(phone) != null);
    }

    /**
     * Submits the number page and waits for BindPhoneFragment to be added before returning its
     * view.
     */
    private static View codePage(BindActivity bind, View numberPage) {
        numberPage.findViewById(R.id.layoutBtn).performClick();
        TestServerRule.await("the code page", () -> bind.getSupportFragmentManager().findFragmentByTag("BindPhoneFragment") != null);
        return bind.getSupportFragmentManager().findFragmentByTag("BindPhoneFragment").getView();
    }
}
