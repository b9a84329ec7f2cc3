package app.chat;

import java.nio.charset.StandardCharsets;

/**
 * Reads the list of API hosts that a remote address publishes: the published text is Base64 of
 * the comma-separated host list.
 */
public final class ApiHostCrypto {

    private ApiHostCrypto() {
    }

    /** The host list, or "" when the text is empty or not Base64. */
    public static String decrypt(String data) {
        if (data == null || data.trim().isEmpty()) {
            return "";
        }
        try {
            return new String(FileNameCodec.decode(data.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
