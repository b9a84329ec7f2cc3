package webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.webkit.WebView;

import io.miniapp.core.openplatform.miniapp.IResourcesProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A mini app page's web view that its creator configures: the handler gets the new view once,
 * before anything is loaded into it.
 */
public class ConfigurableWebView extends CachedWebView {
    protected final IResourcesProvider resourcesProvider;

    public ConfigurableWebView(Context context, IResourcesProvider resourcesProvider, Function1<WebView, Unit> handler) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        handler.invoke(this);
    }

    /**
     * The height of the theme's action bar, in pixels.
     */
    public static int getActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
