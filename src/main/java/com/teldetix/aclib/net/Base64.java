package com.teldetix.aclib.net;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) for the keys and signatures of the
 * handshake.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * null gives an empty string.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }
}
