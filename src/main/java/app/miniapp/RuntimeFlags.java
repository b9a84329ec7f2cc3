/*
 * Holds process-wide flags. enabled starts false regardless of defaultEnabled, and isEnabled reads
 * it through a volatile field.
 */
package app.miniapp;

import java.util.HashSet;
import java.util.Set;

public final class RuntimeFlags {
    public static final RuntimeFlags INSTANCE = new RuntimeFlags();
    public static final Set listeners = new HashSet<>();
    public static boolean defaultEnabled = true;
    public static volatile boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }
}
