/*
 * Groups the enums that describe a conversation: a search direction, the conversation type with
 * its integer code, and the notification setting with its integer value. The int-to-enum lookups
 * scan values() and fall back to a default instead of failing, so unknown numbers map to Chat or
 * NOTIFY.
 */
package com.teldetix.aclib.bean;

public class ACConversation {


    public enum ACSearchDirection {
        UP, DOWN
    }

    /**
     * 会话类型
     */
    public enum ACConversationType {

        Chat(1), // 对话
        GroupChat(2); // 群组对话

        private final int code;

        ACConversationType(final int code) {
            this.code = code;
        }

        /**
         * Linear scan over the constants; for example 2 gives GroupChat, while 0 or 7 matches
         * nothing and falls through to Chat.
         */
        public static ACConversationType getConversationType(final int v) {
            for (final ACConversationType type : ACConversationType.values()) {
                if (type.code == v) {
                    return type;
                }
            }
            return ACConversationType.Chat;
        }

        /**
         * Delegates to getConversationType, so an unknown code such as 5 yields Chat here too.
         */
        public static ACConversationType valueOf(final int code) {
            final ACConversationType type = getConversationType(code);
            if (type != null) {
                return type;
            }

            throw new IllegalArgumentException("Invalid conversation type code: " + code);
        }

        public int getCode() {
            return this.code;
        }
    }

    // 对话通知设置
    public enum ConversationNotificationStatus {

        DO_NOT_DISTURB(0), // 开启免打扰
        NOTIFY(1); // 正常通知

        private int value;

        ConversationNotificationStatus(final int value) {
            this.value = value;
        }

        /**
         * Looks up rather than assigns: 0 gives DO_NOT_DISTURB, and 1 or any other value gives
         * NOTIFY.
         */
        public static ConversationNotificationStatus setValue(final int value) {
            for (final ConversationNotificationStatus status : ConversationNotificationStatus
                    .values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return NOTIFY;
        }

        public int getValue() {
            return this.value;
        }

    }
}
