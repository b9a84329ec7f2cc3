package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.net.socket.XLSecureMessage;
import com.teldetix.aclib.foundation.net.socket.handler.FrameDecoder;
import com.teldetix.aclib.foundation.net.socket.handler.FrameEncoder;
import com.teldetix.aclib.pro.ACMPClassStore;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACGroupChatRpc;
import com.teldetix.aclib.proto.ACLoginRpc;
import com.teldetix.aclib.proto.ACNetworkMessage;
import com.teldetix.aclib.proto.ACPrivateChatRpc;
import com.teldetix.aclib.proto.ACRpcStructure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvizo.mpnet.MPGroupChatRpc;
import org.lanvizo.mpnet.MPLoginRpc;
import org.lanvizo.mpnet.MPUserRpc;
import org.mp.foundation.net.http.HttpFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

import java.nio.charset.StandardCharsets;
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
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import app.net.ProtobufCommandMapper;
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
import okhttp3.RequestBody;

/**
 * Two users log in to the stand-in server over the app's HTTP stack (HttpFactory, ApiService,
 * BaseInterceptor's Authorization header, the command ids of ProtobufCommandMapper) with the code
 * the server "sends", then over the socket with the client's FrameEncoder/FrameDecoder, the
 * handshake steps of HandshakeModel, AESCryptor and ACMPClassStore; a message from one arrives at
 * the other through the new-message push and GetNewMessage, and decrypts under the dialog key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInServerTest {

    private StandInServer server;
    private EventLoopGroup group;
    private Context context;

    @Before
    public void setUp() throws Exception {
        if (Security.getProvider("SC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        server = StandInServer.start(0);
        server.applyKeyProperties();
        group = new NioEventLoopGroup(2);
        context = RuntimeEnvironment.getApplication();
        HttpFactory.init(context);
    }

    @After
    public void tearDown() {
        group.shutdownGracefully();
        server.stop();
    }

    // ---- HTTP, as UniversalHttpManager sends it ----

    private byte[] post(GeneratedMessageLite req, String authToken) {
        context.getSharedPreferences("Params", Context.MODE_PRIVATE).edit()
                .putString("user.auth.token", authToken == null ? "" : authToken).commit();
        JSONObject json = new JSONObject();
        json.put("commandId", ProtobufCommandMapper.getCommandId(req.getClass().getSimpleName()));
        json.put("byteArr", req.toByteArray());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        try {
            return HttpFactory.getInstance().API(server.baseUrl()).sendUniversalProtobufRequest(body)
                    .blockingFirst().bytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private MPLoginRpc.LoginResp logIn(String phone) throws Exception {
        MPLoginRpc.SendCodeResp sent = MPLoginRpc.SendCodeResp.parseFrom(post(MPLoginRpc.SendCodeWithSignOutStatusReq.newBuilder()
                .setPhoneNum(phone).setLangCode("86").setSmsCode("LOGIN").build(), null));
        assertEquals(0, sent.getErrorCode());
        String code = server.sentCode("+86 " + phone);
        assertNotNull(code);
        MPLoginRpc.LoginResp wrong = MPLoginRpc.LoginResp.parseFrom(post(MPLoginRpc.LoginBySmsCodeReq.newBuilder()
                .setPhoneNum(phone).setLangCode("86").setPasscode(code.equals("000000") ? "111111" : "000000").build(), null));
        assertTrue(wrong.getErrorCode() != 0);
        MPLoginRpc.LoginResp resp = MPLoginRpc.LoginResp.parseFrom(post(MPLoginRpc.LoginBySmsCodeReq.newBuilder()
                .setPhoneNum(phone).setLangCode("86").setPasscode(code).build(), null));
        assertEquals(0, resp.getErrorCode());
        assertTrue(resp.getUser().getUid() > 0);
        MPUserRpc.GetUserInfoResp info = MPUserRpc.GetUserInfoResp.parseFrom(post(MPUserRpc.GetUserInfoReq.newBuilder().build(), resp.getAuthToken()));
        assertEquals(resp.getUser().getUid(), info.getUser().getUid());
        assertEquals(server.baseUrl(), info.getUser().getChatUrl());
        return resp;
    }

    // ---- the socket, as com.teldetix.aclib.net does it ----

    private final class Client {
        final BlockingQueue<XLSecureMessage> in = new LinkedBlockingQueue<>();
        Channel channel;
        String aesKey;
        String aesIv;
        long seq = 1000;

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

        /** The next frame with the command id; its body as the class store parses it. */
        <T> T receive(int cmdId, boolean encrypted) throws Exception {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                XLSecureMessage msg = in.poll(200, TimeUnit.MILLISECONDS);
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

        <T> T call(int cmdId, GeneratedMessageLite req) throws Exception {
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
                    Base64.getDecoder().decode(System.getProperty("aclib.gateway.rsaKeys"))));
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
                    .decodePoint(Base64.getDecoder().decode(System.getProperty("aclib.gateway.ecKeys"))), spec)));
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

        long signIn(String chatToken) throws Exception {
            send(0x30011011, 0, ACLoginRpc.AuthSignIn2TokenReq.newBuilder().setDeviceType(1).setToken(chatToken).build(), true);
            ACLoginRpc.AuthSignIn2TokenResp resp = receive(0x30018011, true);
            assertEquals(0, resp.getErrorCode());
            return resp.getUser().getUid();
        }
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

    @Test
    public void aMessageFromOneUserArrivesAtTheOther() throws Exception {
        MPLoginRpc.LoginResp alice = logIn("13800000001");
        MPLoginRpc.LoginResp bob = logIn("13800000002");
        long aliceUid = alice.getUser().getUid();
        long bobUid = bob.getUser().getUid();

        Client a = new Client();
        a.connect();
        a.handshake();
        assertEquals(aliceUid, a.signIn(alice.getChatToken()));
        Client b = new Client();
        b.connect();
        b.handshake();
        assertEquals(bobUid, b.signIn(bob.getChatToken()));

        ACPrivateChatRpc.GetDialogKeyResp keyA = a.call(0x6001100f, ACPrivateChatRpc.GetDialogKeyReq.newBuilder().addDestId(bobUid).build());
        ACRpcStructure.AesKeyAndIV dialogKey = keyA.getEntryMap().get(String.valueOf(bobUid));
        assertNotNull(dialogKey);
        ACPrivateChatRpc.SendPrivateChatMessageResp sent = a.call(0x60011001, ACPrivateChatRpc.SendPrivateChatMessageReq.newBuilder()
                .setDestId(bobUid).setLocalId(1)
                .setMsgPreContent(AESCryptor.encryptMsgText("hello from alice", dialogKey.getAesKey(), dialogKey.getAesIV())).build());
        assertEquals(0, sent.getErrorCode());
        assertTrue(sent.getMsgId() > 0);

        ACPrivateChatRpc.NewMessageNotificationResp notice = b.receive(0x60018000, true);
        assertEquals(1, notice.getSeqno());
        ACPrivateChatRpc.GetNewMessageResp news = b.call(0x60011009, ACPrivateChatRpc.GetNewMessageReq.newBuilder().setOffset(0).setRows(20).build());
        ACRpcStructure.DialogMessageList list = news.getMsgMap().get(String.valueOf(aliceUid));
        assertNotNull(list);
        ACRpcStructure.DialogMessage m = list.getDialogMessage(0);
        assertEquals(sent.getMsgId(), m.getMsgId());
        assertEquals(aliceUid, m.getSrcId());

        ACPrivateChatRpc.GetDialogKeyResp keyB = b.call(0x6001100f, ACPrivateChatRpc.GetDialogKeyReq.newBuilder().addDestId(aliceUid).build());
        ACRpcStructure.AesKeyAndIV bobsKey = keyB.getEntryMap().get(String.valueOf(aliceUid));
        assertEquals("hello from alice", AESCryptor.decryptMsgText(m.getMsgPreContent(), bobsKey.getAesKey(), bobsKey.getAesIV()));

        ACPrivateChatRpc.SendPrivateChatReadAckResp read = b.call(0x60011017, ACPrivateChatRpc.SendPrivateChatReadAckReq.newBuilder()
                .addChatMessage(ACPrivateChatRpc.ChatMessage.newBuilder().setDestId(aliceUid).addMsgId(m.getMsgId())).build());
        assertEquals(0, read.getErrorCode());
        ACPrivateChatRpc.NewMessageNotificationResp ackNotice = a.receive(0x60018000, true);
        assertEquals(1, ackNotice.getSeqno());

        MPGroupChatRpc.CreateGroupChatDialogResp group = MPGroupChatRpc.CreateGroupChatDialogResp.parseFrom(post(
                MPGroupChatRpc.CreateGroupChatDialogReq.newBuilder().addMemberUid(bobUid).build(), alice.getAuthToken()));
        assertEquals(0, group.getErrorCode());
        assertTrue(group.getGroupId() > 10_000_000_000L);
        ACGroupChatRpc.SendGroupChatMessageResp groupSent = a.call(0x60021008, ACGroupChatRpc.SendGroupChatMessageReq.newBuilder()
                .setGroupId(group.getGroupId()).setLocalId(2).setMsgPreContent("sealed text").build());
        assertEquals(0, groupSent.getErrorCode());
        ACPrivateChatRpc.NewMessageNotificationResp groupNotice = b.receive(0x60018000, true);
        ACPrivateChatRpc.GetNewMessageResp groupNews = b.call(0x60011009, ACPrivateChatRpc.GetNewMessageReq.newBuilder()
                .setOffset(news.getOffset()).setRows(20).build());
        assertEquals(groupNotice.getSeqno(), groupNews.getSeqno());
        assertEquals(groupSent.getMsgId(), groupNews.getMsgMap().get(String.valueOf(group.getGroupId())).getDialogMessage(0).getMsgId());

        byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String url = server.baseUrl() + "chatfile/dialog/1.jpg";
        try (okhttp3.Response put = http.newCall(new okhttp3.Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), picture)).build()).execute()) {
            assertEquals(200, put.code());
        }
        try (okhttp3.Response get = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals("picture bytes", get.body().string());
        }
    }
}
