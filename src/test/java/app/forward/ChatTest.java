package app.forward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;
import com.teldetix.aclib.xlnet.ACXLNotificationObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.dao.dialogs.ChatFragment;
import org.mp.dao.dialogs.MPChatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.TestServerRule;

/**
 * Chats over the socket through the client SDK as the chat screen sends them (MessageFactory,
 * MessageForwarder, ACIMNetworkManager, ACClient): what the app's user sends arrives at the other
 * user, and what the other user sends arrives in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final int CHAT = ACConversation.ACConversationType.Chat.getCode();

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void textsWithEmojiReadReceiptsPicturesFilesAndForwardsReachTheOtherUser() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000042");
        long alice = rule.logIn("13800000041");
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        ACRpcStructure.AesKeyAndIV key = bob.dialogKey(alice);

        MessageForwarder.getInstance().sendMessage(MessageFactory.createBasicMessage(bob.uid, "hello bob \uD83D\uDE00", CHAT));
        ACRpcStructure.DialogMessage text = bob.next(alice, false);
        assertEquals(alice, text.getSrcId());
        assertEquals("hello bob \uD83D\uDE00", AESCryptor.decryptMsgText(text.getMsgPostContent(), key.getAesKey(), key.getAesIV()));

        ACPrivateChatRpc.SendPrivateChatMessageResp sent = bob.call(0x60011001, ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder()
                .setDestId(alice).setLocalId(7).setMsgPostContent(AESCryptor.encryptMsgText("hi alice", key.getAesKey(), key.getAesIV())).build());
        assertEquals(0, sent.getErrorCode());
        TestServerRule.await("bob's message in the app", () -> {
            LMessage last = ACClient.getInstance().getLastMessageByDialogId(bob.uid);
            return last != null && last.msgId == sent.getMsgId();
        });
        LMessage received = ACClient.getInstance().getLastMessageByDialogId(bob.uid);
        assertEquals("hi alice", received.msgPostContent);
        // the SDK's read receipt (ACChatManager.ackConversationRead; no caller in the app's screens)
        ACClient.getInstance().chatManager().ackConversationRead(bob.uid);
        ACRpcStructure.DialogMessage receipt;
        do {
            receipt = bob.next(alice, true);
        } while (receipt.getMediaConstructor() != ACXLNotificationObject.SendPrivateChatReadAckNotification.constructor);
        assertTrue(receipt.getMsgPreContent(), receipt.getMsgPreContent().contains(String.valueOf(sent.getMsgId())));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] pictureBytes = Files.readAllBytes(picture.toPath());
        MessageForwarder.getInstance().sendMessage(MessageFactory.createImageMessage(bob.uid, picture.getPath(), false, CHAT));
        ACRpcStructure.DialogMessage image = bob.next(alice, false);
        assertArrayEquals(pictureBytes, download(bob, image, key, "originalObjectKey"));
        LMessage sentPicture = ACClient.getInstance().getLastMessageByDialogId(bob.uid);

        // a file, as the chat screen's attachment panel picks it (its result comes back to ChatFragment as 809)
        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(document.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), MPChatActivity.class)
                .putExtra("dialogId", bob.uid).putExtra("conversationType", CHAT)).setup().get();
        chat.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName())
                .onActivityResult(809, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        assertEquals("minutes of the meeting", new String(download(bob, bob.next(alice, false), key, "fileKey"), StandardCharsets.UTF_8));

        // forwarding bob's text and the picture to carol
        TestServerRule.Peer carol = rule.peer("13800000043");
        MessageForwarder.getInstance().forwardMessages(carol.uid, new ArrayList<>(Arrays.asList(received, sentPicture)), CHAT);
        List<ACRpcStructure.DialogMessage> forwarded = Arrays.asList(carol.next(alice, false), carol.next(alice, false));
        ACRpcStructure.AesKeyAndIV carolsKey = carol.dialogKey(alice);
        assertEquals("hi alice", AESCryptor.decryptMsgText(forwarded.get(0).getMsgPostContent(), carolsKey.getAesKey(), carolsKey.getAesIV()));
        assertArrayEquals(pictureBytes, download(carol, forwarded.get(1), carolsKey, "originalObjectKey"));
    }

    /** The file of a media message as its receiver gets it: from storage, opened with the message's key. */
    private static byte[] download(TestServerRule.Peer peer, ACRpcStructure.DialogMessage message, ACRpcStructure.AesKeyAndIV key,
                                   String objectKeyField) throws Exception {
        assertTrue(message.getMediaFlag());
        JSONObject media = JSON.parseObject(AESCryptor.decryptMsgText(message.getMediaAttribute(), key.getAesKey(), key.getAesIV()));
        File sealed = File.createTempFile("sealed", ".png");
        File open = File.createTempFile("open", ".png");
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(peer.login.getDialogFileDomain() + media.getString(objectKeyField)).build()).execute()) {
            assertEquals(200, response.code());
            Files.write(sealed.toPath(), response.body().bytes());
        }
        IsaacCipher.decrypt(media.getString("encryptKey"), sealed, open);
        return Files.readAllBytes(open.toPath());
    }
}
