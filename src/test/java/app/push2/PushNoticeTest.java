package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.base.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.TestServerRule;

/**
 * The new-message push: with the app in the background, a message from another user reaches the
 * notification bar (SysMsgHandler, SysMessageListener, PushMessageTask, NotificationHelper).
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
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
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
    }
}
