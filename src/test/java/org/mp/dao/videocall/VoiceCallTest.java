package org.mp.dao.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPPrivateChatRpc;
import org.lanvizo.xlnet.XLNotificationObject;
import org.mp.business.event.MPChatEvent;
import org.mp.business.event.VoiceChatEvent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.call.CallManager;
import app.data.UserManager;
import server.TestServerRule;

/**
 * A voice call as VoiceCallService runs it for the call screens, with the other user as a second
 * client of the server: a call to the app's user (its notice from the socket) rings, answering joins
 * the call's channel, where the voice-call SDK finds the caller, so the call connects; a call that the
 * app places rings at the other user's, whose answer connects it; either side's hang-up ends it with
 * its length in the chat; unanswered, a call ends after a minute.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @Rule
    public TestServerRule rule = new TestServerRule();

    public static class Events {
        final List<Integer> call = Collections.synchronizedList(new ArrayList<>());
        final List<Integer> chat = Collections.synchronizedList(new ArrayList<>());
        final List<MPChatEvent> messages = Collections.synchronizedList(new ArrayList<>());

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
    public void callsRingAtTheOtherSideAnsweringConnectsAndAnUnansweredCallTimesOut() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000033");
        long alice = rule.logIn("13800000034");
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        UserManager.getInstance().setVoiceChatNotice(true); // in-app call notices on
        Events events = new Events();
        EventBus.getDefault().register(events);

        // bob calls: the server's notice reaches the app over the socket, its broadcast reaches the
        // call receiver, which starts the service; the service rings with the call screen
        MPPrivateChatRpc.StartPrivateAudioCallResp call = MPPrivateChatRpc.StartPrivateAudioCallResp.parseFrom(
                bob.post(MPPrivateChatRpc.StartPrivateAudioCallReq.newBuilder().setDestId(alice).setVersion(1).build()));
        assertEquals(0, call.getErrorCode());
        TestServerRule.await("the call service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertFalse(RuntimeEnvironment.getApplication().getPackageManager() // as a device resolves the receiver
                .queryBroadcastReceivers(broadcasts.get(broadcasts.size() - 1), 0).isEmpty());
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), incoming.getComponent().getClassName());
        assertEquals(call.getChannelName(), incoming.getStringExtra("channelName"));
        ServiceController<VoiceCallService> controller = Robolectric.buildService(VoiceCallService.class, incoming).create().startCommand(0, 1);
        VoiceCallService service = controller.get();
        assertTrue(service.isIncoming);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), screen.getComponent().getClassName());
        assertFalse(screen.getBooleanExtra("isOnCallView", true)); // the answer view

        // answering joins the channel, where bob is: the call connects and its timer runs; bob is told
        service.onAnswerRequested();
        TestServerRule.await("the call connected", VoiceCallService::isConnected);
        assertTrue(events.call.contains(4)); // the other user in the channel
        assertTrue(events.chat.contains(7)); // the call screen shows the timer
        assertEquals(XLNotificationObject.AnswerPrivateAudioCallNotification.constructor, callNotice(bob, alice).getMediaConstructor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.chat.contains(9)); // the timer's ticks

        // bob hangs up: the call ends with its length in the chat
        bob.post(MPPrivateChatRpc.EndPrivateAudioCallReq.newBuilder().setDestId(alice)
                .setChannelKey(call.getChannelKey()).setChannelName(call.getChannelName()).build());
        TestServerRule.await("the call's end", () -> shadowOf(service).isStoppedBySelf());
        assertCallRecord(events, bob.uid, VoiceCallService.CallEndReason.ChatLength);
        controller.destroy();
        assertFalse(VoiceCallService.isServiceRunning());
        EventBus.getDefault().unregister(events);

        // alice calls bob: it rings at bob's, his answer connects the call, her hang-up ends it
        Events outgoing = new Events();
        EventBus.getDefault().register(outgoing);
        CallManager.startCall(bob.uid);
        controller = Robolectric.buildService(VoiceCallService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        VoiceCallService caller = controller.get();
        TestServerRule.await("the call's channel", () -> outgoing.call.contains(2)); // the server gave the channel; joined
        assertFalse(caller.isIncoming);
        XLNotificationObject.StartPrivateAudioCallNotification ring = JSON.parseObject(callNotice(bob, alice).getMsgPreContent(),
                XLNotificationObject.StartPrivateAudioCallNotification.class);
        assertEquals(alice, ring.destId);
        assertEquals(1, ring.audioStatus);
        assertFalse(VoiceCallService.isConnected());
        bob.post(MPPrivateChatRpc.AnswerPrivateAudioCallReq.newBuilder().setDestId(alice)
                .setChannelKey(ring.channelKey).setChannelName(ring.channelName).build());
        TestServerRule.await("the call connected", VoiceCallService::isConnected);
        assertTrue(outgoing.chat.contains(7));
        caller.onPhoneCallState(false);
        assertEquals(XLNotificationObject.EndPrivateAudioCallNotification.constructor, callNotice(bob, alice).getMediaConstructor());
        assertCallRecord(outgoing, bob.uid, VoiceCallService.CallEndReason.ChatLength);
        controller.destroy();
        EventBus.getDefault().unregister(outgoing);

        // a call that bob doesn't answer ends after a minute
        Events unanswered = new Events();
        EventBus.getDefault().register(unanswered);
        CallManager.startCall(bob.uid);
        controller = Robolectric.buildService(VoiceCallService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        TestServerRule.await("the call's channel", () -> unanswered.call.contains(2));
        assertTrue(unanswered.chat.contains(6)); // ringing the other side
        assertEquals(XLNotificationObject.StartPrivateAudioCallNotification.constructor, callNotice(bob, alice).getMediaConstructor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(unanswered.call.contains(3)); // left the channel
        assertCallRecord(unanswered, bob.uid, VoiceCallService.CallEndReason.OtherNoAnswer);
        assertEquals(XLNotificationObject.TimeOutPrivateAudioCallNotification.constructor, callNotice(bob, alice).getMediaConstructor());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceCallService.class), controller.get().onBind(screen));
        ActivityController<VoiceCallActivity> callScreen = Robolectric.buildActivity(VoiceCallActivity.class, screen).setup();
        callScreen.get().setOnCallView(true); // as answering turns it: the call screen shows its hang-up button
        shadowOf(Looper.getMainLooper()).idle();
        ImageView hangUp = callScreen.get().findViewById(com.mindmatrix.mp.R.id.img_shutdown);
        assertTrue(hangUp.isShown() && hangUp.getWidth() > 0 && hangUp.getHeight() > 0 && hangUp.getDrawable() != null);
        controller.destroy();
        EventBus.getDefault().unregister(unanswered);
    }

    /** The one call record in the chat with the user: why the call ended. */
    private static void assertCallRecord(Events events, long dialogId, VoiceCallService.CallEndReason reason) {
        List<LMessage> records = new ArrayList<>();
        for (MPChatEvent event : events.messages) {
            for (LMessage m : (List<LMessage>) event.getObj()) {
                if (event.getDialogId() == dialogId && m.mediaConstructor == ACMediaObject.VoiceChat.constructor) {
                    records.add(m);
                }
            }
        }
        assertEquals(1, records.size());
        assertEquals(reason.id, JSON.parseObject(records.get(0).mediaAttribute, ACMediaObject.VoiceChat.class).stringId);
    }

    /** The next call notice (StartPrivateAudioCallNotification and the others) that the peer got from the user. */
    private static ACRpcStructure.DialogMessage callNotice(TestServerRule.Peer peer, long from) throws Exception {
        ACRpcStructure.DialogMessage m;
        do {
            m = peer.next(from, true);
        } while ((m.getMediaConstructor() & 0xfffffff0) != 0x60010000); // not a receipt
        return m;
    }
}
