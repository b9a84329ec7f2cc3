/*
 * Tests run under Robolectric and drive the client's session classes directly: the handshake
 * model, a message dispatcher, the connection listener registry, a token executor manager, the
 * database helper and the speed manager. A static initializer generates one RSA and one EC gateway
 * key pair when the class loads and publishes their public halves as system properties, so they
 * are set before any test method runs. The handshake test plays the gateway with the private
 * halves. The dispatcher tests push requests built by request and then wait on the dispatcher's
 * own executor or poll its queue. The remaining tests register a listener or callback, trigger one
 * action and check what arrived.
 */
package com.teldetix.aclib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.TokenExecutor;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.TokenExecutorManager;
import com.teldetix.aclib.business.receivemsg.MsgEventExecutor.TokenRunnableFactory;
import com.teldetix.aclib.client.ConnectionStatusForwarder;
import com.teldetix.aclib.constant.ACErrorCode;
import com.teldetix.aclib.foundation.net.NetworkSpeedManager;
import com.teldetix.aclib.foundation.net.socket.ConnectState;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.interfaces.ChannelCallback;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACCmd;
import com.teldetix.aclib.trans.listener.ACConnectionListener;
import com.teldetix.aclib.trans.listener.ListenerRegistry;
import com.teldetix.aclib.trans.listener.SDKListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.wcdb.WCDBDaoHelper;
import org.mp.foundation.db.wcdb.WCDBOpenHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import app.chat.NativeLibChecker;

