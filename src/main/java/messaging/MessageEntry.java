package messaging;

/**
 * What a {@link messaging.listener.Registry} keeps under one attachment key.
 */
public interface MessageEntry {
}
