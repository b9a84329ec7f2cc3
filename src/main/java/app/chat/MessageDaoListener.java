package app.chat;

/**
 * Told about the progress of a message's file upload; NoOpMessageListener ignores it.
 */
public interface MessageDaoListener {
}
