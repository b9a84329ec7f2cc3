package app.chat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text for binary values (keys, signatures, encrypted request parts) and for strings kept
 * on disk (file and directory names, stored secrets). Strings use the URL-safe alphabet so that
 * an encoded name never holds a '/'; decoding takes either alphabet.
 */
public final class FileNameCodec {

    private FileNameCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** A null name (such as the avatar key of a user who has none) encodes as the empty name. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(String text) {
        String s = text.trim().replace('+', '-').replace('/', '_');
        return Base64.getUrlDecoder().decode(s);
    }

    public static String decodeToString(String text) {
        return new String(decode(text), StandardCharsets.UTF_8);
    }
}
