package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.teldetix.aclib.aliyun.ACAliyunManager;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.net.socket.handler.FrameDecoder;
import com.teldetix.aclib.foundation.net.socket.handler.FrameEncoder;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACNetworkMessage;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.rules.ExternalResource;
import org.lanvizo.mpnet.MPLoginRpc;
import org.mp.base.AppStart;
import org.mp.base.MainActivity;
import org.mp.dao.login.InputCodeActivity;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.net.http.api.ApiService;
import org.mp.foundation.ui.widget.VerificationCodeView;
import org.mp.foundation.utils.SharedpreferencesUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import app.data.UserManager;
import app.login.LoginApi;
import app.net.ProtobufCommandMapper;
import app.ossconfig.OssConfigCenter;
import app.prefs.UserPrefs;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shared set-up of the job tests: starts the stand-in server on 127.0.0.1, points the app at it
 * through the settings that it reads (the gateway keys, http.gateway.url and SER_AR of share_data),
 * logs the app's user in through its own code screen, and gives the other side of a conversation
 * as a second device ({@link Peer}: HTTP log-in and the socket by hand).
 */
public class TestServerRule extends ExternalResource {

    public StandInServer server;
    private EventLoopGroup group;
    private final OkHttpClient http = new OkHttpClient();
    private ActivityController<InputCodeActivity> codeScreen;

    @Override
    protected void before() throws Throwable {
        if (Security.getProvider("SC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        server = StandInServer.start(0);
        server.applyKeyProperties();
        AppStart.pointAppAtServer(server);
        group = new NioEventLoopGroup(2);
        // The app fetched its storage settings at its start, before the server was up: fetch them
        // again, as the start does.
        OssConfigCenter.refreshOssConfig(true);
        await("the storage settings", () -> ACAliyunManager.getInstance().getOss() != null);
    }

    @Override
    protected void after() {
        group.shutdownGracefully();
        server.stop();
    }

    /**
     * Signs the user in as the app stores a log-in, for tests without the server: the app's socket
     * goes to this machine (a port where nothing listens), not to the addresses that the code names.
     */
    public static void signInWithoutServer(User user) {
        SharedpreferencesUtil.putString(RuntimeEnvironment.getApplication(), "SER_AR",
                AESCryptor.encryptDBText(StandInServer.socketAddressJson(9), "SER_AR"));
        UserManager.getInstance().saveCredentials("auth-token", "chat-token");
        UserManager.getInstance().login(user);
    }

    /** The first view under view (itself included) of the type, depth first; null when none. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under view (itself included) that shows the text; null when none. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The code screen for a phone of +86, opened as the log-in screen opens it (after a log-out of
     * the user signed in before, and a minute after an earlier code); it sends the code itself.
     */
    public InputCodeActivity openCodeScreen(String phone) {
        if (UserPrefs.isLoggedIn()) {
            // the socket signs in once, late, as the user logged in first; its reply stores that
            // user's uin: let it come before the next user logs in
            await("the socket's sign-in", () -> ACNettyEndpoint.getInstance().isConnectionExist());
            LoginApi.logout(false, null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // past the resend countdown of an earlier code
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens asked for before (the log-in screen that the log-out opens)
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputCodeActivity.class)
                .putExtra("key_text", phone).putExtra("key_type", 4).putExtra("key_lang_code", "86");
        codeScreen = Robolectric.buildActivity(InputCodeActivity.class, intent).setup();
        InputCodeActivity activity = codeScreen.get();
        String sent = activity.getString(com.mindmatrix.mp.R.string.sms_code_sended);
        await("the code for " + phone, () -> server.sentCode("+86 " + phone) != null && ShadowToast.showedToast(sent));
        return activity;
    }

    /** Types a code into the screen's six boxes, clearing what was typed before. */
    public static void typeCode(InputCodeActivity activity, String code) {
        VerificationCodeView view = activity.findViewById(com.mindmatrix.mp.R.id.icv);
        view.clearInputContent();
        view.getEt().setText(code);
    }

    /**
     * Logs the app in as the phone's user through the code screen, which closes once the main
     * screen is asked for (as its CLEAR_TASK does); returns the user's uid.
     */
    public long logIn(String phone) {
        InputCodeActivity activity = openCodeScreen(phone);
        typeCode(activity, server.sentCode("+86 " + phone));
        await("the main screen", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            User user = UserManager.getInstance().getUserInfo();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())
                    && user != null && phone.equals(user.phone);
        });
        shadowOf(activity).getNextStartedActivity();
        codeScreen.pause().stop().destroy();
        return UserManager.getInstance().getUin();
    }

    /** Waits until the server has the user as gone to the background (UpdateUserOnlineStatusReq false). */
    public void awaitInBackground(long uid) {
        await("the app in the background", () -> Boolean.FALSE.equals(server.store.users.get(uid).flags.get("online")));
    }

    /** A second user on its own device: logs in over HTTP with the code the server kept, then signs in on the socket. */
    public Peer peer(String phone) throws Exception {
        Peer p = new Peer();
        p.logIn(phone);
        p.connect();
        p.handshake();
        p.signIn();
        return p;
    }

    /** The other side of a conversation: the server's protocol spoken by hand (see build/PROTOCOL.md). */
    public final class Peer {
        public MPLoginRpc.LoginResp login;
        public long uid;
        final BlockingQueue<XLSecureMessage> in = new LinkedBlockingQueue<>();
        Channel channel;
        String aesKey;
        String aesIv;
        long seq = 1000;

        /** One HTTP request as the app's UniversalHttpManager sends it, under this user's token. */
        public byte[] post(GeneratedMessageLite req) throws Exception {
            JSONObject json = new JSONObject();
            json.put("commandId", ProtobufCommandMapper.getCommandId(req.getClass().getSimpleName()));
            json.put("byteArr", req.toByteArray());
            Request.Builder request = new Request.Builder().url(server.baseUrl() + ApiService.ABS_PATH_UNIVERSAL_PROTOBUF_REQUEST)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()));
            if (login != null) {
                request.header("Authorization", "Bearer " + login.getAuthToken());
            }
            try (Response response = http.newCall(request.build()).execute()) {
                assertEquals(200, response.code());
                return response.body().bytes();
            }
        }

