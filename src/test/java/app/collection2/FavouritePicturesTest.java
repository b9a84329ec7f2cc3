package app.collection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServerRule.find;
import static server.TestServerRule.findText;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mindmatrix.mp.R;
import com.teldetix.aclib.bean.ACConversation;
import com.teldetix.aclib.bean.ImageInfo;
import com.teldetix.aclib.client.ACClient;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.cryptography.IsaacCipher;
import com.teldetix.aclib.messenger.FileLoader;
import com.teldetix.aclib.pro.ACMediaObject;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.business.search.ChatRecordSearchActivity;
import org.mp.dao.collection.CollectionActivity;
import org.mp.dao.collection.CollectionDetailActivity;
import org.mp.dao.collection.CollectionImageViewActivity;
import org.mp.dao.common.browsepic.ImageGifActivity;
import org.mp.dao.dialogs.MPChatActivity;
import org.mp.dao.dialogs.view.ChatFileActivity;
import org.mp.foundation.photoViewer.DragViewActivity;
import org.mp.foundation.photoViewer.PinchImageView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.chat4.LocaleTimeFormatter;
import chat.imageviewer.ImagePageSource;
import app.data.DataRepository;
import app.forward.MessageFactory;
import app.forward.MessageForwarder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.TestServerRule;

