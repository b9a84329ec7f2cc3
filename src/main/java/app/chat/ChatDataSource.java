package app.chat;

/**
 * The store behind ACDBOperationCenter's queries; ChatDao is the one in use.
 */
public interface ChatDataSource {
}
