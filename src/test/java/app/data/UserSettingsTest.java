package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
}
