/*
 * Builds a MessageListener from a given Registry.
 */
package messaging.listener;

public interface ListenerFactory {
    MessageListener createListener(Registry registry);

}
