package app.chat;

/**
 * The SDK's per-account row of USER_CONFIGURATION: the account, whether it is logged in, and the
 * offset of the last message fetched from the server.
 */
public class UserConfiguration {
    public long id;
    public long uin;
    public long msgLastOffset;
    /** A config is made at log-in; log-out clears the flag. */
    public boolean isLogin = true;

    @Override
    public String toString() {
        return "UserConfiguration{id=" + id + ", uin=" + uin + ", msgLastOffset=" + msgLastOffset + ", isLogin=" + isLogin + '}';
    }
}
