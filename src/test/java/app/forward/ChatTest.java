/*
 * Runs the chat features end to end against the server that TestServerRule provides, plus several
 * isolated checks of single cells, screens and storage steps. The long test logs one user in and
 * drives sends through MessageForwarder and the screens. It reads what a peer receives by pulling
 * messages from the server, decrypting text with the dialog's AES key and fetching media with
 * download. It also lets a peer send, then watches the app's database and the open chats list. The
 * other tests build activities or cells directly with Robolectric and assert on views, shared
 * preferences, the database or files.
 */
package app.forward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.business.receivemsg.ClearMsgLifetimeTask;
import com.teldetix.aclib.business.trade.ACDBOperationCenter;
import com.teldetix.aclib.business.trade.ACDistributionCenter;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.bean.ReferenceDialogMessage;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.trans.message.EnterChatResultConsumer;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.ui.Cells.ContactUserCell;
import org.lanvizo.ui.Cells.chat.ChatReplyLinkCell;
import org.lanvizo.ui.Cells.chat.ChatReplyLocationCell;
import org.lanvizo.ui.Cells.chat.ChatReplyVideoCell;
import org.lanvizo.ui.Cells.chat.ChatThirdImgCell;
import org.lanvizo.ui.Cells.chat.ChatVideoCell;
import org.lanvizo.ui.Cells.chat.interfaces.MsgBaseCell;
import org.mp.base.AppStart;
import org.mp.base.MainActivity;
import org.mp.base.core.MPApplication;
import org.mp.business.event.ForwardEvent;
import org.mp.dao.common.PlayVideoActivity;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.audio.AudioRecordButton;
import org.mp.dao.dialogs.view.ChatRecordDetailActivity;
import org.mp.foundation.ui.imagepicker.ImagePickerActivity;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat2.ChatMessageHelper;
import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.TestServerRule;

