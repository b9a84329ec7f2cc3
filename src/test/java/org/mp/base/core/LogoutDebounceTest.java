package org.mp.base.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.dao.login.LoginActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.event.LogoutEvent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.data.UserManager;
import server.TestServerRule;

/**
 * A LogoutEvent (as the SDK's connection listener posts it) logs the user out through
 * MPApplication and opens the log-in screen; a second one within 2 s is refused, so a burst of
 * events logs out once and leaves a user who logged in again in between signed in. Once the
 * logout has settled (3 s), the next event logs out again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutDebounceTest {

    private static void logIn(long uin) {
        User me = new User();
        me.uin = uin;
        me.nickName = "Kai";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        assertTrue(UserManager.isLoggedIn());
    }

    private static Intent nextScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSecondLogoutWithinTwoSecondsIsRefused() {
        while (nextScreen() != null) {
            // screens asked for at the start
        }
        logIn(7201L);
        EventBus.getDefault().post(new LogoutEvent());
        assertFalse(UserManager.isLoggedIn());
        Intent login = nextScreen();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // logged in again; a second event 1 s later is refused
        logIn(7202L);
        sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EventBus.getDefault().post(new LogoutEvent());
        assertTrue(UserManager.isLoggedIn());
        assertEquals(7202L, UserManager.getInstance().getUin());
        assertNull(nextScreen());

        // settled: the next event logs out again. The debounce reads the wall clock and the
        // settling is posted on the main looper, so both move on by 3 s
        sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EventBus.getDefault().post(new LogoutEvent());
        assertFalse(UserManager.isLoggedIn());
        login = nextScreen();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
