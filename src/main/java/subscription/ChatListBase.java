/*
 * Declares an empty abstract base class with no members.
 */
package subscription;

public abstract class ChatListBase {
}
