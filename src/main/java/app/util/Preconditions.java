/*
 * Checks that an int is at least a minimum, returning it or throwing IllegalArgumentException.
 */
package app.util;

public abstract class Preconditions {
    public static int checkGreaterThanOrEqual(int value, int minValue, String name) {
        if (value >= minValue)
            return value;

        // Example: value 2, minValue 5 and name "size" give "size: 2 (expected: >= 5)".
        throw new IllegalArgumentException(name + ": " + value + " (expected: >= " + minValue + ")");
    }
}
