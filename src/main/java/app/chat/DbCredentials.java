package app.chat;

import org.mp.foundation.cryptography.CryptUtils;

/**
 * Keys of the per-account message database: its file name and password, both derived from the
 * account, and the field cipher for message texts. The cipher works character by character (each
 * character becomes four hex digits, masked with a value derived from the key), so the cipher
 * text of a word is found inside the cipher text of a message and a LIKE search on the stored
 * column still works.
 */
public final class DbCredentials {

    private DbCredentials() {
    }

    public static String getDatabaseName(long uin) {
        return "mp_" + CryptUtils.digest("db." + uin, "MD5") + ".db";
    }

    public static String getPassword(long uin) {
        return CryptUtils.digest("pwd." + uin, "SHA-256");
    }

    private static int mask(String key) {
        int h = key == null ? 0 : key.hashCode();
        return (h ^ (h >>> 16)) & 0xFFFF;
    }

    /** null stays null. */
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        int mask = mask(key);
        StringBuilder out = new StringBuilder(text.length() * 4);
        for (int i = 0; i < text.length(); i++) {
            String hex = Integer.toHexString((text.charAt(i) ^ mask) & 0xFFFF);
            for (int pad = hex.length(); pad < 4; pad++) {
                out.append('0');
            }
            out.append(hex);
        }
        return out.toString();
    }

    /** null stays null; text that is not cipher text comes back unchanged. */
    public static String decrypt(String text, String key) {
        if (text == null || text.length() % 4 != 0) {
            return text;
        }
        int mask = mask(key);
        StringBuilder out = new StringBuilder(text.length() / 4);
        try {
            for (int i = 0; i < text.length(); i += 4) {
                out.append((char) ((Integer.parseInt(text.substring(i, i + 4), 16) ^ mask) & 0xFFFF));
            }
        } catch (NumberFormatException e) {
            return text;
        }
        return out.toString();
    }
}
