package webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import io.miniapp.core.openplatform.miniapp.IResourcesProvider;

/**
 * The frame a mini app page sits in.
 */
public class BaseWebView extends FrameLayout {
    protected final IResourcesProvider resourcesProvider;

    public BaseWebView(Context context, IResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Puts the page's web view in this frame, under anything shown over it.
     */
    public void setWebView(WebView webView) {
        if (webView == null || webView.getParent() == this) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
