package app.storage.client;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;

import java.io.File;

/**
 * Clears what the app's web views keep: their cache, cookies, web storage and the web view data
 * directories.
 */
public final class BrowserCacheCleaner {

    private static final BrowserCacheCleaner INSTANCE = new BrowserCacheCleaner();

    public static BrowserCacheCleaner getInstance() {
        return INSTANCE;
    }

    private BrowserCacheCleaner() {
    }

    public void clearCache(Context context) {
        try {
            WebView webView = new WebView(context);
            try {
                webView.clearCache(true);
            } finally {
                webView.destroy();
            }
        } catch (RuntimeException ignored) {
            // no web view on this device; its directories are removed below
        }
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        File dataDir = new File(context.getApplicationInfo().dataDir);
        delete(new File(dataDir, "app_webview"));
        delete(new File(context.getCacheDir(), "WebView"));
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
