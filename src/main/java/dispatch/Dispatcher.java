package dispatch;

/**
 * Hands actions on to their handlers; MainThreadBridge carries one to the main thread. Nothing is
 * dispatched through it yet.
 */
public interface Dispatcher {
}
