package vi;

import android.webkit.WebViewClient;

import org.mp.discover.view.WVJBWebView;

/**
 * The WebViewClient of a WVJBWebView: the page callbacks of the in-app browser's view.
 */
public class WVJBWebViewClient extends WebViewClient {
    protected final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }
}
