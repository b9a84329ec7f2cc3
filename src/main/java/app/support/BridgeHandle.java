package app.support;

/**
 * The side of a bridge that hosted code holds.
 */
public interface BridgeHandle {
}
