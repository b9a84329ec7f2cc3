package api;

/**
 * The views and fragments that the input panel can show, by tag, one at a time.
 */
public interface EmojiPanelManager {
    /** Adds a View or a Fragment under tag; it becomes the one to show next. */
    void addPanel(String tag, Object content);

    void removePanel(String tag);

    /** Shows the content of tag (an empty tag: the one picked last) in the panel. */
    void showPanel(String tag);

    void hidePanel();

    String getCurrentTag();

    /** Picks the content of tag to show next. */
    void setCurrentTag(String tag);
}
