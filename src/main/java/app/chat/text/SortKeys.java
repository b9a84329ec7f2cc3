/*
 * Builds index and sort strings for names: a single letter for grouping, and a key that sorts
 * non-letter names after letter names.
 */
package app.chat.text;

import android.text.TextUtils;

import org.mp.foundation.utils.HanziToPinyin;

public abstract class SortKeys {
    /**
     * Takes the first character of the pinyin form. A letter is returned as the converter produced
     * it, and anything else, or an empty result, gives "#".
     */
    public static String firstLetterOf(String name) {
        String firstLetter = HanziToPinyin.hanziToPinyin(name);
        if (!TextUtils.isEmpty(firstLetter)) {
            firstLetter = firstLetter.substring(0, 1);
            char ch = firstLetter.charAt(0);
            ch = Character.toUpperCase(ch);
            if(ch > 'Z' || ch < 'A'){
                firstLetter = "#";
            }
        }else{
            firstLetter = "#";
        }
        return firstLetter;
    }

    /**
     * A null or empty name gives "|". A name starting with A to Z in either case is returned as
     * is; any other name gets a "|" prefix. For example, "1abc" becomes "|1abc", and '|' sorts
     * after 'Z' and 'z' in character order.
     */
    public static String sortKeyOf(String name) {
        String sortKey = "|";
        if (!TextUtils.isEmpty(name)) {
            sortKey = name.substring(0, 1);
            char ch = sortKey.charAt(0);
            ch = Character.toUpperCase(ch);
            if(ch > 'Z' || ch < 'A'){
                sortKey = "|" + name;
            }else{
                sortKey = name;
            }
        }
        return sortKey;
    }
}
