/*
 * Two tests cover the log-in pages. The first finds LoginFragment by its tag, clicks the tabs of
 * its tab layout, and checks both the pager's current item and the hint of the input on the page
 * that is actually scrolled into view. shownPageHint finds that page by its position because both
 * pages use the same etPhone id. The second checks, on ForgetPasswordActivity, that a click on the
 * pages' container takes the focus off the input, with touch mode switched on only for that test
 * and off again at its end.
 */
package org.mp.dao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mindmatrix.mp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import login2.LoginFragment;
import server.TestServerRule;

/** The log-in screen pages between its phone and its email input. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void theTabsPageFromThePhoneToTheEmailInput() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        ViewPager pager = login.binding.viewPager;
        // Child 0 of the tab layout is the strip that holds one view per tab, indexed in tab
        // order.
        ViewGroup tabs = (ViewGroup) login.binding.tabLayout.getChildAt(0);
        assertEquals(activity.getString(R.string.mobileNumber), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.emailOrAccount), ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first page shows first, so its hint is the phone-number one.
        assertEquals(activity.getString(R.string.pleaseEnterYourMobileNumber), shownPageHint(pager));

        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the second tab moves the pager to item 1, once the main looper has run.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.pleaseEnterYourEmailAccount), shownPageHint(pager));

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pleaseEnterYourMobileNumber), shownPageHint(pager));
    }

    /** The hint of the input on the page that the pager shows now: the one in its scrolled window. */
    private static String shownPageHint(ViewPager pager) {
        // A page counts as shown when its left edge equals the pager's scroll position and it has
        // been laid out with a width; the assertTrue fails if two pages qualify.
        String hint = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                assertTrue(hint == null);
                // Both pages use the id etPhone for their input, so the page must be chosen by
                // position, not by id.
                EditText input = page.findViewById(R.id.etPhone);
                hint = input.getHint().toString();
            }
        }
        // Stays null when no laid-out page lines up with the scroll position.
        return hint;
    }

    /** A tap beside the input of the forgotten-password pages takes the focus from the input. */
    @Test
    public void aTapBesideTheForgottenPasswordInputClearsItsFocus() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves it
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("LoginTabsFragment");
        ViewPager pager = tabs.requireView().findViewById(R.id.view_pager);
        // Takes the fragment at the pager's current index from the tabs fragment's child fragments
        // and finds its input.
        EditText input = tabs.getChildFragmentManager().getFragments().get(pager.getCurrentItem()).requireView().findViewById(R.id.etPhone);
        input.requestFocus();
        assertTrue(input.hasFocus());
        ((View) pager.getParent().getParent()).performClick(); // the pages' container
        assertFalse(input.hasFocus());
        // Undoes the touch mode set at the start of this test.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }
}
