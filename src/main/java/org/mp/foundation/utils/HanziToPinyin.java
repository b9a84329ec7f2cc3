package org.mp.foundation.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns Chinese characters into their pinyin, the key the contact index sorts and groups by:
 * "张三" gives "ZHANGSAN", "Bob 李" gives "Bob LI". Other characters are kept as they are.
 */
public class HanziToPinyin {

    private static Transliterator transliterator;

    private static synchronized String toLatin(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        return transliterator.transliterate(han);
    }

    static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }

    public static String hanziToPinyin(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        StringBuilder out = new StringBuilder(input.length() * 3);
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            int n = Character.charCount(cp);
            if (isHan(cp)) {
                String latin;
                try {
                    latin = toLatin(input.substring(i, i + n)).trim();
                } catch (Throwable e) {
                    latin = input.substring(i, i + n);
                }
                out.append(latin.toUpperCase(Locale.ROOT));
            } else {
                out.appendCodePoint(cp);
            }
            i += n;
        }
        return out.toString();
    }
}
