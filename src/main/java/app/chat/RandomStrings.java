/*
 * Builds a string of the given length from 62 digits and ASCII letters, each picked by
 * java.util.Random; a length of zero or less gives an empty string.
 */
package app.chat;

import java.util.Random;

public abstract class RandomStrings {
    public static String generate(int length) {

        StringBuffer buffer = new StringBuffer();

        String fixedCharacters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

        int count = fixedCharacters.length();

        Random random = new Random();

        for (int i = 0; i < length; i++) {
            char ch = fixedCharacters.charAt(random.nextInt(count));
            buffer.append(ch);
        }
        return buffer.toString();
    }

}
