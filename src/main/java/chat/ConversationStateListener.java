package chat;

/**
 * Told when the state of a conversation changes; registered with ACConversationManager.
 */
public interface ConversationStateListener {
}
