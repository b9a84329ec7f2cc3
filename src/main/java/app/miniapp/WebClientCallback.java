/*
 * Callbacks for a WebView's navigation events: page start and finish, visited history updates, URL
 * and request override decisions, request interception, error reporting and detachment. onError
 * and onLoadResource default to doing nothing, so implementers must supply only the rest. Two
 * static helpers fill in the default isReload before delegating to the matching override method.
 */
package app.miniapp;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebClientCallback {

    default void onError(String description, int errorCode, String failingUrl) {
    }

    default void onLoadResource(String url) {
    }

    boolean reportError(String description, int errorCode, String failingUrl);

    boolean shouldOverrideRequest(WebView webView, WebResourceRequest webResourceRequest, boolean isReload);

    void onDetached();

    void doUpdateVisitedHistory(WebView webView, String url, boolean isReload);

    boolean shouldOverrideUrl(WebView view, String url, boolean isReload);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    // Applies the default value of isReload when bit 4 of the mask is set
    static boolean shouldOverrideUrlWithDefaults(WebClientCallback webClientCallback, WebView webView, String url, boolean isReload, int defaultsMask, Object superCall) {
        // Any non-null superCall throws. The message names shouldOverrideUrlLoading for both
        // helpers.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shouldOverrideUrlLoading");
        }
        // For example, mask 4 with isReload true calls shouldOverrideUrl with false, while mask 0
        // passes true through unchanged.
        if ((defaultsMask & 4) != 0) {
            isReload = false;
        }
        return webClientCallback.shouldOverrideUrl(webView, url, isReload);
    }

    // Applies the default value of isReload when bit 4 of the mask is set
    static boolean shouldOverrideRequestWithDefaults(WebClientCallback webClientCallback, WebView webView, WebResourceRequest request, boolean isReload, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shouldOverrideUrlLoading");
        }
        // The same mask rule as the URL helper applies, and other bits have no effect here.
        if ((defaultsMask & 4) != 0) {
            isReload = false;
        }
        return webClientCallback.shouldOverrideRequest(webView, request, isReload);
    }
}
