package app.emoji.input;

import app.emoji.provider.EmojiListener;

/**
 * The emoji input panel as its tabs see it.
 */
public interface EmojiInputApi {

    /** The panel's tabs; a tab whose emoji changed asks to be drawn again. */
    interface PageRegistry {
        void updatePage(EmojiListener page);
    }

    PageRegistry getPageRegistry();
}
