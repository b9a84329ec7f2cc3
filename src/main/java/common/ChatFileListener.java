package common;

/**
 * Follows the download of a chat file from the object storage; handed along with the download,
 * nothing is told yet.
 */
public interface ChatFileListener {
}
