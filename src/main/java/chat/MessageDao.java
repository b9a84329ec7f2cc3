package chat;

/**
 * The DAO of the message table. Messages are kept detached from it, so no member is used.
 */
public class MessageDao {
}
