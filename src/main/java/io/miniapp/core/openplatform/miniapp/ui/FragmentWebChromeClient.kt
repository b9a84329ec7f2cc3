/*
 * Connects a web view's chrome-client callbacks to a DefaultWebViewFragment. Configuration, bridge
 * provider, lifecycle owner and cache values are read from the fragment's webAppParameters, and
 * page events are pushed back into the fragment. When the web view is created, the fragment gets a
 * DefaultAppDelegate, a WebAppController and an AppBridgeController, plus any settings stored on
 * the view; when a page finishes, the fragment is marked loaded and refreshed. Full-screen custom
 * views are added to and removed from the fragment, which swaps the visibility of its contentView.
 */
package io.miniapp.core.openplatform.miniapp.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import controller.AppBridgeController
import io.miniapp.bridge.BridgeProvider
import io.miniapp.core.openplatform.miniapp.IMiniApp
import io.miniapp.core.openplatform.miniapp.LaunchMiniAppSuspend
import io.miniapp.core.openplatform.miniapp.WebAppParameters
import java.util.Locale
import miniapp.ActivityProvider
import miniapp.DefaultAppDelegate
import app.miniapp.FileChooser
import miniapp.PageRefresher
import miniapp.ScriptRunner
import app.miniapp.UrlParser
import miniapp.WebAppController
import app.miniapp.WebPermissionHandler
import webview.BaseWebChromeClient

/**
 * BaseWebChromeClient bound to a DefaultWebViewFragment.
 */
