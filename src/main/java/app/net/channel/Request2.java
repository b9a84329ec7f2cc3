/*
 * A request type that is a result handler set and adds nothing.
 */
package app.net.channel;

public interface Request2 extends ResultHandlerSet {
}
