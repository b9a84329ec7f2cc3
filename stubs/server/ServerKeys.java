// Stand-in for the messenger's gateway key store (server side of com.teldetix.aclib.net.HandshakeModel
// and KeyEncryption): the RSA key pair whose public half seals the client's handshake data, the P-256
// key pair whose private half signs the server's handshake answer, and the crypto steps the client
// expects of the other end (ECDH secret as lowercase hex, AES-128-CBC with its first/last 16 chars).
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ServerKeys {

    static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final KeyPair rsa;
    private final KeyPair ec;

    ServerKeys() {
        try {
            KeyPairGenerator r = KeyPairGenerator.getInstance("RSA");
            r.initialize(2048, RANDOM);
            rsa = r.generateKeyPair();
            ec = newEcPair();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the gateway keys", e);
        }
    }

    /** Value for the system property aclib.gateway.rsaKeys: Base64 of the X.509 RSA public key. */
    public String rsaKeysProperty() {
        return b64(rsa.getPublic().getEncoded());
    }

    /** Value for the system property aclib.gateway.ecKeys: Base64 of the uncompressed P-256 point. */
    public String ecKeysProperty() {
        return b64(point((ECPublicKey) ec.getPublic()));
    }

    static KeyPair newEcPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
        return g.generateKeyPair();
    }

    /** 0x04 || X || Y, 32 bytes each. */
    static byte[] point(ECPublicKey key) {
        byte[] out = new byte[65];
        out[0] = 4;
        put32(key.getW().getAffineX(), out, 1);
        put32(key.getW().getAffineY(), out, 33);
        return out;
    }

    private static void put32(BigInteger v, byte[] out, int pos) {
        byte[] b = v.toByteArray();
        int n = Math.min(b.length, 32);
        System.arraycopy(b, b.length - n, out, pos + 32 - n, n);
    }

    static PublicKey fromPoint(byte[] p) throws Exception {
        if (p.length != 65 || p[0] != 4) {
            throw new IllegalArgumentException("not an uncompressed P-256 point");
        }
        byte[] x = new byte[32];
        byte[] y = new byte[32];
        System.arraycopy(p, 1, x, 0, 32);
        System.arraycopy(p, 33, y, 0, 32);
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        params.init(new ECGenParameterSpec("secp256r1"));
        ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
        return KeyFactory.getInstance("EC").generatePublic(
                new ECPublicKeySpec(new ECPoint(new BigInteger(1, x), new BigInteger(1, y)), spec));
    }

    /** RSA/ECB/PKCS1 opening of what the client sealed with the public key. */
    byte[] rsaOpen(byte[] sealed) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return c.doFinal(sealed);
    }

    /** SHA1withECDSA (DER) under the gateway EC key, as the client's EcdsaVerifier checks it. */
    byte[] ecSign(byte[] content) throws Exception {
        Signature s = Signature.getInstance("SHA1withECDSA");
        s.initSign(ec.getPrivate());
        s.update(content);
        return s.sign();
    }

    static byte[] ecdh(PrivateKey mine, PublicKey theirs) throws Exception {
        KeyAgreement a = KeyAgreement.getInstance("ECDH");
        a.init(mine);
        a.doPhase(theirs, true);
        return a.generateSecret();
    }

    static String hex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] & 0xff) >>> 4];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] aes(int mode, byte[] data, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c.doFinal(data);
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Either alphabet, with or without padding or line breaks. */
    static byte[] unb64(String text) {
        String s = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (s.length() % 4 != 0) {
            s += "=";
        }
        return Base64.getDecoder().decode(s);
    }

    /** Random lowercase letters and digits. */
    static String randomText(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
