/*
 * Mutable holder for one millisecond count, read and written directly.
 */
package app.chat;

public final class TimeValue {
   public long millis;
}