/**
 * Chats over the socket through the client SDK as the chat screen sends them (MessageFactory,
 * MessageForwarder, ACIMNetworkManager, ACClient): what the app's user sends arrives at the other
 * user, and what the other user sends arrives in the app, in the open chats tab too (under the
 * sender's name), whose row opens the chat, whose "+" panel opens the pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * This is the private-chat conversation code, passed wherever a call needs a conversation type
     * for a one-to-one chat.
     */
    private static final int CHAT = ACConversation.ACConversationType.Chat.getCode();

    /**
     * Its logIn call makes the app's user, and its peer calls make other users who act through the
     * server directly.
     */
    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void textsWithEmojiReadReceiptsPicturesFilesAndForwardsReachTheOtherUser() throws Exception {
        // Only alice is logged into the app; bob acts through direct server calls and receives
        // through next.
        TestServerRule.Peer bob = rule.peer("13800000042");
        long alice = rule.logIn("13800000041");
        // Sending needs a live socket, so the test waits for the client's connection before
        // anything else.
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        // This shared AES key and IV of the bob–alice dialog is used both to read what alice sends
        // and to encrypt what bob sends.
        ACRpcStructure.AesKeyAndIV key = bob.dialogKey(alice);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // the chats tab, open while the messages come and go
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rows of this list keep updating while the activity stays open, which every later
        // wait on visibleTexts relies on.
        RecyclerView list = main.findViewById(R.id.dialogs_list_view);

        // The text ends in a surrogate pair, so the round trip also checks that a multi-unit
        // character survives encryption.
        MessageForwarder.getInstance().sendMessage(MessageFactory.createBasicMessage(bob.uid, "hello bob \uD83D\uDE00", CHAT));
        // The message arrives as bob receives it, still encrypted, so it is opened with the dialog
        // key.
        ACRpcStructure.DialogMessage text = bob.next(alice, false);
        assertEquals(alice, text.getSrcId());
        assertEquals("hello bob \uD83D\uDE00", AESCryptor.decryptMsgText(text.getMsgPostContent(), key.getAesKey(), key.getAesIV()));
        // recalled, it turns into the recall notice on the sender's side too (the server's notice reaches both)
        DialogCache.getInstance().recallMessage(bob.uid, text.getMsgId(), CHAT, null);
        // The recall counts as done only when the dialog's last message keeps the same msgId but
        // its media constructor has become the recall notification.
        TestServerRule.await("the recall on the sender's side", () -> {
            LMessage recalled = ACClient.getInstance().getLastMessageByDialogId(bob.uid);
            return recalled != null && recalled.msgId == text.getMsgId() && recalled.mediaConstructor == ACXLNotificationObject.ACRecallPrivateChatMessageNotification.constructor;
        });

        // Bob sends with a raw RPC carrying alice as destination, local id 7 and text encrypted
        // with the same key. An error code of 0 is the success the next line requires.
        ACPrivateChatRpc.SendPrivateChatMessageResp sent = bob.call(0x60011001, ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder()
                .setDestId(alice).setLocalId(7).setMsgPostContent(AESCryptor.encryptMsgText("hi alice", key.getAesKey(), key.getAesIV())).build());
        assertEquals(0, sent.getErrorCode());
        // Matching on the msgId returned to bob shows that the last message is his, not the
        // earlier recalled one.
        TestServerRule.await("bob's message in the app", () -> {
            LMessage last = ACClient.getInstance().getLastMessageByDialogId(bob.uid);
            return last != null && last.msgId == sent.getMsgId();
        });
        LMessage received = ACClient.getInstance().getLastMessageByDialogId(bob.uid);
        assertEquals("hi alice", received.msgPostContent);
        String name = bob.login.getUser().getNickName();
        // The row's visible texts are name, message, time and unread count, in that order. The
        // time is not compared because it depends on the clock.
        TestServerRule.await("bob's row: his name, his message, its time and one unread", () -> {
            List<String> row = AppStart.visibleTexts(list);
            return row.size() == 4 && row.get(0).equals(name) && row.get(1).equals("hi alice") && row.get(3).equals("1");
        });
        // the SDK's read receipt (ACChatManager.ackConversationRead; no caller in the app's screens)
        ACClient.getInstance().chatManager().ackConversationRead(bob.uid);
        ACRpcStructure.DialogMessage receipt;
        // Other messages to bob may come before the receipt, so the loop skips them until one has
        // the read-acknowledgement constructor.
        do {
            receipt = bob.next(alice, true);
        } while (receipt.getMediaConstructor() != ACXLNotificationObject.SendPrivateChatReadAckNotification.constructor);
        // The receipt must name the msgId of bob's message, which ties it to that message. Its
        // content also serves as the failure message.
        assertTrue(receipt.getMsgPreContent(), receipt.getMsgPreContent().contains(String.valueOf(sent.getMsgId())));

        // A 64x48 all-red PNG is written to the cache so that the exact bytes of the file can be
        // compared after the round trip through storage.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reference is the bytes of the file on disk, the same file whose path goes into the
        // image message.
        byte[] pictureBytes = Files.readAllBytes(picture.toPath());
        MessageForwarder.getInstance().sendMessage(MessageFactory.createImageMessage(bob.uid, picture.getPath(), false, CHAT));
        ACRpcStructure.DialogMessage image = bob.next(alice, false);
        // The original picture, under originalObjectKey, must match byte for byte.
        assertArrayEquals(pictureBytes, download(bob, image, key, "originalObjectKey"));
        // The dialog's last message is now the picture alice just sent, and it is kept for the
        // forward below.
        LMessage sentPicture = ACClient.getInstance().getLastMessageByDialogId(bob.uid);

        // the chat as its row opens it: read, the row drops its count; the "+" panel's photo and file
        // buttons open the photo picker and the file chooser
        list.getChildAt(0).performClick();
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the chat marks it read, so the unread count "1" must leave the row.
        TestServerRule.await("the read row", () -> !AppStart.visibleTexts(list).contains("1"));
        // The "+" icon opens the panel whose buttons are checked next.
        chat.findViewById(R.id.plus_iv).performClick();
        TextView photo = chat.findViewById(R.id.vp_btn_2);
        TextView file = chat.findViewById(R.id.vp_btn_8);
        assertTrue(photo.isShown());
        // Comparing the labels ties the two view ids to the Photo and File buttons.
        assertEquals(Arrays.asList(chat.getString(R.string.Photo), chat.getString(R.string.File)),
                Arrays.asList(photo.getText().toString(), file.getText().toString()));
        photo.performClick();
        // The picker intent is recorded only after the click is handled, so the test waits for it
        // before taking it.
        TestServerRule.await("the photo picker", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        file.performClick();
        // The file button hands off to the system's content chooser rather than an app screen.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chat).getNextStartedActivity().getAction());

        // a file, as the chooser picks it (its result comes back to ChatFragment as 809)
        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(document.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        // No chooser can run here, so its result is delivered by calling the fragment, found by
        // its class's simple name as tag, with request code 809 and the file's URI.
        chat.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())
                .onActivityResult(809, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        // Files are fetched through the fileKey field, whereas pictures use originalObjectKey.
        assertEquals("minutes of the meeting", new String(download(bob, bob.next(alice, false), key, "fileKey"), StandardCharsets.UTF_8));

        // forwarding bob's text and the picture to carol
        TestServerRule.Peer carol = rule.peer("13800000043");
        // The list holds bob's text, then the picture, and carol must receive them in that order.
        MessageForwarder.getInstance().forwardMessages(carol.uid, new ArrayList<>(Arrays.asList(received, sentPicture)), CHAT);
        List<ACRpcStructure.DialogMessage> forwarded = Arrays.asList(carol.next(alice, false), carol.next(alice, false));
        // carol's dialog with alice has its own key, and the forwarded content opens with that
        // key.
        ACRpcStructure.AesKeyAndIV carolsKey = carol.dialogKey(alice);
        assertEquals("hi alice", AESCryptor.decryptMsgText(forwarded.get(0).getMsgPostContent(), carolsKey.getAesKey(), carolsKey.getAesIV()));
        assertArrayEquals(pictureBytes, download(carol, forwarded.get(1), carolsKey, "originalObjectKey"));
        // and merged into one record (the forward screen's mode 7), under bob's name though he is no contact
        Bundle merged = new Bundle();
        // The bundle carries the selected messages under "data", and the event names carol as
        // target, as the forward screen would send it.
        merged.putInt("mode", 7);
        merged.putParcelableArrayList("data", new ArrayList<>(Arrays.asList(received)));
        MPApplication.getInstance().dispatchForward(new ForwardEvent(merged, CHAT, carol.uid));
        // The record's messages travel as JSON inside the encrypted media attribute, each entry
        // carrying its sender's nickname.
        JSONObject record = JSON.parseObject(AESCryptor.decryptMsgText(carol.next(alice, false).getMediaAttribute(), carolsKey.getAesKey(), carolsKey.getAesIV()));
        assertEquals(name, record.getJSONArray("msgList").getJSONObject(0).getString("senderNickname"));
        // which the chats tab, still open, shows as carol's top message, her row first
        TestServerRule.await("carol's row with the record", () -> AppStart.visibleTexts(list).get(1).equals("[" + main.getString(R.string.chatRecord) + "]"));
    }

    /** The file of a media message as its receiver gets it: from storage, opened with the message's key. */
    private static byte[] download(TestServerRule.Peer peer, ACRpcStructure.DialogMessage message, ACRpcStructure.AesKeyAndIV key,
                                   String objectKeyField) throws Exception {
        // Only media messages carry the attribute parsed below.
        assertTrue(message.getMediaFlag());
        // The attribute decrypts with the dialog key to JSON giving the storage object, in the
        // field the caller names, and the file's own encryptKey.
        JSONObject media = JSON.parseObject(AESCryptor.decryptMsgText(message.getMediaAttribute(), key.getAesKey(), key.getAesIV()));
        File sealed = File.createTempFile("sealed", ".png");
        File open = File.createTempFile("open", ".png");
        // The URL is the login's file domain followed by the object key. Any status other than 200
        // fails the test.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(peer.login.getDialogFileDomain() + media.getString(objectKeyField)).build()).execute()) {
            assertEquals(200, response.code());
            Files.write(sealed.toPath(), response.body().bytes());
        }
        // The stored file is sealed again with its own key, separate from the dialog key, so
        // IsaacCipher must open it before the bytes are compared.
        IsaacCipher.decrypt(media.getString("encryptKey"), sealed, open);
        return Files.readAllBytes(open.toPath());
    }

    /** A small landscape picture gets a landscape box in the chat, as ChatImageCell sizes its bubble. */
    @Test
    public void aSmallLandscapePictureKeepsALandscapeBox() {
        // 60x50 is wider than tall, so the scaled box must stay wider than tall. The assertion
        // message shows the size that failed.
        ChatHelper.ImageSize size = ChatHelper.computeScaledSize(60, 50);
        assertTrue(size.width + "x" + size.height, size.width > size.height);
    }

    /** A video or third-party picture message whose media cannot be read shows in the chat, and a tap on it opens nothing. */
    @Test
    public void mediaThatCannotBeReadShowsAndATapOpensNothing() {
        // The activity is built but not set up, since it only serves as the cells' context.
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class).get();
        LMessage video = new LMessage();
        video.mediaConstructor = ACMediaObject.Video.constructor;
        // An empty media attribute gives the cell no media to read, which is the unreadable case.
        video.mediaAttribute = "";
        ChatVideoCell videoCell = new ChatVideoCell(chat, CHAT);
        // Binding and then tapping must both complete without throwing.
        videoCell.bindMessage(null, video, 0);
        videoCell.onContentClick(chat, 0, video);
        LMessage picture = new LMessage();
        picture.mediaConstructor = ACMediaObject.ThirdImg.constructor;
        picture.mediaAttribute = "";
        ChatThirdImgCell pictureCell = new ChatThirdImgCell(chat, CHAT);
        pictureCell.bindMessage(null, picture, 0);
        pictureCell.onContentClick(chat, 0, picture);
        // Neither tap may start any activity.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    /** A forwarded record with a picture entry that carries no picture data, and one that does, opens and lists its rows. */
    @Test
    public void aRecordWithPictureEntriesWithAndWithoutDataOpens() throws Exception {
        // The first entry has the image constructor but no attribute at all. The second has an
        // image attribute of 60x40. The third is plain text.
        ACMediaObject.ChatMsgItem picture = new ACMediaObject.ChatMsgItem();
        picture.mediaConstructor = ACMediaObject.Image.constructor;
        ACMediaObject.Image size = new ACMediaObject.Image();
        size.width = 60;
        size.height = 40;
        ACMediaObject.ChatMsgItem sized = new ACMediaObject.ChatMsgItem();
        sized.mediaConstructor = ACMediaObject.Image.constructor;
        sized.mediaAttribute = JSON.toJSONString(size);
        ACMediaObject.ChatMsgItem text = new ACMediaObject.ChatMsgItem();
        text.msgPostContent = "see the picture";
        // The screen reads the entries from the media file path for the record's file key
        // "record-1", so the JSON list is written there before the screen opens, with the same
        // dialog id 5 that the screen receives.
        File stored = new File(FileLoader.getInstance().getMediaFilePath(5L, 12, "record-1"));
        Files.write(stored.toPath(), JSON.toJSONString(Arrays.asList(picture, sized, text)).getBytes(StandardCharsets.UTF_8));
        ACMediaObject.ChatRecord record = new ACMediaObject.ChatRecord();
        record.msgDataFileKey = "record-1";
        LMessage message = new LMessage();
        message.mediaConstructor = ACMediaObject.ChatRecord.constructor;
        message.mediaAttribute = JSON.toJSONString(record);
        ChatRecordDetailActivity screen = Robolectric.buildActivity(ChatRecordDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatRecordDetailActivity.class).putExtra("dialogId", 5L).putExtra("extra", message)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_chatrecord_detail_list);
        // All three entries must get a row, including the picture without data.
        assertEquals(3, rows.getChildCount());
        assertTrue(AppStart.visibleTexts(rows).contains("see the picture"));
    }

    /** A screenshot notice that the replay still cannot send (no connection) stays stored for the next replay. */
    @Test
    public void aScreenshotNoticeThatCannotBeSentYetStaysStored() {
        // One pending notice is stored as a JSON array holding a single string.
        SharedpreferencesUtil.putString(MPApplication.appContext, "ScreenshotIds", "[\"2,123\"]");
        ChatMessageHelper.sendPendingScreenshots();
        // The first wait catches the replay having appended the notice again next to the one it
        // was replaying, so for a moment the list holds it twice.
        TestServerRule.await("the notice stored again", () -> SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", "").contains("2,123\",\"2,123"));
        // The second wait sees the duplicate gone. After that, exactly one copy must remain: the
        // notice is neither lost nor doubled.
        TestServerRule.await("the replay's end", () -> !SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", "").contains("2,123\",\"2,123"));
        assertEquals("[\"2,123\"]", SharedpreferencesUtil.getString(MPApplication.appContext, "ScreenshotIds", ""));
    }

    /** A message saved, then changed and saved again as the same object, reads back as written. */
    @Test
    public void aMessageSavedTwiceReadsBackAsWritten() {
        // Each storage test initializes the database with a different id from the other storage
        // tests.
        ACDBOperationCenter.getInstance().init(RuntimeEnvironment.getApplication(), 4404L);
        LMessage message = MessageFactory.createBasicMessage(42L, "2024", CHAT);
        ACDBOperationCenter.getInstance().insertMessageToDB(message);
        message.sendState = 2;
        // The second insert uses the same object with a changed send state, and the read by local
        // id must still return the original text.
        ACDBOperationCenter.getInstance().insertMessageToDB(message);
        assertEquals("2024", ACClient.getInstance().getMessageByLocalId(message.localId).msgPostContent);
    }

    /** Sent replies to a link, a location and a video show their send time and their sent state. */
    @Test
    public void linkLocationAndVideoRepliesShowTheirTimeAndState() {
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class).get();
        LMessage reply = new LMessage();
        reply.isOut = true;
        reply.sendState = 1;
        // With a fixed send time, the expected text comes from the same formatter call for every
        // cell.
        reply.msgSendTime = 1700000000000L;
        reply.msgPostContent = "see you here";
        // An empty reference message is enough for the reply cells to bind.
        reply.referenceMsg = new ReferenceDialogMessage();
        for (MsgBaseCell cell : Arrays.asList(new ChatReplyLinkCell(chat, CHAT), new ChatReplyLocationCell(chat, CHAT), new ChatReplyVideoCell(chat, CHAT))) {
            cell.bindMessage(null, reply, 0);
            assertEquals(LocaleTimeFormatter.formatHourMinute(reply.msgSendTime), ((TextView) cell.findViewById(R.id.tv_msg_time)).getText().toString());
            ImageView state = cell.findViewById(R.id.img_msg_state);
            // The class name in the message shows which cell lacked a state icon.
            assertTrue(cell.getClass().getSimpleName(), state.getDrawable() != null);
            // An outgoing message with send state 1 must show the sent icon in every cell.
            assertEquals(R.drawable.ic_dialog_return_send, shadowOf(state.getDrawable()).getCreatedFromResId());
        }
    }

    /** A contact row of the forward screen's list (no background of its own) draws its separator. */
    @Test
    public void aContactRowDrawsItsSeparator() {
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        ContactUserCell cell = new ContactUserCell(RuntimeEnvironment.getApplication(), false);
        cell.setSeparatorEnable(true);
        list.addView(cell);
        // A width of exactly 480 and a height of at most 200 give the cell real bounds to draw in.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        // A Canvas without a bitmap still records drawing calls in Robolectric's shadow. Exactly
        // one line means the separator was drawn once.
        Canvas canvas = new Canvas();
        list.draw(canvas);
        assertEquals(1, shadowOf(canvas).getLinePaintHistoryCount());
    }

    /** The clean-up of the dialogs that have a message lifetime removes a dialog's messages older than it, and keeps the newer. */
    @Test
    public void theLifetimeCleanUpRemovesADialogsOlderMessages() {
        ACDBOperationCenter.getInstance().init(RuntimeEnvironment.getApplication(), 4401L);
        // The dialog has a lifetime of 600000 ms (10 minutes) and is saved to both the cache and
        // the database so the clean-up can find it.
        LDialog dialog = ACDistributionCenter.getInstance().getOrCreateTempDialog(9001L);
        dialog.messageLifetime = 600_000;
        ACDistributionCenter.getInstance().syncPutDialogAndDB(dialog);
        long now = System.currentTimeMillis();
        // A message 60000 ms old lies inside the lifetime, while one 700000 ms old, about 11.7
        // minutes, lies past it. Each message's age doubles as its local id, so the two ids
        // differ.
        for (long age : new long[]{60_000, 700_000}) {
            LMessage message = new LMessage();
            message.dialogId = 9001L;
            message.localId = age;
            message.msgSendTime = now - age;
            message.msgPostContent = "sent " + age + " ms ago";
            ACDBOperationCenter.getInstance().insertMessageToDB(message);
        }
        // The task runs on the calling thread over the dialogs that the database reports as having
        // a lifetime.
        new ClearMsgLifetimeTask(ACDBOperationCenter.getInstance().getAllOnMsgLifetimeDialog()).run();
        assertEquals("sent 60000 ms ago", ACDBOperationCenter.getInstance().getLastMessageByDialogId(9001L).msgPostContent);
    }

    /** Entering a group whose clean-up is on (the server's flag) keeps the lifetime that the app holds for it. */
    @Test
    public void enteringAGroupWithCleanUpOnKeepsItsLifetime() throws Exception {
        ACDBOperationCenter.getInstance().init(RuntimeEnvironment.getApplication(), 4402L);
        LDialog group = ACDistributionCenter.getInstance().getOrCreateDialog(9002L, ACConversation.ACConversationType.GroupChat.getCode(), false);
        group.messageLifetime = 600_000;
        // The server's answer, with the member flag, the lifetime flag and the same 600000
        // lifetime, is fed straight to the consumer as a response with code 0.
        new EnterChatResultConsumer(9002L).accept(new com.teldetix.aclib.net.Response<>(0, ACGroupChatRpc.EnterGroupChatResp.newBuilder()
                .setMemberFlag(true).setGroupMessageLifetimeFlag(true).setGroupMessageLifetime(600_000).build()));
        // The value held before entering must still be in place afterwards.
        assertEquals(600_000, group.messageLifetime);
    }

    /** A sealed video whose screen is closed while it is still being opened leaves no opened copy on disk. */
    @Test
    public void aVideoClosedWhileOpeningLeavesNoOpenedCopy() throws Exception {
        // A small plain file sealed with IsaacCipher and a fixed key gives the screen a sealed
        // video to open.
        File plain = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip-plain.mp4");
        Files.write(plain.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        IsaacCipher.encrypt("0123456789abcdef0123456789abcdef", plain, video);
        // A TestScheduler holds IO work until triggerActions, so the opening runs only after the
        // screen is destroyed.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<PlayVideoActivity> screen = Robolectric.buildActivity(PlayVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                    .putExtra("videoPath", video.getPath()).putExtra("videoEncryptKey", "0123456789abcdef0123456789abcdef").putExtra("extra", new LMessage())).setup();
            // The screen goes through pause, stop and destroy before its queued IO work runs.
            screen.pause().stop().destroy();
            io.triggerActions();
        } finally {
            // Resetting in finally keeps the held scheduler from reaching later tests even when a
            // step throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // An opened copy would sit next to the video with the suffix "_dt", and it must not exist.
        assertFalse(new File(video.getPath() + "_dt").exists());
    }

    /** A voice recording cancelled while it runs gives the audio focus back. */
    @Test
    public void aCancelledVoiceRecordingGivesTheAudioFocusBack() {
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class).get();
        AudioRecordButton button = new AudioRecordButton(chat, null);
        // The button is given a parent before touch events are dispatched to it.
        new FrameLayout(chat).addView(button);
        // A down event comes first, then the long click. Idling the main looper lets work posted
        // by the click run before the cancel.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        button.cancelRecording();
        // Robolectric's AudioManager shadow keeps the last focus request that was abandoned. A
        // non-null value means the cancel gave the focus back.
        assertNotNull(shadowOf((AudioManager) chat.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusRequest());
    }
}
