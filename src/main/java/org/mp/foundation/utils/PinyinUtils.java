package org.mp.foundation.utils;

import android.text.TextUtils;

import java.util.Locale;

/** Lower-case pinyin of a name with no spaces, e.g. "中国" gives "zhongguo"; other text is kept. */
public class PinyinUtils {

    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return HanziToPinyin.hanziToPinyin(text).toLowerCase(Locale.ROOT);
    }
}