/**
 * Favourites of pictures, from the start with the server (a class of its own: FavouritesTest signs
 * in without it): a picture the user sent opens in the viewer when tapped in the chat and is saved
 * from the chat's menu, a GIF the user sent becomes a sticker (both read the file that sending
 * stored), a picture received is saved from its viewer once that has fetched the original, and
 * each opens in the favourites' picture view.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritePicturesTest {

    private static final int CHAT = ACConversation.ACConversationType.Chat.getCode();
    /** A 1x1 GIF. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    @Rule
    public TestServerRule rule = new TestServerRule();

    @Test
    public void picturesSentAndReceivedAreSavedAndOpenInTheirViewers() throws Exception {
        TestServerRule.Peer bob = rule.peer("13800000072");
        long alice = rule.logIn("13800000071");
        TestServerRule.await("the socket", () -> ACClient.getInstance().isConnectionOk());
        FavouritesTest.Results results = new FavouritesTest.Results();
        EventBus.getDefault().register(results);
        String original = sendPicture(bob, alice, picture("blue.png", Color.BLUE));
        TestServerRule.await("bob's picture", () -> ACClient.getInstance().getLastMessageByDialogId(bob.uid) != null);

        // in the open chat alice sends a red picture and a GIF as the chat sends them, then saves
        // the picture to the favourites and the GIF as a sticker from their long-press menus
        MPChatActivity chat = Robolectric.buildActivity(MPChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), MPChatActivity.class)
                .putExtra("dialogId", bob.uid).putExtra("conversationType", CHAT)).setup().get();
        RecyclerView messages = find(chat.getWindow().getDecorView(), RecyclerView.class);
        MessageForwarder.getInstance().sendMessage(MessageFactory.createImageMessage(bob.uid, picture("red.png", Color.RED).getPath(), false, CHAT));
        bob.next(alice, false);
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wave.gif");
        Files.write(gif.toPath(), GIF);
        MessageForwarder.getInstance().sendMessage(MessageFactory.createImageMessage(bob.uid, gif.getPath(), false, CHAT));
        bob.next(alice, false);
        TestServerRule.await("the three messages, sent", () -> messages.getChildCount() == 3
                && ACClient.getInstance().getLastMessageByDialogId(bob.uid).sendState == 1);
        // a tap on the sent picture (the bubble around it takes the tap) opens it in the viewer
        View tapped = messages.getChildAt(1).findViewById(R.id.iv_chat_image_image);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        DragViewActivity opened = (DragViewActivity) open(chat, tapped, DragViewActivity.class);
        PinchImageView page = find(opened.viewPager.getChildAt(opened.viewPager.getCurrentItem()), PinchImageView.class);
        TestServerRule.await("the tapped picture", () -> page.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(1, 1));
        chooseInMenu(messages.getChildAt(1), LocaleTimeFormatter.getStringOrError("collection", R.string.collection));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.Known)).performClick(); // the first-time notice
        TestServerRule.await("the sent picture saved", () -> results.codes.size() == 1);
        assertEquals(0, results.codes.get(0));
        chooseInMenu(messages.getChildAt(2), LocaleTimeFormatter.getStringOrError("SaveExpression", R.string.SaveExpression));
        TestServerRule.await("the sticker", () -> !((List<?>) DataRepository.getInstance().observeSearch(alice, "gif_category").blockingFirst()).isEmpty());
        // a tap on the GIF opens it in its own viewer
        View gifTapped = messages.getChildAt(2).findViewById(R.id.iv_chat_image_image);
        while (!gifTapped.hasOnClickListeners()) {
            gifTapped = (View) gifTapped.getParent();
        }
        open(chat, gifTapped, ImageGifActivity.class);

        // bob's picture from the chat's pictures (chat search): its viewer fetches the original and saves it
        ChatRecordSearchActivity search = Robolectric.buildActivity(ChatRecordSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRecordSearchActivity.class).putExtra("dialogId", bob.uid)).setup().get();
        Activity pictures = open(search, search.findViewById(R.id.search_image), ChatFileActivity.class);
        RecyclerView grid = find(pictures.getWindow().getDecorView(), RecyclerView.class);
        TestServerRule.await("the chat's pictures", () -> grid.getChildCount() == 3); // a header and the two pictures
        DragViewActivity viewer = (DragViewActivity) open(pictures, grid.getChildAt(1), DragViewActivity.class);
        TestServerRule.await("the original", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return new File(FileLoader.getInstance().getMediaFilePath(bob.uid, 0, original)).exists();
        });
        find(viewer.viewPager.getChildAt(viewer.viewPager.getCurrentItem()), PinchImageView.class).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LocaleTimeFormatter.getStringRes(R.string.collection)).performClick();
        TestServerRule.await("the received picture saved", () -> results.codes.size() == 2);
        assertEquals(0, results.codes.get(1));

        // the favourites: each picture opens in the picture view with its own colours
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.listView);
        TestServerRule.await("both favourites", () -> list.getChildCount() == 2);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Activity detail = open(favourites, findClickable(list.getChildAt(i)), CollectionDetailActivity.class);
            Activity view = open(detail, FavouritesTest.findLongClickable(detail.findViewById(R.id.layout_fragment_container)), CollectionImageViewActivity.class);
            ImageView shown = view.findViewById(R.id.img);
            TestServerRule.await("the picture", () -> shown.getDrawable() instanceof BitmapDrawable);
            colours.add(((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertEquals(Set.of(Color.RED, Color.BLUE), colours);
        EventBus.getDefault().unregister(results);
    }

    /** The picture viewer, created again for a new configuration (the device turned), stays open. */
    @Test
    public void theViewerStaysOpenWhenCreatedAgain() throws Exception {
        Activity chat = Robolectric.buildActivity(MPChatActivity.class).get();
        ImageInfo info = new ImageInfo();
        info.setFileSourecPath(picture("green.png", Color.GREEN).getPath());
        DragViewActivity.launch(chat, 0, new ImagePageSource(new ArrayList<>(List.of(new ImageView(chat))), new ArrayList<>(List.of(info))));
        ActivityController<DragViewActivity> viewer = Robolectric.buildActivity(DragViewActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        viewer.recreate();
        assertFalse(viewer.get().isFinishing());
    }

    private static File picture(String name, int colour) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The peer sends a picture as the app does (the original and the thumbnail sealed in storage,
     * the attributes sealed with the dialog's key); returns the original's object key.
     */
    private static String sendPicture(TestServerRule.Peer peer, long to, File picture) throws Exception {
        String encryptKey = "0123456789abcdef0123456789abcdef";
        File sealed = File.createTempFile("sealed", ".png");
        IsaacCipher.encrypt(encryptKey, picture, sealed);
        JSONObject image = new JSONObject();
        for (String key : new String[]{"originalObjectKey", "thumbnailObjectKey"}) {
            String objectKey = "ai-hk_chat_" + System.nanoTime() + "_" + key;
            new OkHttpClient().newCall(new Request.Builder().url(peer.login.getDialogFileDomain() + objectKey)
                    .put(RequestBody.create(MediaType.parse("image/png"), Files.readAllBytes(sealed.toPath()))).build()).execute().close();
            image.put(key, objectKey);
        }
        image.put("encryptKey", encryptKey);
        image.put("extension", ".png");
        image.put("width", 64);
        image.put("height", 48);
        ACRpcStructure.AesKeyAndIV key = peer.dialogKey(to);
        ACPrivateChatRpc.SendPrivateChatMessageResp sent = peer.call(0x60011001, ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder()
                .setDestId(to).setLocalId(9).setMediaFlag(true).setMediaConstructor(ACMediaObject.Image.constructor)
                .setMediaAttribute(AESCryptor.encryptMsgText(image.toJSONString(), key.getAesKey(), key.getAesIV())).build());
        assertEquals(0, sent.getErrorCode());
        return image.getString("originalObjectKey");
    }

    /** Long-presses the message and picks the item of its menu. */
    private static void chooseInMenu(View message, String item) {
        FavouritesTest.findLongClickable(message).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (again, past the app's double-tap guard) until the screen is asked for, and creates it. */
    private static Activity open(Activity from, View view, Class<? extends Activity> screen) {
        TestServerRule.await(screen.getSimpleName(), () -> {
            view.performClick();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
