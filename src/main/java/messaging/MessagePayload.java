package messaging;

/**
 * A message handed to a {@link messaging.listener.MessageListener}. Listeners read it through
 * the concrete type they expect.
 */
public interface MessagePayload {
}
