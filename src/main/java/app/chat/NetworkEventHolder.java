package app.chat;

/**
 * The latest change of the device's network that the socket endpoint has seen.
 */
public final class NetworkEventHolder {
}
