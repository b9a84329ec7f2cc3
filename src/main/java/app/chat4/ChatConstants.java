/*
 * Shared chat constants: the send-timeout error code, read once from ErrorCode when the class
 * loads, and default page and count values.
 */
package app.chat4;

import org.lanvizo.mpnet.ErrorCode;

public abstract class ChatConstants {


    public static final int sendTimeoutCode = ErrorCode.SEND_TIMEOUT_ERR.getErrorCode();

    public abstract static class DefaultValues {
        public static final Long defaultPage = Long.valueOf(1);
        public static final Long defaultCount = Long.valueOf(100);
    }
}
