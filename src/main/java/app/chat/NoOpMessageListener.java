/*
 * Declares no members, so it has only the behaviour MessageDaoListener itself supplies.
 */
package app.chat;

public final class NoOpMessageListener implements MessageDaoListener {
}
