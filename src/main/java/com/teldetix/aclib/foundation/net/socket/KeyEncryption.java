package com.teldetix.aclib.foundation.net.socket;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's public keys for the handshake (XLConstant): RSA keys (Base64 of the X.509
 * encoding) to seal the client's handshake data and EC keys (Base64 of the uncompressed
 * prime256v1 point) to verify the server's signature, one pair per index. They belong to the
 * deployment: this build takes them from the system properties
 * "aclib.gateway.rsaKeys" and "aclib.gateway.ecKeys" (comma-separated, same order), which the
 * host sets to the keys of the server it runs against, and keeps them unencrypted.
 */
final class KeyEncryption {

    private KeyEncryption() {
    }

    static List<String> getEncryptedRsaKeys() {
        return split(System.getProperty("aclib.gateway.rsaKeys", ""));
    }

    static List<String> getEncryptedEcKeys() {
        return split(System.getProperty("aclib.gateway.ecKeys", ""));
    }

    static String decryptRsaKey(String key) {
        return key;
    }

    static String decryptEcKey(String key) {
        return key;
    }

    /**
     * Never empty: XLConstant picks an index modulo the list size. With no key configured the one
     * entry is empty and the handshake fails with an invalid key instead.
     */
    private static List<String> split(String value) {
        List<String> keys = new ArrayList<>();
        for (String key : value.split(",")) {
            if (!key.trim().isEmpty()) {
                keys.add(key.trim());
            }
        }
        if (keys.isEmpty()) {
            keys.add("");
        }
        return keys;
    }
}
