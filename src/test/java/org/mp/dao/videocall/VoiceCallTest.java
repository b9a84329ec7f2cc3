package org.mp.dao.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.xlnet.XLNotificationObject;
import org.mp.business.event.MPChatEvent;
import org.mp.business.event.VoiceChatEvent;
import org.mp.foundation.db.greendao.bean.User;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.UserManager;
import server.TestServerRule;

/**
 * A voice call as VoiceCallService runs it for the call screens: an incoming call (its notice from the
 * socket) rings, answering joins the call's channel through the voice-call SDK (the engine reports the joined audio route),
 * and hanging up leaves the channel, ends the service and leaves a call record in the chat; a call
 * that the app places gets its channel from the server and, unanswered, ends after a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    public static class Events {
        final List<Integer> call = new ArrayList<>();
        final List<Integer> chat = new ArrayList<>();
        final List<MPChatEvent> messages = new ArrayList<>();

        @Subscribe
        public void on(VoiceCallEvent event) {
            call.add(event.getActionType());
        }

        @Subscribe
        public void on(VoiceChatEvent event) {
            chat.add(event.getActionType());
        }

        @Subscribe
        public void on(MPChatEvent event) {
            messages.add(event);
        }
    }

    @Test
    public void anAnsweredCallJoinsAndHangingUpEndsIt() {
        User me = new User();
        me.uin = 3003L;
        me.nickName = "Yan";
        me.smallAvatarUrl = "";
        UserManager.getInstance().saveCredentials("auth-token", "chat-token");
        UserManager.getInstance().login(me);
        Events events = new Events();
        EventBus.getDefault().register(events);

        // the call notice as the socket hands it on (in-app call notices on): its broadcast reaches the
        // call receiver, which starts the service
        UserManager.getInstance().setVoiceChatNotice(true);
        XLNotificationObject.StartPrivateAudioCallNotification notice = new XLNotificationObject.StartPrivateAudioCallNotification();
        notice.destId = 42L;
        notice.channelKey = "key-1";
        notice.channelName = "call-42-3003";
        notice.encryKey = "s3cret";
        notice.audioStatus = 1;
        notice.handleNotification(0);
        TestServerRule.await("the call service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager() // as a device resolves the receiver
                .queryBroadcastReceivers(broadcasts.get(broadcasts.size() - 1), 0).isEmpty());
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), incoming.getComponent().getClassName());
        ServiceController<VoiceCallService> controller = Robolectric.buildService(VoiceCallService.class, incoming).create().startCommand(0, 1);
        VoiceCallService service = controller.get();
        assertTrue(VoiceCallService.isServiceRunning());
        assertTrue(service.isIncoming);

        service.onAnswerRequested();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.call.contains(2)); // joined the channel
        assertEquals(1, service.getHelperState()); // the earpiece, as the engine reports it

        service.onPhoneCallState(false); // hang up
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.call.contains(3)); // left the channel
        assertTrue(events.chat.contains(4)); // the call screens are told to close
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, events.messages.size());
        assertEquals(42L, events.messages.get(0).getDialogId());
        assertEquals(1, events.messages.get(0).getActionType()); // new messages: the call record

        controller.destroy();
        assertFalse(VoiceCallService.isServiceRunning());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void aCallNobodyAnswersTimesOutAfterAMinute() {
        long bob = rule.logIn("13800000031");
        rule.logIn("13800000032");
        Events events = new Events();
        EventBus.getDefault().register(events);

        Intent outgoing = new Intent(RuntimeEnvironment.getApplication(), VoiceCallService.class)
                .putExtra("key_init_voiceCallService", true)
                .putExtra("userId", bob)
                .putExtra("isOnCallView", true);
        ServiceController<VoiceCallService> controller = Robolectric.buildService(VoiceCallService.class, outgoing).create().startCommand(0, 1);
        VoiceCallService service = controller.get();
        TestServerRule.await("the call's channel", () -> events.call.contains(2)); // the server gave the channel; joined
        assertFalse(service.isIncoming);
        assertTrue(events.chat.contains(6)); // ringing the other side

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(events.call.contains(3)); // left the channel
        assertEquals(1, events.messages.size()); // the call record: not answered
        assertEquals(bob, events.messages.get(0).getDialogId());
        controller.destroy();
        EventBus.getDefault().unregister(events);
    }
}
