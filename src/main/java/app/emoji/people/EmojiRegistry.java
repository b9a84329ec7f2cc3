package app.emoji.people;

import org.mp.foundation.emoji.peopleEmoji.Emoji;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji the picker offers: every emoji drawable of the foundation resources (named
 * emoji_<code points in hex>, joined by '_'), keyed by the text it stands for.
 */
public class EmojiRegistry {

    /** Emoji text to drawable id, in drawable name order. */
    public static final Map<String, Integer> emojiMap = Collections.unmodifiableMap(load());
    /** The same table, as the recent-emoji store reads it. */
    public static final Map<String, Integer> resIds = emojiMap;

    private static Map<String, Integer> load() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Field field : org.mp.foundation.R.drawable.class.getFields()) {
            String name = field.getName();
            if (!name.startsWith("emoji_")) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            try {
                for (String code : name.substring("emoji_".length()).split("_")) {
                    text.appendCodePoint(Integer.parseInt(code, 16));
                }
                map.put(text.toString(), field.getInt(null));
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // not an emoji code name
            }
        }
        return map;
    }

    public List<Emoji> getEmojiList() {
        List<Emoji> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : emojiMap.entrySet()) {
            list.add(new Emoji(entry.getKey(), entry.getValue()));
        }
        return list;
    }
}
