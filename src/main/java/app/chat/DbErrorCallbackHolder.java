package app.chat;

import com.teldetix.aclib.trans.callback.ACCallBack;

/**
 * Keeps the callback of the latest connect call, so that the database start-up and the log-in
 * that follow can report to it.
 */
public final class DbErrorCallbackHolder {

    public volatile ACCallBack callback;

    private DbErrorCallbackHolder() {
    }

    public static final class Holder {
        public static final DbErrorCallbackHolder INSTANCE = new DbErrorCallbackHolder();
    }
}
