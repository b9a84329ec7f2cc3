package app.emoji.provider;

/**
 * An emoji found in a text: the text it stands for and its drawable.
 */
public interface EmojiInfo {
    String getText();

    int getIcon();
}
