package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.db.greendao.bean.UserConfig;
import org.robolectric.RobolectricTestRunner;
import server.TestServerRule;

/**
 * Settings (notice switches, text size) are kept in the user's USER_CONFIG row: after the user
 * logs out and in again they read back as set, while the profile fields follow the new log-in. A
 * chat's own background wins over the global one for that chat alone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    private static User user(String nickName) {
        User user = new User();
        user.uin = 5150L;
        user.nickName = nickName;
        user.smallAvatarUrl = "";
        return user;
    }

    @Test
    public void settingsSurviveLoggingOutAndIn() {
        TestServerRule.signInWithoutServer(user("Ann"));
        UserConfig fresh = UserManager.getInstance().getUserConfig();
        assertTrue(fresh.noticeSwitch);
        assertEquals(0, fresh.textSize);

        UserManager.getInstance().setNoticeFlags(false, true, false);
        UserManager.getInstance().setTextSize(2);
        UserManager.getInstance().logout();
        assertNull(UserManager.getInstance().getUserConfig());

        TestServerRule.signInWithoutServer(user("Anne"));
        UserConfig config = UserManager.getInstance().getUserConfig();
        assertFalse(config.noticeSwitch);
        assertTrue(config.noticeSound);
        assertFalse(config.noticeVibrate);
        assertEquals(2, config.textSize);
        assertEquals("Anne", config.nickName);
        assertEquals(2, DataRepository.getInstance().getUserConfig(5150L).textSize);
    }

    @Test
    public void aChatBackgroundOverridesTheGlobalOneForItsDialogOnly() {
        TestServerRule.signInWithoutServer(user("Bo"));
        UserManager.getInstance().setBackground("local_background_2");
        UserManager.getInstance().setJsonBackGroup("{\"12\":\"local_background_5\"}");
        assertEquals("local_background_5", UserManager.getInstance().getBackground(12L));
        assertEquals("local_background_2", UserManager.getInstance().getBackground(13L));
        assertEquals("local_background_2", UserManager.getInstance().getBackground(0L));
    }

    @Test
    public void theEmailAndPhoneCanBeChangedRightAfterARestart() throws Exception {
        TestServerRule.signInWithoutServer(user("Cy"));
        // a new process: the user is still signed in, but no config has been read yet
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ((AtomicReference<?>) instance.get(null)).set(null);
        UserManager.getInstance().setEmail("cy@example.com");
        UserManager.getInstance().updateLangAndPhone("86", "13800000077");
        assertEquals("cy@example.com", DataRepository.getInstance().getUserConfig(5150L).email);
        assertEquals("13800000077", UserManager.getInstance().getUserConfig().phone);
        assertEquals("cy@example.com", UserManager.getStoredUser().email);
    }
}
