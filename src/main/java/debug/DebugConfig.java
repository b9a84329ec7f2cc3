package debug;

/**
 * Switches for debugging the app. logToFile writes the log lines of the chosen tags to a file.
 */
public class DebugConfig {
    public static boolean logToFile = false;
}
