package chat;

/**
 * Keeps the last serial number handed to an outgoing message, so that serial numbers only grow.
 * Callers lock on this class while they read and advance it.
 */
public class ACProtocolBlockRegulator {
    public static long lastSerialNumber;
}
