/*
 * Each test signs in its own user without a server and drives the real screens through
 * Robolectric, reading the outcome back from UserManager, DataRepository and LockScreenHelper. The
 * first test sets the password on the settings screen, lets LockScreenHelper start the lock
 * screen, and checks a wrong and then the right input on it. The second sets both passwords
 * directly and checks the destroy password and five wrong tries. The third writes the stored pause
 * time by hand to test the delay. Every input goes through type, which drains the main looper so
 * each assertion sees the handled input.
 */
package org.mp.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.dao.setting.SafePasswordActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.widget.VerificationCodeView;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.DataRepository;
import app.data.UserManager;
import app.ossconfig.LockScreenHelper;
import server.TestServerRule;

/**
 * The lock-screen password: set on the safety screen (typed twice), it makes LockScreenHelper
 * open LockScreenBySafePsdActivity; there a wrong password is refused with the tries left shown,
 * and the right one closes the lock and runs what waited for it. The destroy password opens the
 * lock too; five wrong passwords clear both passwords and log the user out. With a lock delay the
 * lock comes only once the app has been left for longer than that.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Sets the whole code at once, then runs the work the input posted to the main looper, so the
     * assertions after a call see its outcome rather than the state before it.
     */
    private static void type(VerificationCodeView view, String code) {
        view.getEt().setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSetPasswordLocksAndOnlyTheRightOneUnlocks() {
        User me = new User();
        me.uin = 7007L;
        me.nickName = "Lin";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        // A baseline before any password is set, so the later assertTrue shows that setting the
        // password is what turns the lock on.
        assertFalse(LockScreenHelper.isSafePasswordRequired());

        SafePasswordActivity settings = Robolectric.buildActivity(SafePasswordActivity.class).setup().get();
        // The click opens the code input, and the idle lets it show before it is looked up.
        settings.findViewById(R.id.lv_safe_psd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VerificationCodeView newPassword = settings.findViewById(R.id.icv);
        type(newPassword, "135790");
        // The second identical entry is the confirmation; only after it is the password stored in
        // the user config.
        type(newPassword, "135790");
        assertEquals("135790", UserManager.getInstance().getUserConfig().getSafePassword());
        assertTrue(LockScreenHelper.isSafePasswordRequired());

        // The lock screen is asked for through the application, so its intent is taken from the
        // application's started list and the activity is built from that same intent.
        LockScreenHelper.lockIfNeeded();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenBySafePsdActivity.class.getName(), started.getComponent().getClassName());
        LockScreenBySafePsdActivity lock = Robolectric.buildActivity(LockScreenBySafePsdActivity.class, started).setup().get();
        assertTrue(LockScreenHelper.isLockScreenShowing());
        boolean[] waited = {false};
        // Set while the lock shows; it must stay unrun after a wrong input and run only once the
        // right one unlocks.
        LockScreenHelper.setPendingTask(() -> waited[0] = true);

        VerificationCodeView input = lock.findViewById(R.id.edit_safe_psd);
        type(input, "111111");
        assertFalse(lock.isFinishing());
        assertEquals("", input.getInputContent());
        // One wrong try out of the five allowed leaves 5 - 1 = 4, which the description line ends
        // with.
        assertTrue(((TextView) lock.findViewById(R.id.tvDes)).getText().toString().endsWith("4"));
        assertFalse(waited[0]);
        lock.onBackPressed(); // the back key leaves the lock in place
        assertFalse(lock.isFinishing());

        type(input, "135790");
        assertTrue(lock.isFinishing());
        assertTrue(waited[0]);
    }

    @Test
    public void theDestroyPasswordUnlocksAndFiveWrongOnesLogOut() {
        User me = new User();
        me.uin = 7008L;
        me.nickName = "Mo";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        // Both passwords are set directly through UserManager, skipping the settings screen that
        // the first test uses.
        UserManager.getInstance().setSafePassword("135790");
        UserManager.getInstance().setDestroyPassword("246802");

        LockScreenBySafePsdActivity lock = Robolectric.buildActivity(LockScreenBySafePsdActivity.class).setup().get();
        type(lock.findViewById(R.id.edit_safe_psd), "246802");
        assertTrue(lock.isFinishing());

        // A new lock screen is built because the first one finished on the destroy password.
        lock = Robolectric.buildActivity(LockScreenBySafePsdActivity.class).setup().get();
        VerificationCodeView input = lock.findViewById(R.id.edit_safe_psd);
        for (int i = 0; i < 5; i++) {
            // The codes "000000" to "000004" match neither password, so each is a wrong try, and
            // the fifth one triggers the logout.
            type(input, "00000" + i);
        }
        assertFalse(UserManager.isLoggedIn());
        // Read through DataRepository by uin because the user is logged out by now; both passwords
        // must be cleared to "".
        assertEquals("", DataRepository.getInstance().getUserConfig(7008L).getSafePassword());
        assertEquals("", DataRepository.getInstance().getUserConfig(7008L).getDestroyPassword());
    }

    @Test
    public void withALockDelayTheLockWaitsThatLongAfterLeaving() {
        User me = new User();
        me.uin = 7009L;
        me.nickName = "Ren";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        UserManager.getInstance().setSafePassword("135790");
        // The delay of 5 is bracketed by pause stamps that are 4 and 6 minutes old: 4 * 60 * 1000
        // = 240000 ms should not lock, and 360000 ms should.
        UserManager.getInstance().setSafePasswordTime(5);

        long now = System.currentTimeMillis();
        // The pause time is written straight to the preferences instead of pausing an activity, so
        // the test sets exactly how long ago the app was left.
        SharedpreferencesUtil.putLong(RuntimeEnvironment.getApplication(), "last_pause", now - 4 * 60 * 1000);
        assertFalse(LockScreenHelper.isSafePasswordRequired());
        SharedpreferencesUtil.putLong(RuntimeEnvironment.getApplication(), "last_pause", now - 6 * 60 * 1000);
        assertTrue(LockScreenHelper.isSafePasswordRequired());
    }
}
