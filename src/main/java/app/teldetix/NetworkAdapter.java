/*
 * Starts and stops the ACIM connection for the logged-in user by driving ACIMNetworkManager. init
 * must run first: it initialises the manager, turns on logging and registers the media and
 * notification types in that order. connect reads the chat token and user id from the app's stored
 * user data and starts the login only when all three checks pass, and disconnect stops the
 * connection. The two flags are this adapter's own view and are not read back from the client.
 */
package app.teldetix;

import android.content.Context;
import android.text.TextUtils;

import org.mp.foundation.utils.LogUtil;

import app.data.UserManager;
import app.prefs.UserPrefs;

/**
 * ACIM 网络适配器
 */
public class NetworkAdapter {

    private static volatile NetworkAdapter instance;
    /**
     * Set only after every step of init has succeeded.
     */
    private boolean initialized = false;
    /**
     * Records that a login was started or that disconnect was called; it does not follow the login
     * result or the live client state.
     */
    private boolean connected = false;
    /**
     * 私有构造函数
     */
    private NetworkAdapter() {
    }

    public static NetworkAdapter getInstance() {
        if (instance == null) {
            synchronized (NetworkAdapter.class) {
                if (instance == null) {
                    instance = new NetworkAdapter();
                }
            }
        }
        return instance;
    }

    public String getName() {
        return "ACIM";
    }

    /**
     * If a step after the manager's init throws, this flag stays false while the manager counts as
     * initialised, so a retry skips the manager's init but registers the media and notification
     * types again.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            LogUtil.w("ACIMNetworkAdapter", "ACIM network adapter already initialized");
            return;
        }

        try {
            ACIMNetworkManager.getInstance().init(context);
            ACIMNetworkManager.getInstance().setLogEnabled(true);
            ACIMNetworkManager.getInstance().registerMediaTypes();
            ACIMNetworkManager.getInstance().registerXLNotifications();
            initialized = true;
            LogUtil.i("ACIMNetworkAdapter", "ACIM network manager initialized successfully");

        } catch (Exception e) {
            // Every failure is wrapped once more in a RuntimeException, so callers see the
            // manager's exception nested inside this one.
            LogUtil.e("ACIMNetworkAdapter", "Failed to initialize ACIM network manager", e);
            throw new RuntimeException("ACIM network initialization failed", e);
        }
    }

    public void connect() {
        String token = UserPrefs.getChatToken();
        long userId = UserManager.getInstance().getUin();

        // All three checks must pass before a login starts. For example, a stored token with
        // isLoggedIn false, or a user id of 0, logs the reason and returns without calling the
        // manager.
        if (TextUtils.isEmpty(token) || !UserPrefs.isLoggedIn() || userId == 0) {
            LogUtil.e("ACIMNetworkAdapter", "Cannot start connection: " +
                    "token=" + (TextUtils.isEmpty(token) ? "null" : "empty") + ", " +
                    "isLogin=" + UserPrefs.isLoggedIn() + ", " +
                    "userId=" + userId);
            return;
        }

        try {
            // Set before the call, because the manager's connect reports its result only through
            // its callbacks.
            connected = true;
            LogUtil.i("ACIMNetworkAdapter", "Starting ACIM server connection for user: " + userId);
            ACIMNetworkManager.getInstance()
                    .connect(userId, token);

        } catch (Exception e) {
            LogUtil.e("ACIMNetworkAdapter", "Failed to start server connection", e);
            connected = false;
        }
    }

    public void disconnect() {
        try {
            // Cleared before the manager call, so it reads false even if stopping the connection
            // fails.
            connected = false;
            ACIMNetworkManager.getInstance().disconnect();
            LogUtil.i("ACIMNetworkAdapter", "ACIM server connection stopped");
        } catch (Exception e) {
            LogUtil.e("ACIMNetworkAdapter", "Failed to stop server connection", e);
        }
    }
}
