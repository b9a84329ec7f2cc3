package logging;

/**
 * Where MainThreadBridge writes its log; nothing is written through it yet.
 */
public interface Logger {
}
