package org.mp.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.LaunchActivity;
import org.mp.dao.contacts.view.AddFriendActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.DialogCache;
import app.data.UserManager;
import server.TestServerRule;

/**
 * A tapped push notice (MPPushReceiverActivity) opens its chat or the friend requests directly only
 * while a user is logged in, the dialog list is loaded and the app runs; otherwise it goes through
 * LaunchActivity with the target as extras. A dialogId of 0 always leads to the plain launch page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    private static Intent push(long dialogId) {
        return new Intent(RuntimeEnvironment.getApplication(), MPPushReceiverActivity.class).putExtra("dialogId", dialogId);
    }

    /** Taps the push and returns the one screen that the receiver asked for; the receiver closes. */
    private static Intent tap(Intent push) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for before
        }
        ActivityController<MPPushReceiverActivity> receiver = Robolectric.buildActivity(MPPushReceiverActivity.class, push).setup();
        assertTrue(receiver.get().isFinishing());
        Intent next = shadowOf(receiver.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aTappedPushOpensItsTargetOnlyWhenTheUserAndDialogsAreThere() {
        // no stored user: through the launch page, with the target as extras
        Intent started = tap(push(20003L).putExtra("conversationType", 2).putExtra("guildID", 77L)
                .putExtra("chatWindowType", 3).putExtra("requestAddFriends", true));
        assertOpens(LaunchActivity.class, started);
        assertEquals(20003L, started.getLongExtra("dialogId", 0));
        assertEquals(2, started.getIntExtra("conversationType", 0));
        assertEquals(77L, started.getLongExtra("guildID", 0));
        assertTrue(started.getBooleanExtra("requestAddFriends", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a logged-in user with a loaded dialog list
        User me = new User();
        me.uin = 7101L;
        me.nickName = "Ada";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);
        // the dialog list not loaded yet: through the launch page
        started = tap(push(20003L));
        assertOpens(LaunchActivity.class, started);
        assertEquals(20003L, started.getLongExtra("dialogId", 0));
        LDialog dialog = DialogCache.getInstance().loadTempDialog(20003L);
        dialog.isShow = true;
        DialogCache.getInstance().persistDialog(dialog);
        assertFalse(DialogCache.getInstance().getAllDialogs().isEmpty());

        // the chat itself, with the push's type, guild and window
        started = tap(push(20003L).putExtra("conversationType", 2).putExtra("guildID", 77L).putExtra("chatWindowType", 3));
        assertOpens(MPChatActivity.class, started);
        assertEquals(20003L, started.getLongExtra("dialogId", 0));
        assertEquals(2, started.getIntExtra("conversationType", 0));
        assertEquals(77L, started.getLongExtra("guildID", 0));
        assertEquals(3, started.getIntExtra("chatWindowType", 0));
        // an open chat screen is reused for the new push, not stacked twice
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // missing extras: a one-to-one chat in the default window
        started = tap(push(20004L));
        assertOpens(MPChatActivity.class, started);
        assertEquals(1, started.getIntExtra("conversationType", 0));
        assertEquals(1, started.getIntExtra("chatWindowType", 0));
        assertEquals(0L, started.getLongExtra("guildID", -1));

        // a friend request
        started = tap(push(20005L).putExtra("requestAddFriends", true));
        assertOpens(AddFriendActivity.class, started);
        assertEquals(20005L, started.getLongExtra("dialogId", 0));
        assertTrue(started.getBooleanExtra("requestAddFriends", false));

        // dialogId 0: the plain launch page, even when logged in
        started = tap(push(0L).putExtra("requestAddFriends", true));
        assertOpens(LaunchActivity.class, started);
        assertFalse(started.hasExtra("dialogId"));

        // the app not running: through the launch page again
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>(manager.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = RuntimeEnvironment.getApplication().getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(background));
        started = tap(push(20003L).putExtra("conversationType", 2));
        assertOpens(LaunchActivity.class, started);
        assertEquals(20003L, started.getLongExtra("dialogId", 0));
        assertEquals(2, started.getIntExtra("conversationType", 0));

        // running again, but logged out with the dialog list still loaded: through the launch page
        shadowOf(manager).setProcesses(running);
        assertOpens(MPChatActivity.class, tap(push(20003L)));
        UserManager.getInstance().logout();
        assertFalse(DialogCache.getInstance().getAllDialogs().isEmpty());
        started = tap(push(20003L).putExtra("guildID", 78L));
        assertOpens(LaunchActivity.class, started);
        assertEquals(78L, started.getLongExtra("guildID", 0));
    }
}
