package com.teldetix.aclib.foundation.cryptography;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with PKCS5 padding. The socket layer and the HTTP converters use the key and IV strings
 * of the handshake (16 characters each, their bytes are the AES-128 key and the IV); message texts
 * use the dialog's key and IV; local values use a key derived from a name.
 */
public final class AESCryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AESCryptor() {
    }

    /**
     * Returns null when the key or IV is missing or the cipher fails.
     */
    public static byte[] encrypt(byte[] data, String key, String iv) {
        return crypt(Cipher.ENCRYPT_MODE, data, keyBytes(key), ivBytes(iv));
    }

    /**
     * Returns null when the key or IV is missing, or the data does not decrypt under them.
     */
    public static byte[] decrypt(byte[] data, String key, String iv) {
        return crypt(Cipher.DECRYPT_MODE, data, keyBytes(key), ivBytes(iv));
    }

    /**
     * A message text as sent: the Base64 of its encrypted UTF-8 bytes. An empty or null text is
     * sent as an empty string.
     */
    public static String encryptMsgText(String text, String key, String iv) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        byte[] out = encrypt(text.getBytes(StandardCharsets.UTF_8), key, iv);
        return out == null ? "" : Base64.getEncoder().encodeToString(out);
    }

    /**
     * Reverse of encryptMsgText; null when the text does not decrypt.
     */
    public static String decryptMsgText(String text, String key, String iv) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] out = decrypt(Base64.getDecoder().decode(text), key, iv);
            return out == null ? null : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * For values kept on the device: key and IV are derived from the given name.
     */
    public static String encryptDBText(String text, String key) {
        if (text == null) {
            return "";
        }
        byte[] k = md5(key);
        byte[] out = crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), k, k);
        return out == null ? "" : Base64.getEncoder().encodeToString(out);
    }

    /**
     * Reverse of encryptDBText; an empty string when the value does not decrypt.
     */
    public static String decryptDBText(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] k = md5(key);
            byte[] out = crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), k, k);
            return out == null ? "" : new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key, byte[] iv) {
        if (data == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key string's bytes; 16, 24 or 32 of them select AES-128, -192 or -256.
     */
    private static byte[] keyBytes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        return (k.length == 16 || k.length == 24 || k.length == 32) ? k : null;
    }

    private static byte[] ivBytes(String iv) {
        if (TextUtils.isEmpty(iv)) {
            return null;
        }
        byte[] v = iv.getBytes(StandardCharsets.UTF_8);
        return v.length == 16 ? v : null;
    }

    private static byte[] md5(String name) {
        try {
            return MessageDigest.getInstance("MD5").digest((name == null ? "" : name).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
