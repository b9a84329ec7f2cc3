/*
 * Maps integer conversation-type codes to enum constants and back.
 */
package app.conversation;

/**
 * 会话类型
 */
public enum ConversationType {

    DEFAULT(1),
    DAPP(2),
    SMART(3);

    public int getCode() {
        return code;
    }

    private int code;

    ConversationType(int code) {
        this.code = code;
    }

    public static ConversationType getConversationType(int code) {
        for (ConversationType type : ConversationType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        // An unknown code, such as 7, gives DEFAULT rather than null.
        return DEFAULT;
    }
}
