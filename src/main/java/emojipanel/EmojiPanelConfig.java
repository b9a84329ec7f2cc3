package emojipanel;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.emoji.provider.EmojiListener;

/**
 * The tabs of an emoji panel, in order: each EmojiListener is one tab (its emoji, pages and icon).
 */
public class EmojiPanelConfig {
    private final List<EmojiListener> tabs = new ArrayList<>();

    public EmojiPanelConfig(Activity activity) {
    }

    public void addListener(EmojiListener tab) {
        if (tab != null && !tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    /** Makes tab the only tab. */
    public void setListener(EmojiListener tab) {
        tabs.clear();
        addListener(tab);
    }

    public List<EmojiListener> getTabs() {
        return tabs;
    }
}
