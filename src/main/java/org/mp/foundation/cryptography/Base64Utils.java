package org.mp.foundation.cryptography;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 for names that become file names: URL-safe alphabet, no padding, so no '/' appears. */
public class Base64Utils {

    public static String encrypt(String src) {
        if (src == null) {
            return null;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(src.getBytes(StandardCharsets.UTF_8));
    }
}
