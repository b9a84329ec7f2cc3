/*
 * Handles ECDH keys through the BC provider and AES encryption keyed from byte arrays. Key pairs
 * are generated either on the named curve KEY_EC_SPEC or on the curve of a partner's X.509 public
 * key. They are returned as Base64 strings in a two-entry map. genECDHKey combines a peer public
 * key with a PKCS#8 private key into raw secret bytes.
 */
package com.teldetix.aclib.net;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoECDH {

    /**
     * Pair Map key
     */
    private static final String PRIVATE_KEY = "ECPrivateKey";
    private static final String PUBLIC_KEY = "ECPublicKey";

    public static final String SECRET_ALGORITHM = "TlsPremasterSecret";
    public static final String KEY_ASYMMETRIC = "ECDH";
    public static final String KEY_ASYMMETRIC_PROVIDER = "BC";
    public static final String KEY_SYMMETRIC = "AES";
    public static final String KEY_EC_SPEC = "prime192v1";
    public static final String KEY_SYMMETRIC_MODE = "AES/ECB/PKCS5Padding";

    /**
     * key is not used directly as AES key material. Instead it seeds a SHA1PRNG SecureRandom, from
     * which a KeyGenerator draws a 128-bit key. Decryption succeeds only if this derivation
     * reproduces the key that aesEncrypt derived.
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key) throws Exception {

        // 初始化Key
        KeyGenerator kg = KeyGenerator.getInstance(KEY_SYMMETRIC);
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.setSeed(key);
        kg.init(128, secureRandom);
        SecretKey aesKey = kg.generateKey();

        // 实例化Cipher
        Cipher cipher = Cipher.getInstance(KEY_SYMMETRIC_MODE);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getEncoded(), KEY_SYMMETRIC));
        return cipher.doFinal(data);
    }

    /**
     * Mirrors aesDecrypt's key derivation exactly. Any change to the algorithm, the seeding or the
     * key size must be made in both methods, or existing ciphertext will no longer decrypt.
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key) throws Exception {

        // 初始化Key
        KeyGenerator kg = KeyGenerator.getInstance(KEY_SYMMETRIC);
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.setSeed(key);
        kg.init(128, secureRandom);
        SecretKey aesKey = kg.generateKey();

        // 实例化Cipher
        Cipher cipher = Cipher.getInstance(KEY_SYMMETRIC_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getEncoded(), KEY_SYMMETRIC));
        return cipher.doFinal(data);
    }

    /**
     * 生成密钥
     */
    public static byte[] genECDHKey(byte[] publicKey, byte[] privateKey)
        throws Exception {

        // publicKey must be X.509 encoded and privateKey PKCS#8 encoded, as getEncoded produces
        // them. Both keys must lie on the same curve for the agreement to succeed.
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ASYMMETRIC, KEY_ASYMMETRIC_PROVIDER);

        PublicKey ecdhPublicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKey));
        PrivateKey ecdhPrivateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));

        KeyAgreement keyAgree = KeyAgreement.getInstance(KEY_ASYMMETRIC, KEY_ASYMMETRIC_PROVIDER);
        keyAgree.init(ecdhPrivateKey);
        // Passing lastPhase true completes the two-party agreement in a single step.
        keyAgree.doPhase(ecdhPublicKey, true);
        SecretKey key = keyAgree.generateSecret(SECRET_ALGORITHM);
        return key.getEncoded();
    }

    /**
     * 生成密钥对
     *
     */
    public static Map<String, String> genKeyPair() throws Exception {

        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ASYMMETRIC, KEY_ASYMMETRIC_PROVIDER);
        // Uses the named curve with a fresh SecureRandom, so each call yields a new pair.
        keyPairGen.initialize(new ECGenParameterSpec(KEY_EC_SPEC), new SecureRandom());

        KeyPair keyPair = keyPairGen.generateKeyPair();

        ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
        ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();

        Map<String, String> keyMap = new HashMap<>(2);

        keyMap.put(PUBLIC_KEY, Base64.encode(publicKey.getEncoded()));
        keyMap.put(PRIVATE_KEY, Base64.encode(privateKey.getEncoded()));
        return keyMap;
    }

    /**
     * 取得私钥
     *
     */
    public static byte[] getPrivateKey(Map<String, Object> keyMap) throws Exception {

        // Expects the map value to be a Key object. An absent entry gives null and a
        // NullPointerException at getEncoded.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return key.getEncoded();
    }

    /**
     * 取得公钥
     *
     */
    public static byte[] getPublicKey(Map<String, Object> keyMap) throws Exception {

        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return key.getEncoded();
    }


    /**
     * Base64-decodes the partner's public key and delegates to the byte-array overload.
     */
    public static Map<String, String> genKeyPair(final String key) throws Exception {
        return genKeyPair(Base64.decode(key));
    }

    /**
     * Generates a key pair on the curve of the given X.509-encoded public key.
     */
    public static Map<String, String> genKeyPair(byte[] partnerPublicKey) throws Exception {

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(partnerPublicKey);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ASYMMETRIC, KEY_ASYMMETRIC_PROVIDER);
        ECPublicKey key = (ECPublicKey) keyFactory.generatePublic(keySpec);
        // Reuses the partner key's curve parameters so both sides' keys share a curve and
        // genECDHKey can combine them.
        ECParameterSpec params = key.getParams();

        // Unlike the other key operations, this generator is requested without naming BC, so the
        // platform's provider order chooses it.
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(keyFactory.getAlgorithm());
        keyPairGen.initialize(params);

        KeyPair keyPair = keyPairGen.generateKeyPair();
        ECPublicKey publicKey = (ECPublicKey) keyPair.getPublic();
        ECPrivateKey privateKey = (ECPrivateKey) keyPair.getPrivate();
        Map<String, String> keyMap = new HashMap<>(2);

        keyMap.put(PUBLIC_KEY, Base64.encode(publicKey.getEncoded()));
        keyMap.put(PRIVATE_KEY, Base64.encode(privateKey.getEncoded()));
        return keyMap;
    }
}