/**
 * Guards of the client's secure session: the handshake refuses a server answer whose signature is
 * not by the gateway key, a request that gets no answer fails with a network error after 45 s, and
 * a request queued before login goes out once login comes; a kick by another login reaches the
 * listeners as such, and an executor set aside for one token takes no other token's tasks.
 * Opening another user's database reports to its migration callback, and the speed measuring
 * starts when called right after NetworkSpeedManager.getInstance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionGuardsTest {

    /**
     * The gateway's RSA pair: the handshake test decrypts the client's sealed sign field with its
     * private half.
     */
    private static final KeyPair GATEWAY_RSA;
    /**
     * The gateway's EC pair; only its public point is published, so the forged answer signed with
     * another EC key must not verify against it.
     */
    private static final KeyPair GATEWAY_EC;

    // The gateway keys reach XLConstant through system properties read when it first loads.
    static {
        try {
            // ecPair and sign ask for the provider by the name "SC", so it has to be installed
            // before they run; the check skips adding it when a provider of that name is already
            // present.
            if (Security.getProvider("SC") == null) {
                Security.addProvider(new BouncyCastleProvider());
            }
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            // With 2048-bit RSA and PKCS#1 padding, at most 2048 / 8 - 11 = 245 bytes can be
            // sealed, which bounds the client's "nonce|digest" text.
            rsa.initialize(2048);
            GATEWAY_RSA = rsa.generateKeyPair();
            GATEWAY_EC = ecPair();
            // The RSA key goes out as the Base64 of its standard X.509 encoding, while the EC key
            // below goes out as a raw point; Base64 here is this package's own class.
            System.setProperty("aclib.gateway.rsaKeys", Base64.encode(GATEWAY_RSA.getPublic().getEncoded()));
            System.setProperty("aclib.gateway.ecKeys", point(GATEWAY_EC));
        } catch (Exception e) {
            // A key failure fails class initialization, so every test in the class errors instead
            // of running with the properties unset.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set again before each test because Robolectric creates a fresh application for each
        // test.
        NativeLibChecker.InstanceHolder.INSTANCE.context = context;
    }

    @Test
    public void handshakeRefusesAnAnswerNotSignedByTheGatewayKey() throws Exception {
        HandshakeModel model = HandshakeModel.getInstance();
        // HandshakeModel is a shared instance, so this runs before the request is generated and
        // the empty-key check at the end starts from a known state.
        model.clearAuthArgs();
        AtomicReference<Object> failed = new AtomicReference<>();
        model.registerListener(new ChannelCallback() {
            @Override public void began(int targetLayer) { }
            @Override public void onSuccess(int targetLayer) { }
            // Only the failure is recorded; the test later expects the object handed to onFail to
            // be the refused response itself.
            @Override public void onFail(int targetLayer, Object exception) { failed.set(exception); }
        });

        // The gateway's side: open the client's sealed "nonce|digest" and answer with its own
        // point and nonce, signed over server point + server nonce + client nonce.
        ACBaseRpc.HandshakeReq req = (ACBaseRpc.HandshakeReq) model.genHandshakeReq().getReqMsg().req;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, GATEWAY_RSA.getPrivate());
        // The sign field is Base64 of the RSA-sealed text; split takes a regex, hence the escaped
        // bar, and the first part is the client's nonce, e.g. "abc|xyz" gives "abc".
        String clientNonce = new String(rsa.doFinal(Base64.decode(req.getSign())), StandardCharsets.UTF_8).split("\\|")[0];
        // A throwaway pair supplies a well-formed server point; its private half is never used.
        String srvPubKey = point(ecPair());
        String srvNonce = "k3J9qLm2Zx";
        // Joined with no separators and encoded as UTF-8; the forged answer signs exactly these
        // bytes, so the signing key is the only thing wrong with it.
        byte[] signed = (srvPubKey + srvNonce + clientNonce).getBytes(StandardCharsets.UTF_8);

        // Right content, right form, but signed by a key other than the gateway's.
        ACBaseRpc.HandshakeResp forged = ACBaseRpc.HandshakeResp.newBuilder().setErrorCode(0)
                .setPubKey(srvPubKey).setNonce(srvNonce).setSign(sign(ecPair(), signed)).build();
        // A refused answer makes handleHandshakeCallback return false.
        assertFalse(model.handleHandshakeCallback(forged));
        assertSame("the failure is reported with the refused answer", forged, failed.get());
        assertEquals("no session key from a refused answer", "", model.getAESKey());
    }

    @Test
    public void requestWithNoAnswerFailsAfter45Seconds() throws Exception {
        // Each test builds its own dispatcher over the shared SocketDispatcherImpl instance and a
        // new ConnectState.
        MsgDispatcherImpl<NetMessage> dispatcher =
                new MsgDispatcherImpl<>(SocketDispatcherImpl.getInstance(), new ConnectState(context));
        long now = System.currentTimeMillis();
        AtomicReference<Response> staleResult = new AtomicReference<>();
        AtomicReference<Response> freshResult = new AtomicReference<>();
        // The two ages straddle the 45 s limit: 46 000 ms is past 45 000 and must fail, while 30
        // 000 ms is short of it and must stay queued.
        NetMessage stale = request(now - 46_000, staleResult);
        NetMessage fresh = request(now - 30_000, freshResult);

        // No channel: both wait in the queue, and the time-out check runs on the dispatcher's thread.
        dispatcher.pushMsg(stale);
        dispatcher.pushMsg(fresh);
        // An empty task is queued after the pushes and awaited for up to 10 s; the assertions
        // below rely on the pushes' work having run by the time it completes.
        dispatcher.executorService.submit(() -> { }).get(10, TimeUnit.SECONDS);

        assertNotNull("a request 46 s old has not failed", staleResult.get());
        assertEquals(ACErrorCode.NETWORK_ERROR.getErrorCode(), staleResult.get().errorCode);
        assertNull("a request 30 s old still waits", freshResult.get());
        // Only the fresh request is left, because the stale one was failed and taken out of the
        // queue.
        assertEquals(1, dispatcher.pendingTaskQueue.size());
    }

    @Test
    public void requestQueuedBeforeLoginGoesOutAfterLogin() throws Exception {
        MsgDispatcherImpl<NetMessage> dispatcher =
                new MsgDispatcherImpl<>(SocketDispatcherImpl.getInstance(), new ConnectState(context));
        dispatcher.onSuccess(0);
        dispatcher.pushMsg(request(System.currentTimeMillis(), new AtomicReference<>()));
        dispatcher.executorService.submit(() -> { }).get(10, TimeUnit.SECONDS);
        assertEquals("waits until login", 1, dispatcher.pendingTaskQueue.size());

        // The login change is posted, so the loop polls up to 50 times at 100 ms (5 s in all) and
        // stops early once the queue is empty.
        DispatcherCommand.postDispatcherLoginChange(true);
        for (int i = 0; i < 50 && !dispatcher.pendingTaskQueue.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("still queued after login", 0, dispatcher.pendingTaskQueue.size());
    }

    /**
     * The callback stores the Response, so a null result means the request has not been answered
     * or failed yet.
     */
    private static NetMessage request(long bornTime, AtomicReference<Response> result) {
        NetMessage msg = new NetMessage(MsgHelper.wrap(ACBaseRpc.SystemCurrentTimeMillisReq.getDefaultInstance()), bornTime);
        msg.cmdId = ACCmd.CmdId.SystemCurrentTimeMillisReqCmdId.getNumber();
        msg.callback = result::set;
        return msg;
    }

    private static KeyPair ecPair() throws Exception {
        // An "ECDH" pair on prime256v1 from the SC provider; sign uses the same kind of pair for
        // ECDSA.
        KeyPairGenerator g = KeyPairGenerator.getInstance("ECDH", "SC");
        g.initialize(new ECGenParameterSpec("prime256v1"));
        return g.generateKeyPair();
    }

    /** Base64 of the uncompressed point, as both sides send their EC keys. */
    private static String point(KeyPair pair) {
        // getEncoded(false) gives the uncompressed form, 0x04 followed by X and Y, 65 bytes for a
        // 256-bit curve.
        return Base64.encode(((ECPublicKey) pair.getPublic()).getQ().getEncoded(false));
    }

    private static String sign(KeyPair pair, byte[] content) throws Exception {
        Signature s = Signature.getInstance("SHA1withECDSA", "SC");
        s.initSign(pair.getPrivate());
        s.update(content);
        return Base64.encode(s.sign());
    }

    @Test
    public void aKickByAnotherLoginReachesTheListenersAsSuch() {
        AtomicReference<Integer> code = new AtomicReference<>();
        ACConnectionListener listener = new ACConnectionListener() {
            @Override public void onDisconnected(int errorCode) { }
            @Override public void onConnecting() { }
            @Override public void onConnected() { }
            @Override public void onLogout(int c) { code.set(c); }
        };
        // The listener is added straight to the shared registry and removed in finally, so it
        // stays out of later tests even when the forwarder throws.
        ListenerRegistry.getInstance().listeners.add(listener);
        try {
            new ConnectionStatusForwarder().onChanged(SDKListener.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        } finally {
            ListenerRegistry.getInstance().listeners.remove(listener);
        }
        // If onLogout never ran, the unboxing of the null code throws NullPointerException rather
        // than failing the assertion.
        assertEquals(ACErrorCode.USER_KICKED_BY_OTHER_DEVICE.getErrorCode(), (int) code.get());
    }

    @Test
    public void anExclusiveExecutorTakesNoOtherTokensTasks() throws Exception {
        TokenExecutorManager manager = new TokenExecutorManager();
        // Two shared executors, plus one set aside for token 5.
        manager.init(2);
        TokenExecutor exclusive = manager.setExclusiveExecutor(5);
        CountDownLatch hold = new CountDownLatch(1);
        try {
            // both shared executors busy, each with a task waiting: the idle exclusive one has the shortest queue
            busy(manager.getTokenExecutor(0), hold);
            busy(manager.getTokenExecutor(0), hold);
            // Token 7 is neither token 0 nor 5, so it must land on a shared executor even though
            // the exclusive one is idle and has the shortest queue.
            assertNotSame(exclusive, manager.getTokenExecutor(7));
        } finally {
            // Opened in finally so the blocked tasks end whether or not the assertion passed and
            // no executor thread stays held.
            hold.countDown();
        }
    }

    /** One task running on the executor until hold opens, and one waiting behind it. */
    private static void busy(TokenExecutor executor, CountDownLatch hold) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        executor.submit(TokenRunnableFactory.createDefaultTokenRunnable(() -> {
            started.countDown();
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        }));
        // Waiting until the first task runs makes the second submit queue behind it; the await's
        // result is ignored, so after 10 s the test just goes on.
        started.await(10, TimeUnit.SECONDS);
        executor.submit(TokenRunnableFactory.createDefaultTokenRunnable(() -> { }));
    }

    @Test
    public void openingAnotherUsersDatabaseReportsToTheMigrationCallback() {
        AtomicReference<String> outcome = new AtomicReference<>();
        WCDBDaoHelper.getInstance().init(context, 7001L, new WCDBOpenHelper.MigrationCallback() {
            // The exception text is kept in the outcome, so a failed migration shows its cause in
            // the assertion's message.
            @Override public void migrateFailed(Exception e) { outcome.set("failed: " + e); }
            @Override public void migrateSuccess() { outcome.set("success"); }
        });
        assertEquals("success", outcome.get());
    }

    @Test
    public void speedMeasuringStartsRightAfterGetInstance() throws Exception {
        NetworkSpeedManager manager = NetworkSpeedManager.getInstance();
        manager.startCalculate();
        // the 4 s sampler is made on a pool thread once the handler takes it
        Field sampler = NetworkSpeedManager.class.getDeclaredField("runnable");
        sampler.setAccessible(true);
        for (int i = 0; i < 50 && sampler.get(manager) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("nothing measured", sampler.get(manager));
    }
}
