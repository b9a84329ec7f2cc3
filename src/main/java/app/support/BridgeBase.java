package app.support;

/**
 * Common base of the bridges between the app and hosted code.
 */
public abstract class BridgeBase {
}
