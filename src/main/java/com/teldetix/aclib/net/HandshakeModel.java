/*
 * Runs the client side of a two-step authenticated key exchange with the server, then supplies the
 * resulting AES key and IV, heartbeat messages and gateway address list updates. startHandshake
 * sends an ECDH public key, timestamp, key index and nonce, hashed and RSA-encrypted;
 * handleHandshakeCallback checks the server's ECDSA signature, derives the shared secret, cuts the
 * AES key and IV from it and calls confirmHandshake; handleConfirmHandshakeCallback completes the
 * exchange. Progress lives in the volatile authStatus, which the reply handlers move forward or to
 * failure and isHandshakeTimeout moves to timeout after six seconds. The key fields are shared
 * across these steps, so each reply handler must run after the request that filled priKey and
 * nonce.
 */
package com.teldetix.aclib.net;

import android.text.TextUtils;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.net.socket.XLConstant;
import com.teldetix.aclib.foundation.net.socket.address.SmartAddress;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddress;
import com.teldetix.aclib.foundation.net.socket.address.SocketAddressManager;
import com.teldetix.aclib.foundation.net.socket.interfaces.AbstractLayer;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.handler.MsgHandler;
import com.teldetix.aclib.proto.ACBaseRpc;
import com.teldetix.aclib.proto.ACUserRpc;

import org.mp.foundation.cryptography.CryptUtils;
import app.chat.EcdsaVerifier;
import app.chat.FileNameCodec;
import app.chat.NativeLibChecker;
import app.chat.PrefsHelper;
import app.chat.RandomStrings;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;

/**
 * Process-wide singleton; every handshake, ping and address update goes through the one instance
 * and its shared fields.
 */
public class HandshakeModel extends AbstractLayer {

    private static final String TAG = "HandshakeModel";

    /**
     * States are ordered numerically, and isHandshakeTimeout relies on that order: every value
     * from FIRST_HANDSHAKING upward except CONFIRM_HANDSHAKE_OK counts as not finished.
     */
    private static final int UNKNOWN_HANDSHAKE = 0;          /* 未经过鉴权的状态 */
    private static final int FIRST_HANDSHAKING = 1;          /* 请求鉴权中的状态 */
    private static final int FIRST_HANDSHAKE_OK = 2;         /* 完成第一次鉴权且校验结果正常；此状态下，还需要完成二次确认鉴权 */
    private static final int CONFIRM_HANDSHAKING = 3;        /* 请求二次确认鉴权的状态 */
    private static final int CONFIRM_HANDSHAKE_OK = 4;       /* 完成二次确认鉴权且校验结果正常 */
    private static final int HANDSHAKE_FAIL = 5;             /* 鉴权失败；此状态下需要重新鉴权 */
    private static final int HANDSHAKE_TIMEOUT = 6;          /* 鉴权的请求动作发出后超时未得到结果；此状态下需要重新鉴权 */

    /**
     * Shared-preferences key under which the time of the last gateway list update is persisted
     * across restarts.
     */
    private static final String LAST_GET_IP_LIST_TIME = "GETGATETIME";

