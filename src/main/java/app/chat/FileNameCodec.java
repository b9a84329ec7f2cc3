package app.chat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text for binary values (keys, signatures, encrypted request parts) and for strings kept
 * on disk (file and directory names, stored secrets). Strings use the URL-safe alphabet so that
 * an encoded name never holds a '/'; decoding takes either alphabet. A null value gives null
 * (an avatar path for a null key is then a file that does not exist, and the default shows).
 */
public final class FileNameCodec {

    private FileNameCodec() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static String encode(String text) {
        return text == null ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace('+', '-').replace('/', '_');
        return Base64.getUrlDecoder().decode(s);
    }

    public static String decodeToString(String text) {
        return text == null ? null : new String(decode(text), StandardCharsets.UTF_8);
    }
}