class FragmentWebChromeClient(
    private val hostContext: Context,
    private val fragment: DefaultWebViewFragment
) : BaseWebChromeClient(hostContext) {

    /**
     * Removes the custom view. contentView is made visible again, and in fullscreen or full-width
     * layout also opaque.
     */
    override fun onHideCustomView() {
        // Reverses onShowCustomView. The view kept in fragment.customView is detached and the
        // field is cleared, so a second call finds null and only resets contentView.
        val customView = fragment.customView
        if (customView != null) {
            fragment.removeView(customView)
        }
        fragment.customView = null
        // Outside fullscreen and full-width layout, onShowCustomView set contentView to GONE, so
        // both branches make it VISIBLE again. Alpha is reset to 1 only in the fullscreen or
        // full-width case.
        if (fragment.isFullscreen || fragment.isFullWidthLayout) {
            val contentView = fragment.contentView
            if (contentView != null) {
                contentView.visibility = View.VISIBLE
            }
            val contentView2 = fragment.contentView
            if (contentView2 != null) {
                contentView2.alpha = 1.0f
            }
        } else {
            val contentView = fragment.contentView
            if (contentView != null) {
                contentView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null view is ignored. The view is stored in fragment.customView before it is added, so
     * onHideCustomView can find and remove it. In fullscreen or full-width layout, contentView is
     * kept shown, opaque and above the custom view. Otherwise contentView is hidden and
     * webContainer is raised instead.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        if (view != null) {
            fragment.customView = view
            fragment.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            if (fragment.isFullscreen || fragment.isFullWidthLayout) {
                val contentView = fragment.contentView
                if (contentView != null) {
                    contentView.bringToFront()
                }
                val contentView2 = fragment.contentView
                if (contentView2 != null) {
                    contentView2.visibility = View.VISIBLE
                }
                val contentView3 = fragment.contentView
                if (contentView3 != null) {
                    contentView3.alpha = 1.0f
                }
            } else {
                val contentView4 = fragment.contentView
                if (contentView4 != null) {
                    contentView4.visibility = View.GONE
                }
                fragment.webContainer.bringToFront()
            }
        }
    }

    override fun getBridgeProvider(): BridgeProvider? {
        val params = fragment.webAppParameters
        return params?.bridgeProvider
    }

    /**
     * When webAppParameters is null, the safe call gives null and toString() turns it into the
     * text "null", so this method never returns null.
     */
    override fun getCacheData(): String {
        val params = fragment.webAppParameters
        return params?.buildCacheKey().toString()
    }

    override fun getCacheKey(): String? {
        val params = fragment.webAppParameters
        return params?.checkMiniAppId()
    }

    override fun getConfig(): WebAppParameters? {
        return fragment.webAppParameters
    }

    override fun getMiniApp(): IMiniApp {
        return fragment
    }

    override fun getOwner(): LifecycleOwner? {
        val params = fragment.webAppParameters
        return params?.owner
    }

    /**
     * The request goes to WebPermissionHandler only when FileChooser supplies a platform
     * permission launcher; otherwise this method does nothing with it.
     */
    override fun onPermissionRequest(request: PermissionRequest, includeGranted: Boolean) {
        val permissionLauncher = FileChooser.getPlatformPermissionLauncher()
        if (permissionLauncher != null) {
            WebPermissionHandler.onPermissionRequest(
                fragment.resourcesProvider.getString("webview_permissions_resource_title"),
                fragment.resolveResourceNames(request.getResources(), includeGranted),
                request,
                ActivityProvider.getActivity(hostContext),
                permissionLauncher
            )
        }
    }

    override fun onWebViewReady(view: WebView?) {
        fragment.onWebViewAttached()
    }

    override fun runWithAccess(function: Function0<Unit>) {
        fragment.showWithCallback(true, function)
    }

    /**
     * Only the URL decides. An error counts as a main-frame error when url equals getLoadUrl();
     * errorCode and description are not looked at.
     */
    override fun isMainFrameError(url: String?, errorCode: Int, description: String?): Boolean {
        return url == getLoadUrl()
    }

    override fun shouldOverrideUrl(url: String, forceExternal: Boolean): Boolean {
        try {
            // The scheme is lowercased with Locale.ROOT, so "HTTPS" matches too. Returning true
            // means the URL is handled here and the web view does not load it. A URL like
            // "mailto:a", or one with no scheme, goes to openExternalUrl. An http(s) URL that
            // matches one of the extensions opens through fragment.openUrl. Other http(s) URLs
            // leave only when forceExternal is set. File and blob URLs, and any URL whose parsing
            // throws, return false and load in the web view.
            val parsedUri = Uri.parse(url)
            val scheme = parsedUri.getScheme()?.lowercase(Locale.ROOT)
            if (scheme == "file" || scheme == "blob" || scheme == "http" || scheme == "https") {
                // file and blob URLs stay in the web view
                if (scheme == "http" || scheme == "https") {
                    val extensions = LaunchMiniAppSuspend.getInstance().getExtensions()
                    if (UrlParser.endsWithAny(Uri.parse(url), extensions)) {
                        fragment.openUrl(url, true)
                        return true
                    }
                    if (forceExternal) {
                        fragment.openExternalUrl(hostContext, url)
                        return true
                    }
                }
            } else {
                fragment.openExternalUrl(hostContext, url)
                return true
            }
        } catch (_: Exception) {
        }
        return false
    }

    override fun isDApp(): Boolean {
        val params = fragment.webAppParameters
        return params?.isDApp ?: false
    }

    override fun setPageFinished(url: String?) {
        // The base class handles the finish first. Then the fragment is marked loaded, told the
        // page is ready and refreshed. For a DApp, ScriptRunner also runs on the web view, and its
        // completion refreshes the fragment a second time.
        super.setPageFinished(url)
        PageRefresher.setLoaded(fragment, true)
        fragment.onPageReady()
        fragment.refreshContent()
        if (isDApp()) {
            val webView = getWebView()
            if (webView != null) {
                ScriptRunner.execute(webView) {
                    fragment.refreshContent()
                }
            }
        }
    }

    override fun hasDefaultView(): Boolean {
        return false
    }

    override fun onWebViewCreated(firstLoad: Boolean) {
        // This runs on every creation and builds a new delegate and AppBridgeController each time;
        // the WebAppController is built only when getWebApp() is non-null. Only a first load marks
        // the fragment loaded and calls onLoadComplete, at the end.
        fragment.setFirstLoad(firstLoad)
        setDelegate(DefaultAppDelegate(hostContext, fragment.resourcesProvider, fragment))
        val webApp = getWebApp()
        if (webApp != null) {
            fragment.webAppController = WebAppController(webApp, fragment.resourcesProvider)
        }
        fragment.webViewHolder.setWebView(getWebView())
        val webView = getWebView()
        if (webView != null) {
            // Values stored on the web view override fragment state only when they are non-null.
            // The theme background falls back to windowBackgroundColor when the view has no stored
            // color. The view's own background is always set to windowBackgroundColor.
            val bgColor = webView.getBgColor()
            fragment.setThemeBackground(bgColor ?: fragment.windowBackgroundColor)
            webView.setBackgroundColor(fragment.windowBackgroundColor)
            val headColor = webView.getHeadColor()
            if (headColor != null) {
                fragment.setHeadColor(headColor.toInt(), true)
            }
            val showBackButton = webView.getShowBackButton()
            if (showBackButton != null) {
                fragment.setupBackButton(showBackButton)
            }
            val closingConfirmation = webView.getClosingConfirmation()
            if (closingConfirmation != null) {
                fragment.setupClosingBehavior(closingConfirmation)
            }
            val allowSwipeDown = webView.getAllowSwipeDown()
            if (allowSwipeDown != null) {
                fragment.setAllowSwipeDown(allowSwipeDown)
            }
            val showFullscreen = webView.getShowFullscreen()
            if (showFullscreen != null) {
                fragment.setShowFullscreen(showFullscreen)
            }
            val appSettings = webView.getAppSettings()
            if (appSettings != null) {
                fragment.applyAppSettings(appSettings)
            }
            // This is written back after applyAppSettings, so the web view holds whatever settings
            // the fragment reports once any stored ones were applied.
            webView.setAppSettings(fragment.getCurrentAppSettings())
        }
        fragment.bridgeController = AppBridgeController(
            hostContext,
            fragment.resourcesProvider,
            fragment,
            fragment.owner,
            fragment.settingsFlags
        )
        if (firstLoad) {
            PageRefresher.setLoaded(fragment, true)
            fragment.onLoadComplete()
        }
    }
}
