package chat;

/**
 * The decoded image a message holds in memory while it is shown; it is never stored.
 */
public class ImageBuffer {
}
