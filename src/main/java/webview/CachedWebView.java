package webview;

import android.content.Context;
import android.webkit.WebView;

import io.miniapp.core.openplatform.common.apis.data.AppSettings;

/**
 * The web view of a mini app page. It outlives the sheet that shows it, so reopening the same
 * mini app finds its page as it was left, with the look the page chose (background and header
 * colours, back button, closing confirmation, swipe and fullscreen settings).
 */
public class CachedWebView extends WebView {
    private Integer bgColor;
    private Long headColor;
    private Boolean showBackButton;
    private Boolean closingConfirmation;
    private Boolean allowSwipeDown;
    private Boolean showFullscreen;
    private AppSettings appSettings;
    private boolean released;

    /** What the page was made for; a cached page is used again only for the same. */
    String cacheData;

    public CachedWebView(Context context) {
        super(context);
    }

    public Integer getBgColor() {
        return bgColor;
    }

    public Long getHeadColor() {
        return headColor;
    }

    public Boolean getShowBackButton() {
        return showBackButton;
    }

    public Boolean getClosingConfirmation() {
        return closingConfirmation;
    }

    public Boolean getAllowSwipeDown() {
        return allowSwipeDown;
    }

    public Boolean getShowFullscreen() {
        return showFullscreen;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * A page still shown in a window is in use; only a detached one may be destroyed.
     */
    public boolean isReleasable() {
        return !released && getParent() == null;
    }

    public void release() {
        released = true;
        stopLoading();
        destroy();
    }
}
