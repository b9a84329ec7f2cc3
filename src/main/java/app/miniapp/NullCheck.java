package app.miniapp;

public abstract class NullCheck {
    // Any non-null value fails the cast this check stands for.
    public static void requireNull(Object value) {
        // Only null passes, and the exception carries no message.
        if (value != null) {
            throw new ClassCastException();
        }
    }

}
