package org.mp.foundation.cryptography;

import app.chat.CryptUtils2;

/** Password hashing for the account requests. */
public class CryptUtils {

    /** SHA-256 of the text as lowercase hex; null for null. */
    public static String EncryptBySHA256(String src) {
        return CryptUtils2.digest(src, "SHA-256");
    }
}
