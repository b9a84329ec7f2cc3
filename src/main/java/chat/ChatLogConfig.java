package chat;

import android.util.Log;

/**
 * Log settings of the chat SDK: the level its log lines are written at.
 */
public class ChatLogConfig {
    public static int SDK_LEVEL = Log.DEBUG;
}
