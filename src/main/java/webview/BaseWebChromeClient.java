package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import app.miniapp.WebViewCache;
import io.miniapp.bridge.BridgeProvider;
import io.miniapp.core.openplatform.miniapp.IMiniApp;
import io.miniapp.core.openplatform.miniapp.WebAppParameters;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import miniapp.DefaultAppDelegate;

/**
 * Runs one mini app page: makes (or takes back from the cache) the page's web view, joins the
 * page's bridge to it, loads the page and reports what the page does to its subclass, which ties
 * it to the screen that shows it.
 */
public abstract class BaseWebChromeClient extends WebChromeClient {
    protected final Context context;
    private CachedWebView webView;
    private String loadUrl;
    private DefaultAppDelegate delegate;

    public BaseWebChromeClient(Context context) {
        this.context = context;
    }

    public abstract BridgeProvider getBridgeProvider();

    /** What the cached page must have been made for to be used again. */
    public abstract String getCacheData();

    /** The key the page is cached under; null keeps it out of the cache. */
    public abstract String getCacheKey();

    public abstract WebAppParameters getConfig();

    public abstract IMiniApp getMiniApp();

    public abstract LifecycleOwner getOwner();

    public abstract void onPermissionRequest(PermissionRequest request, boolean includeGranted);

    /** The web view is ready to be shown. */
    public abstract void onWebViewReady(WebView view);

    public abstract void runWithAccess(Function0<Unit> function);

    public abstract boolean isMainFrameError(String url, int errorCode, String description);

    /** True when the url is opened elsewhere instead of in the page's web view. */
    public abstract boolean shouldOverrideUrl(String url, boolean forceExternal);

    public abstract boolean isDApp();

    public abstract boolean hasDefaultView();

    /** The web view is set up; firstLoad is false when a cached page was taken back. */
    public abstract void onWebViewCreated(boolean firstLoad);

    public void setPageFinished(String url) {
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public CachedWebView getWebView() {
        return webView;
    }

    public CachedWebView getWebApp() {
        return webView;
    }

    public void setDelegate(DefaultAppDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        onPermissionRequest(request, false);
    }

    /**
     * Shows the page at url. A page cached under the same key for the same cache data is shown as
     * it was left; any other is made anew, loaded and cached.
     */
    public void loadUrl(String url) {
        this.loadUrl = url;
        String key = getCacheKey();
        String data = getCacheData();
        WebAppParameters config = getConfig();
        boolean useCache = key != null && (config == null || config.getUseCache());
        CachedWebView cached = useCache ? WebViewCache.INSTANCE.getWebView(key) : null;
        if (cached != null && data.equals(cached.cacheData) && cached.getParent() == null) {
            webView = cached;
            BridgeProvider bridge = getBridgeProvider();
            webView.setWebViewClient(new PageClient(bridge != null ? bridge.getWebClient() : null));
            webView.setWebChromeClient(this);
            onWebViewCreated(false);
            onWebViewReady(webView);
            return;
        }
        if (cached != null && cached.getParent() == null) {
            WebViewCache.INSTANCE.removeWebView(key);
            cached.release();
        }
        webView = createWebView();
        webView.cacheData = data;
        if (useCache) {
            WebViewCache.INSTANCE.putWebView(key, webView);
        }
        onWebViewCreated(true);
        onWebViewReady(webView);
        webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private CachedWebView createWebView() {
        CachedWebView view = new CachedWebView(context);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        BridgeProvider bridge = getBridgeProvider();
        WebViewClient bridgeClient = bridge != null ? bridge.getWebClient() : null;
        view.setWebViewClient(new PageClient(bridgeClient));
        view.setWebChromeClient(this);
        if (bridge != null) {
            bridge.onWebViewCreated(view, context);
        }
        return view;
    }

    /**
     * Passes the page's events to the bridge's own client first, then to this client.
     */
    private final class PageClient extends WebViewClient {
        private final WebViewClient bridgeClient;

        PageClient(WebViewClient bridgeClient) {
            this.bridgeClient = bridgeClient;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (bridgeClient != null && bridgeClient.shouldOverrideUrlLoading(view, request)) {
                return true;
            }
            return shouldOverrideUrl(request.getUrl().toString(), false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (bridgeClient != null) {
                bridgeClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (bridgeClient != null) {
                bridgeClient.onPageFinished(view, url);
            }
            setPageFinished(url);
        }
    }
}
