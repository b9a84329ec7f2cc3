package chat;

/**
 * What an "unread messages" marker in a conversation carries; stored as the marker message's
 * JSON media attribute.
 */
public class UnreadInfo {
}
