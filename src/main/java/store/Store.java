package store;

/**
 * The state that MainThreadBridge updates on the main thread; nothing reads it through the bridge
 * yet.
 */
public interface Store {
}
