/*
 * Pairs a success flag with the chat message an operation produced; the one-argument constructor
 * leaves message null.
 */
package app.chat3;

import com.teldetix.aclib.foundation.db.greendao.bean.LMessage;

public class MessageResult {
    public boolean success;
    public LMessage message;

    public MessageResult(boolean success) {
        this.success = success;
    }

    public MessageResult(boolean success, LMessage message) {
        this.success = success;
        this.message = message;
    }
}