        void logIn(String phone) throws Exception {
            MPLoginRpc.SendCodeResp sent = MPLoginRpc.SendCodeResp.parseFrom(post(MPLoginRpc.SendCodeWithSignOutStatusReq.newBuilder()
                    .setPhoneNum(phone).setLangCode("86").setSmsCode("LOGIN").build()));
            assertEquals(0, sent.getErrorCode());
            login = MPLoginRpc.LoginResp.parseFrom(post(MPLoginRpc.LoginBySmsCodeReq.newBuilder()
                    .setPhoneNum(phone).setLangCode("86").setPasscode(server.sentCode("+86 " + phone)).build()));
            assertEquals(0, login.getErrorCode());
            uid = login.getUser().getUid();
        }

        void connect() throws Exception {
            channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new FrameDecoder(), new FrameEncoder(), new SimpleChannelInboundHandler<XLSecureMessage>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, XLSecureMessage msg) {
                                    in.add(msg);
                                }
                            });
                        }
                    }).connect("127.0.0.1", server.socketPort()).sync().channel();
        }

        void send(int cmdId, long messageSeq, GeneratedMessageLite body, boolean encrypt) {
            byte[] bytes = ACNetworkMessage.SGNetworkRequest.newBuilder().setMessageSeq(messageSeq)
                    .setProtocolVersion(1).setBody(ByteString.copyFrom(body.toByteArray())).build().toByteArray();
            if (encrypt) {
                bytes = AESCryptor.encrypt(bytes, aesKey, aesIv);
            }
            channel.writeAndFlush(new XLSecureMessage(cmdId, bytes));
        }

        /** The next frame with the command id; its body as the client's class store parses it. */
        public <T> T receive(int cmdId, boolean encrypted) throws Exception {
            long end = System.currentTimeMillis() + 15_000;
            while (System.currentTimeMillis() < end) {
                XLSecureMessage msg = in.poll(100, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idle();
                if (msg == null || msg.cmdId != cmdId) {
                    continue;
                }
                byte[] bytes = encrypted ? AESCryptor.decrypt(msg.byteArray, aesKey, aesIv) : msg.byteArray;
                ACNetworkMessage.SGNetworkResponse resp = ACNetworkMessage.SGNetworkResponse.parseFrom(bytes);
                assertEquals(0, resp.getCode());
                return ACMPClassStore.Instance().deserialize(resp.getBody().toByteArray(), cmdId, null);
            }
            throw new AssertionError("no frame 0x" + Integer.toHexString(cmdId));
        }

        public <T> T call(int cmdId, GeneratedMessageLite req) throws Exception {
            send(cmdId, ++seq, req, true);
            return receive(cmdId + 0x7000, true);
        }

        void handshake() throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("ECDH", "SC");
            generator.initialize(new ECGenParameterSpec("prime256v1"), new SecureRandom());
            KeyPair keyPair = generator.generateKeyPair();
            String pubKey = Base64.getEncoder().encodeToString(((ECPublicKey) keyPair.getPublic()).getQ().getEncoded(false));
            long time = System.currentTimeMillis();
            int index = 0;
            String nonce = "n" + Long.toString(time, 36);
            String data = nonce + "|" + sha256Hex(pubKey + time + index + nonce);
            PublicKey rsa = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    Base64.getDecoder().decode(System.getProperty("aclib.gateway.rsaKeys").split(",")[0])));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsa);
            String sign = Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes()));
            send(0x10001003, 0, ACBaseRpc.HandshakeReq.newBuilder().setPubKey(pubKey).setTimestamp(time)
                    .setPubkeyIndex(index).setSign(sign).build(), false);
            ACBaseRpc.HandshakeResp resp = receive(0x10008003, false);
            assertEquals(0, resp.getErrorCode());

            ECParameterSpec spec = ECNamedCurveTable.getParameterSpec("prime256v1");
            KeyFactory ecFactory = KeyFactory.getInstance("ECDH", "SC");
            Signature verifier = Signature.getInstance("SHA1withECDSA");
            verifier.initVerify(ecFactory.generatePublic(new ECPublicKeySpec(spec.getCurve()
                    .decodePoint(Base64.getDecoder().decode(System.getProperty("aclib.gateway.ecKeys").split(",")[0])), spec)));
            verifier.update((resp.getPubKey() + resp.getNonce() + nonce).getBytes());
            assertTrue("server signature", verifier.verify(Base64.getDecoder().decode(resp.getSign())));

            KeyAgreement agreement = KeyAgreement.getInstance("ECDH", "SC");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(ecFactory.generatePublic(new ECPublicKeySpec(spec.getCurve()
                    .decodePoint(Base64.getDecoder().decode(resp.getPubKey())), spec)), true);
            String secret = hex(agreement.generateSecret());
            aesKey = secret.substring(0, 16);
            aesIv = secret.substring(secret.length() - 16);

            String confirm = Base64.getEncoder().encodeToString(AESCryptor.encrypt(
                    sha256Hex(resp.getPubKey() + resp.getNonce()).getBytes(), aesKey, aesIv));
            send(0x10001004, 0, ACBaseRpc.ConfirmHandshakeReq.newBuilder().setTimestamp(System.currentTimeMillis())
                    .setSign(confirm).build(), false);
            ACBaseRpc.ConfirmHandshakeResp confirmed = receive(0x10008004, false);
            assertEquals(0, confirmed.getErrorCode());
        }

        void signIn() throws Exception {
            send(0x30011011, 0, ACLoginRpc.AuthSignIn2TokenReq.newBuilder().setDeviceType(1).setToken(login.getChatToken()).build(), true);
            ACLoginRpc.AuthSignIn2TokenResp resp = receive(0x30018011, true);
            assertEquals(0, resp.getErrorCode());
            assertEquals(uid, resp.getUser().getUid());
        }

        /** The dialog key with another user, which seals the texts and media attributes between the two. */
        public ACRpcStructure.AesKeyAndIV dialogKey(long otherUid) throws Exception {
            ACPrivateChatRpc.GetDialogKeyResp resp = call(0x6001100f, ACPrivateChatRpc.GetDialogKeyReq.newBuilder().addDestId(otherUid).build());
            ACRpcStructure.AesKeyAndIV key = resp.getEntryMap().get(String.valueOf(otherUid));
            assertNotNull(key);
            return key;
        }

        /**
         * The next message of a dialog (a user or a group) that the server delivered, waiting for
         * the new-message push and fetching what is new: the server's notices (senderCategory 1,
         * such as read receipts) when notice is true, else the users' messages.
         */
        public ACRpcStructure.DialogMessage next(long dialogId, boolean notice) throws Exception {
            while (true) {
                for (java.util.Iterator<Object[]> it = fetched.iterator(); it.hasNext(); ) {
                    Object[] entry = it.next();
                    ACRpcStructure.DialogMessage m = (ACRpcStructure.DialogMessage) entry[1];
                    if ((Long) entry[0] == dialogId && (m.getSenderCategory() == 1) == notice) {
                        it.remove();
                        return m;
                    }
                }
                receive(0x60018000, true);
                ACPrivateChatRpc.GetNewMessageResp news = call(0x60011009, ACPrivateChatRpc.GetNewMessageReq.newBuilder()
                        .setOffset(offset).setRows(50).build());
                offset = news.getOffset();
                for (java.util.Map.Entry<String, ACRpcStructure.DialogMessageList> e : news.getMsgMap().entrySet()) {
                    for (ACRpcStructure.DialogMessage m : e.getValue().getDialogMessageList()) {
                        fetched.add(new Object[]{Long.valueOf(e.getKey()), m});
                    }
                }
            }
        }

        private final java.util.List<Object[]> fetched = new java.util.ArrayList<>();
        private long offset;
    }

    private static String sha256Hex(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes()));
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
