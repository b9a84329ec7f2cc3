package app.support;

/**
 * Short descriptions of objects for logs and toString.
 */
public final class DebugStrings {

    private DebugStrings() {
    }

    /** The simple name of the object's class, or "null". */
    public static String nameOf(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    /** The identity hash of the object in hex, as Object.toString shows it. */
    public static String addressOf(Object o) {
        return Integer.toHexString(System.identityHashCode(o));
    }
}
