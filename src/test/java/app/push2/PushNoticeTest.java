package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.LaunchActivity;
import org.mp.base.MainActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import server.TestServerRule;

/**
 * The new-message push: with the app in the background, a message from another user reaches the
 * notification bar (SysMsgHandler, SysMessageListener, PushMessageTask, NotificationHelper); the tapped
 * notice opens its chat (MPPushReceiverActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestServerRule.Peer bob = rule.peer("13800000052");
        long alice = rule.logIn("13800000051");
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        // the main tabs, opened from the launcher
        ActivityController<? extends Activity> main = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LaunchActivity.class));
        assertEquals(MainActivity.class, main.get().getClass());
        main.pause().stop();
        rule.awaitInBackground(alice);

        ACRpcStructure.AesKeyAndIV key = bob.dialogKey(alice);
        ACPrivateChatRpc.SendPrivateChatMessageResp sent = bob.call(0x60011001, ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder()
                .setDestId(alice).setLocalId(1).setMsgPostContent(AESCryptor.encryptMsgText("are you there?", key.getAesKey(), key.getAesIV())).build());
        assertEquals(0, sent.getErrorCode());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestServerRule.await("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        String text = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // bob is no contact of alice's: the notice names him as the server does
        assertTrue(text, text.startsWith(bob.login.getUser().getNickName() + " "));

        // tapped after the app's process went to the cached ones, its main tabs kept: the notice goes
        // through the launch page, whose main tabs (a second one) open the chat
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo();
        cached.processName = app.getPackageName();
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(cached));
        Activity chat = open(shadowOf(shown.get(0).contentIntent).getSavedIntent()).get();
        assertEquals(MPChatActivity.class, chat.getClass());
        assertEquals(bob.uid, chat.getIntent().getLongExtra("dialogId", 0));
    }

    /**
     * Creates the screen that the intent asks for, then each screen of the app that the last one asks
     * for (a screen that finishes itself is closed); returns the last.
     */
    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> screen = null;
        for (; intent != null; intent = shadowOf(screen.get()).getNextStartedActivity()) {
            if (intent.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                if (screen.get().isFinishing()) {
                    screen.pause().stop().destroy();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return screen;
    }
}
