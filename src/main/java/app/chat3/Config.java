/*
 * Holds a single shared volatile integer that starts at zero.
 */
package app.chat3;

public abstract class Config {
    public static volatile int value = 0;
}