    /**
     * 鉴权 单例access
     */
    public static class Holder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and JVM class
         * initialisation makes that construction happen once.
         */
        static final HandshakeModel INSTANCE = new HandshakeModel();
    }

    public static HandshakeModel getInstance() {
        return Holder.INSTANCE;
    }

    private HandshakeModel() {
        // Restores the persisted update time; when none is stored the current time is used, so a
        // first run counts as just updated.
        lastGetIpListTime = PrefsHelper.getLong(NativeLibChecker.InstanceHolder.INSTANCE.getContext(), LAST_GET_IP_LIST_TIME, System.currentTimeMillis());
    }

    @Override
    public int getLayer() {
        return 0;
    }

    /**
     * 鉴权状态机
     */
    private volatile int authStatus = UNKNOWN_HANDSHAKE;

    /**
     * Both are 16-character slices of the hex-encoded ECDH secret, set in handleHandshakeCallback
     * and used by genConfirmHandshake.
     */
    private String authKey = "";                            /* AES加密key */
    private String authKeyIV = "";                          /* AES加密vi */

    /**
     * 基本数据准备
     */
    private String priKey = "";
    private String pubKey = "";
    private String srvPubKey = "";
    private String nonce = "";
    private String srvNonce = "";
    /* 按当前时间选取的公钥索引 */
    private byte localKeyPos = (byte) (System.currentTimeMillis() % XLConstant.PUBLICKEYS.size());

    /**
     * authStartTime is stamped by startHandshake and is the reference point for the six-second
     * timeout.
     */
    private long authStartTime = 0L;
    private long authEndTime = 0L;

    /**
     * Incremented before use, so the first heartbeat carries id 101.
     */
    private AtomicLong pingId = new AtomicLong(100L);

    private volatile boolean isPing = false;

    private volatile long lastGetIpListTime;

    private volatile AtomicBoolean isUpdateIpList = new AtomicBoolean(false);

    /**
     * Full reset: drops the state, every key and nonce and the ping flag, whereas
     * resetHandShakeStatus only resets the state.
     */
    public void clearAuthArgs() {
        authStatus = UNKNOWN_HANDSHAKE;
        authKey = "";
        authKeyIV = "";

        priKey = "";
        pubKey = "";
        srvPubKey = "";

        nonce = "";
        srvNonce = "";

        resetPingState();
    }

    /**
     * Calling this can itself switch a stalled handshake to HANDSHAKE_TIMEOUT through
     * isHandshakeTimeout.
     */
    public boolean isNeedHandshake() {
        return authStatus == UNKNOWN_HANDSHAKE || authStatus == HANDSHAKE_FAIL || isHandshakeTimeout();
    }

    public boolean isHandshakeOk() {
        return authStatus == CONFIRM_HANDSHAKE_OK;
    }

    public boolean isHandshakeTimeout() {
        int status = authStatus;
        if (status == HANDSHAKE_TIMEOUT) {
            return true;
        }
        // Covers FIRST_HANDSHAKING, FIRST_HANDSHAKE_OK, CONFIRM_HANDSHAKING and HANDSHAKE_FAIL;
        // e.g. a start at time T checked at T + 6001 ms is over the limit.
        if (status >= FIRST_HANDSHAKING && status != CONFIRM_HANDSHAKE_OK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - authStartTime > 6000L) {
                // A query with a side effect: the state is switched so later checks return true
                // without reading the clock.
                authStatus = HANDSHAKE_TIMEOUT;
                return true;
            }
        }
        return false;
    }


    public String getAESKey() {
        return authKey;
    }

    public String getAuthKeyIV() {
        return authKeyIV;
    }

    /**
     * True only after handleHandshakeCallback derived the key pair of slices; clearAuthArgs
     * empties both again.
     */
    public boolean hasAESKeyAndIV() {
        return !TextUtils.isEmpty(authKey) && !TextUtils.isEmpty(authKeyIV);
    }

    /**
     * Only logs the code; no other action is taken here.
     */
    public void connectCallbackClient(int code) {
        ACLogUtil.d(TAG, "==============连接失败,code=" + code);
    }

    /**
     * ====================handshake========================
     */
    public void startHandshake() throws InterruptedException {
        // State and start time are set before sending so the timeout window covers the whole round
        // trip; callback code 0 reports the start.
        authStatus = FIRST_HANDSHAKING;
        authStartTime = System.currentTimeMillis();
        callback(0, null);
        final NetMessage req = genHandshakeReq();
        XLMessageHelper.sendNetMessage(req, new XLMessageHelper.Callback() {
            @Override
            public void onFail(Throwable e) {
                ACLogUtil.e2f(TAG, "[startHandshake] fail. req=" + req.toString(), e);

                authStatus = HANDSHAKE_FAIL;


                // 303 when the failure message mentions a connection reset by the peer, otherwise
                // the generic 301.
                int errorCode = 301;
                if (e != null) {
                    String msg = e.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("reset by peer")) {
                        errorCode = 303;
                    }
                }

                connectCallbackClient(errorCode);

                // Code 2 reports failure to the layer callback, the same code every failure path
                // in this class uses.
                callback(2, e);
            }

            @Override
            public void onSuccess() {
                // Success only means the bytes were sent; the reply is handled later by
                // handleHandshakeCallback.
                ACLogUtil.d(TAG, "[startHandshake] send ok for req=" + req.toString());
            }
        });
    }

    private void confirmHandshake() throws InterruptedException {
        // Reached only from handleHandshakeCallback after authKey and authKeyIV were set, which
        // genConfirmHandshake needs.
        authStatus = CONFIRM_HANDSHAKING;
        final NetMessage req = genConfirmHandshake();
        XLMessageHelper.sendNetMessage(req, new XLMessageHelper.Callback() {
            @Override
            public void onFail(Throwable e) {
                authStatus = HANDSHAKE_FAIL;
                ACLogUtil.e2f(TAG, "[confirmHandshake] snd fail authStartTime:" + authStartTime + " authEndTime:" + authEndTime + " req=" + req.toString(), e);
                int errorCode = 301;
                if (e != null) {
                    String msg = e.getMessage();
                    if (!TextUtils.isEmpty(msg) && msg.contains("reset by peer")) {
                        errorCode = 303;
                    }
                }

                connectCallbackClient(errorCode);

                callback(2, e);
            }

            @Override
            public void onSuccess() {
                ACLogUtil.d(TAG, "[confirmHandshake] send ok \n authStartTime:" + authStartTime + "\n authEndTime:" + authEndTime + "\n req=" + req.toString());

            }
        });
    }

    /**
     * The signed string is pubKey, then the timestamp, key index and nonce, concatenated; its
     * SHA-256 digest joined to the nonce as "nonce|digest" is RSA-encrypted with the selected
     * server key and sent as the sign field.
     */
    public NetMessage genHandshakeReq() {
        ACBaseRpc.HandshakeReq.Builder req = ACBaseRpc.HandshakeReq.newBuilder();

        try {
            StringBuffer signBuffer = new StringBuffer();
            char[] hexDigits = EcdsaVerifier.HEX_CHARS;
            /* 获取ECDH 密钥对,同时将pubkey放入数据包 */
            KeyPairGenerator generator = KeyPairGenerator.getInstance("ECDH", "SC");
            // ECDH key pair on the prime256v1 curve from the "SC" provider; the private part is
            // kept in priKey for the later key agreement.
            generator.initialize(new ECGenParameterSpec("prime256v1"), new SecureRandom());
            KeyPair keyPair = generator.generateKeyPair();
            priKey = FileNameCodec.encode(keyPair.getPrivate().getEncoded());
            // Uncompressed point encoding, which the server side can decode the same way this
            // class decodes srvPubKey with decodePoint.
            pubKey = FileNameCodec.encode(((ECPublicKey) keyPair.getPublic()).getQ().getEncoded(false));
            req.setPubKey(pubKey);
            signBuffer.append(pubKey);

            /* 获取时间戳,同时将时间戳放入数据包 */
            long currentTime = System.currentTimeMillis();
            req.setTimestamp(currentTime);
            signBuffer.append(currentTime);

            /* 将公钥索引放入数据包 */
            req.setPubkeyIndex(localKeyPos);
            // Appended as a decimal number, so the server must rebuild the string with the same
            // index text.
            signBuffer.append((int) localKeyPos);

            /* 获取随机的nonce,并加入签名数据 */
            nonce = RandomStrings.generate(10);
            signBuffer.append(nonce);

            String sign = CryptUtils.digest(signBuffer.toString(), "SHA-256");
            // The nonce travels inside the encrypted block and is kept so the server's signature
            // over it can be checked in the reply.
            String data = nonce + "|" + sign;

            /* 用服务端RSA公钥加密签名数据 */
            String rsaPubKey = XLConstant.PUBLICKEYS.get(localKeyPos);
            RSAPublicKey publicKey;
            try {
                byte[] keyBytes = FileNameCodec.decode(rsaPubKey);
                publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            } catch (NoSuchAlgorithmException e) {
                throw new Exception("无此算法");
            } catch (InvalidKeySpecException e) {
                throw new Exception("公钥非法");
            } catch (NullPointerException e) {
                throw new Exception("公钥数据为空");
            }
            byte[] dataBytes = data.getBytes();
            byte[] encrypted;
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                encrypted = cipher.doFinal(dataBytes);
            } catch (Exception e) {
                String rsaMsg = ACLogUtil.e2f("RSAUtils", "加密失败，PublicKey: " + publicKey + " data: " + Arrays.toString(dataBytes), e);
                MonitorManager.getInstance().addReportMonitorLog("RSAUtils", rsaMsg);
                encrypted = null;
            }

            req.setSign(Base64.encode(encrypted));

            ACLogUtil.d(TAG, "[startHandshake] genHandshakeReq : \n" + req.toString() + "\n authStartTime:" + authStartTime + "\n authEndTime:" + authEndTime);
        } catch (Exception e) {
            String msg = ACLogUtil.e2f(TAG, "[startHandshake] startHandshake init rsa authKey error.\n" +
                    "[ pubKey: " + pubKey + " localKeyPos: " + localKeyPos + " nonce: " + nonce + " ]", e);
            MonitorManager.getInstance().addReportMonitorLog("loginMonitor", msg);
        }

        NetMessage msg = new NetMessage(MsgHelper.wrap(req.build()));
        msg.cmdId = 268439555;
        msg.setMessageSeq(0);
        // Sent unencrypted because the AES key and IV only exist after the server's reply.
        msg.isReqEncrypt = false;
        msg.uin = ACUserConfigurationCenter.getInstance().getClientUserUin();
        return msg;
    }

    /**
     * Returns the ECDSA check result, set back to false only when key agreement yields no secret;
     * state changes and failure callbacks happen here too.
     */
    public boolean handleHandshakeCallback(ACBaseRpc.HandshakeResp resp) throws InterruptedException {
        boolean isRrror = false;

        // The reply must carry error code 0 and a non-empty nonce and public key, otherwise the
        // handshake fails at once.
        if (resp != null && resp.getErrorCode() == 0 && !TextUtils.isEmpty(resp.getNonce())
                && !TextUtils.isEmpty(resp.getPubKey())) {
            srvPubKey = resp.getPubKey();
            srvNonce = resp.getNonce();
            StringBuffer signBuffer = new StringBuffer();


            // The server signs its public key, its nonce and the client nonce from the request,
            // which ties the reply to that request.
            signBuffer.append(srvPubKey).append(srvNonce).append(nonce);
            String rsaOldPubKey = XLConstant.EC_PUBLICKEYS.get(localKeyPos);
            isRrror = EcdsaVerifier.verifySignature(FileNameCodec.decode(rsaOldPubKey), signBuffer.toString().getBytes(), FileNameCodec.decode(resp.getSign()));
            if (isRrror) {
                authStatus = FIRST_HANDSHAKE_OK;
                /* 用本地私钥和服务端公钥做ECDH，得到共享密钥 */
                byte[] privateKeyBytes = FileNameCodec.decode(priKey);
                byte[] publicKeyBytes = FileNameCodec.decode(srvPubKey);
                byte[] secret;
                try {
                    KeyAgreement agreement = KeyAgreement.getInstance("ECDH", "SC");
                    // The private key is rebuilt from its PKCS#8 bytes and the server point is
                    // decoded on the same curve before one agreement phase.
                    agreement.init(KeyFactory.getInstance("ECDH", "SC").generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes)));
                    KeyFactory keyFactory = KeyFactory.getInstance("ECDH", "SC");
                    ECParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec("prime256v1");
                    agreement.doPhase(keyFactory.generatePublic(new ECPublicKeySpec(parameterSpec.getCurve()
                            .decodePoint(publicKeyBytes), parameterSpec)), true);
                    secret = agreement.generateSecret();
                } catch (Exception e) {
                    String ecdhMsg = ACLogUtil.e2f("ECDH_BC", "doECDH error. dataPub: " + Arrays.toString(publicKeyBytes), e);
                    MonitorManager.getInstance().addReportMonitorLog("ECDH_BC", ecdhMsg);
                    secret = null;
                }
                // A P-256 agreement gives 32 bytes, which become 64 hex characters.
                if (secret != null && secret.length > 0) {
                    /* 共享密钥转为十六进制字符串 */
                    char[] hexChars = new char[secret.length * 2];
                    for (int i = 0; i < secret.length; i++) {
                        byte b = secret[i];
                        int pos = i * 2;
                        char[] hexDigits = EcdsaVerifier.HEX_CHARS;
                        // High nibble then low nibble; for byte 0xAB the indexes are 10 and 11.
                        hexChars[pos] = hexDigits[(b & 0xff) >>> 4];
                        hexChars[pos + 1] = hexDigits[b & 0xf];
                    }
                    String authKey = new String(hexChars);
                    /* 准备用于AES加密的Key/IV */
                    if (!TextUtils.isEmpty(authKey) && authKey.length() > 16) {
                        int key_len = authKey.length();
                        this.authKey = authKey.substring(0, 16);
                        this.authKeyIV = authKey.substring(key_len - 16);
                        ACLogUtil.d(TAG, "[handshakeCallback] check ok resp=" + resp);
                        // Only this path advances to the second step.
                        confirmHandshake();
                    } else {
                        ACLogUtil.e2f(TAG, "[handshakeCallback] check fail resp=" + resp);
                        authStatus = HANDSHAKE_FAIL;
                        callback(2, resp);
                    }
                } else {
                    ACLogUtil.e2f(TAG, "[handshakeCallback] ecdh fail resp=" + resp);
                    isRrror = false;
                    authStatus = HANDSHAKE_FAIL;
                    callback(2, resp);
                }
            } else {
                ACLogUtil.e2f(TAG, "[handshakeCallback] check fail resp=" + resp);
                authStatus = HANDSHAKE_FAIL;
                callback(2, resp);
            }

        } else {
            // A non-null reply with a non-zero code has that code passed to connectCallbackClient
            // before the failure callback.
            ACLogUtil.e2f(TAG, "[handshakeCallback] check fail resp=" + resp);
            if (resp != null) {
                connectCallbackClient(resp.getErrorCode());
            }
            authStatus = HANDSHAKE_FAIL;
            callback(2, resp);
        }

        return isRrror;
    }

    /**
     * Proves the client derived the same key: SHA-256 of srvPubKey and srvNonce, AES-encrypted
     * with authKey and authKeyIV, then Base64-encoded; the timestamp is sent but not signed.
     */
    public NetMessage genConfirmHandshake() {
        ACBaseRpc.ConfirmHandshakeReq.Builder req = ACBaseRpc.ConfirmHandshakeReq.newBuilder();

        StringBuffer signBuffer = new StringBuffer();
        long currentTime = System.currentTimeMillis();
        req.setTimestamp(currentTime);
        signBuffer.append(srvPubKey).append(srvNonce);

        String sign = CryptUtils.digest(signBuffer.toString(), "SHA-256");

        sign = Base64.encode(AESCryptor.encrypt(sign.getBytes(), this.authKey, this.authKeyIV));
        req.setSign(sign);

        ACLogUtil.d(TAG, "[confirmHandshake] genConfirmHandshake: " + req.toString() + "\n authStartTime:" + authStartTime + "\n authEndTime:" + authEndTime);

        NetMessage msg = new NetMessage(MsgHelper.wrap(req.build()));
        msg.cmdId = 268439556;
        msg.setMessageSeq(0);
        msg.isReqEncrypt = false;
        msg.uin = ACUserConfigurationCenter.getInstance().getClientUserUin();
        return msg;
    }

    /**
     * Error code 0 marks the handshake complete and reports code 1; anything else, including a
     * null reply, fails with code 2.
     */
    public void handleConfirmHandshakeCallback(ACBaseRpc.ConfirmHandshakeResp resp_msg) throws InterruptedException {
        if (resp_msg != null && resp_msg.getErrorCode() == 0) {
            authStatus = CONFIRM_HANDSHAKE_OK;
            ACLogUtil.d(TAG, "[confirmHandshakeCallback]  check ok resp=" + resp_msg + "\n authStartTime:" + authStartTime + "\n authEndTime:" + authEndTime + "\n consume time : " + (authEndTime - authStartTime) + "ms");
            callback(1, null);
        } else {
            ACLogUtil.e2f(TAG, "[confirmHandshakeCallback] check fail resp=" + resp_msg);
            if (resp_msg != null) {
                connectCallbackClient(resp_msg.getErrorCode());
            }
            authStatus = HANDSHAKE_FAIL;
            callback(2, resp_msg);
        }
    }

    /**
     * ====================ping========================
     */

    public void resetHandShakeStatus() {
        // Leaves keys and nonces in place; only the state returns to UNKNOWN_HANDSHAKE, so
        // isNeedHandshake reports true.
        authStatus = UNKNOWN_HANDSHAKE;
    }

    public void resetPingState() {
        isPing = false;
    }


    public boolean isPinging() {
        return isPing;
    }

    /**
     * Each call consumes a new ping id; the disconnect delay is fixed at 60.
     */
    public NetMessage genPing() {
        ACBaseRpc.HeartbeatReq.Builder heartBeat = ACBaseRpc.HeartbeatReq.newBuilder();
        heartBeat.setPingId(pingId.addAndGet(1));
        heartBeat.setDisconnectDelay(60);
        NetMessage msg = new NetMessage(MsgHelper.wrap(heartBeat.build()));
        msg.cmdId = 268439553;
        msg.setMessageSeq(0);
        // Unlike the handshake messages this one is encrypted, since it is meant for an
        // established session.
        msg.isReqEncrypt = true;
        msg.uin = ACUserConfigurationCenter.getInstance().getClientUserUin();
        return msg;
    }

    public void setupPingState() {
        isPing = true;
    }

    /**
     * isPing is raised before sending and stays raised until resetPingState or clearAuthArgs runs;
     * no callback is passed, so send failures are not reported here.
     */
    public NetMessage sendPing() throws InterruptedException {
        setupPingState();
        NetMessage msg = genPing();
        ACLogUtil.d(TAG, "[sendPing] start ping:" + new Date() + " " + msg.toString());
        XLMessageHelper.sendNetMessage(msg, null);
        return msg;
    }


    /**
     * ====================ip========================
     */
    public void updateGatewayIpList(ACUserRpc.GetGatewayIpListResp resp) {
        // The update time is recorded and persisted before the reply is checked, so a failed reply
        // still counts as an update.
        resetUpdateGatewayIpList();
        lastGetIpListTime = System.currentTimeMillis();
        NativeLibChecker checker = NativeLibChecker.InstanceHolder.INSTANCE;
        PrefsHelper.putLong(checker.context, LAST_GET_IP_LIST_TIME, lastGetIpListTime);
        try {
            if (resp != null && resp.getErrorCode() == 0) {
                // Each list is replaced only when the reply carries entries, so an empty list
                // keeps the previously stored addresses.
                if (resp.getIpListCount() > 0) {
                    List<SocketAddress> ipList = getAddress(resp.getIpListList());

                    SocketAddressManager.getInstance(checker.context).updateAddressList(ipList, 0);
                }
                if (resp.getAntiDosAttackIpListCount() > 0) {
                    List<SocketAddress> antiIpList = getAddress(resp.getAntiDosAttackIpListList());


                    SocketAddressManager.getInstance(checker.context).updateAntiDosAttackIpList(antiIpList);
                }

                if (resp.getTiebaUrlCount() > 0) {
                    List<String> tiebaUrls = resp.getTiebaUrlList();
                    SocketAddressManager.getInstance(checker.context).updateEscapeDoorUrl(tiebaUrls);
                }

                if (resp.getForeignIpListCount() > 0) {
                    List<SocketAddress> ipList = getAddress(resp.getForeignIpListList());

                    SocketAddressManager.getInstance(checker.context).updateForeignIpList(ipList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MonitorManager.getInstance().addMonitorLog(TAG, e.toString());
        }
    }

    public void resetUpdateGatewayIpList() {
        isUpdateIpList.set(false);
    }


    /**
     * Entries are "host:port" strings split at the first colon; empty entries are skipped and
     * addresses failing isValid are dropped.
     */
    public static List<SocketAddress> getAddress(List<String> ipList) {
        List<SocketAddress> socketAddresses = new ArrayList<>(ipList.size());
        SocketAddress address;
        int pos;

        for (String ipPort : ipList) {
            if (!TextUtils.isEmpty(ipPort)) {
                pos = ipPort.indexOf(":");
                address = new SmartAddress(ipPort.substring(0, pos), Integer.parseInt(ipPort.substring(pos + 1)));
                if (address.isValid()) {
                    socketAddresses.add(address);
                }
            }
        }

        return socketAddresses;
    }

    public boolean isPingTimeout() {
        long currentTime = System.currentTimeMillis();
        // True when more than 60000 ms passed since the message handler's busy time; e.g. 60001 ms
        // gives true.
        return (currentTime - MsgHandler.msgBusyTime) > 60000L;
    }
}
