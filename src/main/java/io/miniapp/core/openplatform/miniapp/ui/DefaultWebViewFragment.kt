package io.miniapp.core.openplatform.miniapp.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.miniapp.DtoMapper
import app.openplatform.api.OpenPlatformApiClient
import controller.AppBridgeController
import io.miniapp.core.openplatform.common.apis.data.AppSettings
import io.miniapp.core.openplatform.common.apis.data.LaunchDAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.miniapp.IMiniApp
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import io.miniapp.core.openplatform.miniapp.MiniAppInfo
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import io.miniapp.core.openplatform.miniapp.ShareDto
import io.miniapp.core.openplatform.miniapp.WebAppLaunchWithDialogParameters
import io.miniapp.core.openplatform.miniapp.WebAppParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import miniapp.PageRefresher
import miniapp.WebAppController
import miniapp.provider.ApiProvider
import webview.BaseWebView
import webview.CachedWebView

/**
 * The view that shows one mini app: its page in the app's own web view, with a spinner while it
 * loads and an error page when it can't be shown. Made by [MiniAppSdk] inside a dialog or inside
 * a view of the host's screen.
 */
@SuppressLint("ViewConstructor")
class DefaultWebViewFragment(
    context: Context,
    val owner: LifecycleOwner,
    parameters: WebAppParameters,
    private val parentView: ViewGroup?,
    val resourcesProvider: IResourcesProvider,
    private val dismissCallback: () -> Unit
) : FrameLayout(context), IMiniApp {

    /** The host's launch parameters when launched in a dialog. */
    var params: WebAppLaunchWithDialogParameters? = null

    var webAppParameters: WebAppParameters? = parameters

    /** The platform's API, on the host it was signed in to. */
    val api: OpenPlatformApiClient by lazy { OpenPlatformApiClient { ApiProvider.apiHost } }

    /** Cancelled when the mini app closes, ending what it started. */
    val jobContext = SupervisorJob()

    val settingsFlags: Int = 0

    var webAppController: WebAppController? = null
    var bridgeController: AppBridgeController? = null
    var cachedMiniAppDto: MiniAppDto? = null

    var customView: View? = null
    var isFullscreen = parameters.autoExpand || parameters.useCustomNavigation
    var isFullWidthLayout = false
    var hasBottomPanel = false
    var isStatusBarInset = false
    var bottomOffsetDp = 0
    var hasTopOffset = false
    var topOffset = 0
    @get:JvmName("isLayoutSuppressedFlag")
    var isLayoutSuppressed = false
    var isRequestLayoutBlocked = false

    val windowBackgroundColor: Int
        get() = if (resourcesProvider.isDark()) Color.BLACK else Color.WHITE

    val webContainer = WidthCappedView(context, resourcesProvider)
    val webViewHolder: BaseWebView get() = webContainer
    var contentView: View? = webContainer
    val progressView = ProgressRightMarginView(context, resourcesProvider)
    val errorView: TextView = MaxWidthTextView(context)

    private val chromeClient = FragmentWebChromeClient(context, this)
    private var needCloseConfirmation = false
    private var showBackButton = false
    private var allowSwipeDown = true
    private var firstLoad = true
    private var appSettings: AppSettings? = null
    private var headColor: Int? = null

    /** Builds the views; runs before the view is attached. */
    fun prepare() {
        setBackgroundColor(windowBackgroundColor)
        webContainer.setBackgroundColor(windowBackgroundColor)
        addView(webContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        errorView.gravity = Gravity.CENTER
        errorView.text = resourcesProvider.getString("webview_load_failed")
        errorView.visibility = View.GONE
        errorView.setOnClickListener { PageRefresher.refresh(this) }
        webContainer.addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webContainer.addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Starts the mini app once it is shown: checks it may open, then loads its page (a launch URL
     * directly, else the URL the platform gives for it).
     */
    fun display() {
        setLoading(true)
        val parameters = webAppParameters ?: return
        owner.lifecycleScope.launch(jobContext) {
            // A mini app that the checker finds off the shelves shows the error page and loads
            // nothing.
            val checker = parameters.authorizationChecker
            if (checker != null && !AuthorizationCheckAction(checker, this@DefaultWebViewFragment)(this)) return@launch
            val url = parameters.url
            if (parameters.isDApp || params?.launchUrl == true || (parameters.miniAppDto == null && !url.isNullOrEmpty())) {
                if (!url.isNullOrEmpty()) loadUrl(withExtraParams(url))
                return@launch
            }
            val dto = parameters.miniAppDto ?: cachedMiniAppDto
            if (dto != null) {
                applyMiniAppDto(this@DefaultWebViewFragment, dto)
                LaunchFlow(this@DefaultWebViewFragment, dto).run()
            } else {
                fetchMiniApp { fetched ->
                    if (fetched == null) {
                        setErrorVisible(true, true)
                    } else {
                        owner.lifecycleScope.launch(jobContext) { LaunchFlow(this@DefaultWebViewFragment, fetched).run() }
                    }
                }
            }
        }
    }

    private fun withExtraParams(url: String): String {
        val extra = params?.params
        if (extra.isNullOrEmpty()) return url
        val builder = Uri.parse(url).buildUpon()
        extra.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
        return builder.build().toString()
    }

    /** Fetches the mini app these parameters name; the callback gets null when that fails. */
    fun fetchMiniApp(callback: (MiniAppDto?) -> Unit) {
        val parameters = webAppParameters
        val appId = parameters?.miniAppId
        val appName = parameters?.miniAppName
        val bot = parameters?.botId ?: parameters?.botName
        owner.lifecycleScope.launch(jobContext) {
            val flow = when {
                !appId.isNullOrEmpty() -> api.fetchMiniApp(appId)
                !appName.isNullOrEmpty() && !bot.isNullOrEmpty() -> api.fetchMiniAppByIds(appName, bot)
                else -> {
                    callback(null)
                    return@launch
                }
            }
            flow.catch { ErrorLogAction(callback)(this, it) }
                .collect(MiniAppCallbackCollector(this@DefaultWebViewFragment, callback))
        }
    }

    fun convertDto(dto: MiniAppDto): MiniAppInfo = DtoMapper.toMiniAppInfo(dto)

    fun loadUrl(url: String) {
        chromeClient.loadUrl(url)
    }

    fun reload() {
        val webView = chromeClient.getWebView()
        if (webView != null) webView.reload() else display()
    }

    fun setLoading(loading: Boolean) {
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) progressView.bringToFront()
    }

    /** The launch step is over: any earlier error page goes away. */
    fun finishLoading() {
        if (errorView.visibility == View.VISIBLE) setErrorVisible(false, true)
    }

    fun launchDApp(dto: LaunchDAppDto) {
        owner.lifecycleScope.launch(jobContext) { LaunchDAppCoroutine(this@DefaultWebViewFragment, dto).run() }
    }

    /** Shows or hides the error page, fading it when [animated]. */
    fun setErrorVisible(show: Boolean, animated: Boolean) {
        if (show) {
            setLoading(false)
            errorView.visibility = View.VISIBLE
            errorView.bringToFront()
        }
        if (!animated) {
            errorView.alpha = 1f
            if (!show) errorView.visibility = View.GONE
            return
        }
        ObjectAnimator.ofFloat(errorView, View.ALPHA, if (show) 0f else 1f, if (show) 1f else 0f).apply {
            duration = 200
            addListener(VisibilityAnimationListener(show, this@DefaultWebViewFragment))
            start()
        }
    }

    fun refreshContent() {
        webContainer.requestLayout()
    }

    fun onWebViewAttached() {
        progressView.bringToFront()
    }

    fun onPageReady() {
        if (errorView.visibility == View.VISIBLE) setErrorVisible(false, false)
    }

    fun onLoadComplete() {
        setLoading(false)
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.firstLoad = firstLoad
    }

    /** Tries the host's own handling of a link first; true when the host took it. */
    suspend fun handleDeepLink(url: String): Boolean =
        MiniAppSdk.get().appDelegate?.launchScheme(this, url) ?: false

    /** A path of this mini app's site opens in the same page. */
    fun openPath(context: Context, url: String) {
        loadUrl(url)
    }

    /** A link to a file opens in the app that views such files. */
    fun openUrl(url: String, external: Boolean) {
        openExternalUrl(context, url)
    }

    fun openExternalUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun showWithCallback(show: Boolean, function: () -> Unit) {
        if (show) visibility = View.VISIBLE
        function()
    }

    fun setupClosingBehavior(needConfirmation: Boolean) {
        needCloseConfirmation = needConfirmation
    }

    fun setupBackButton(show: Boolean) {
        showBackButton = show
    }

    fun setAllowSwipeDown(allow: Boolean) {
        allowSwipeDown = allow
    }

    fun setShowFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        requestLayout()
    }

    fun setThemeBackground(color: Int) {
        setBackgroundColor(color)
    }

    fun setHeadColor(color: Int, animated: Boolean) {
        headColor = color
    }

    fun applyAppSettings(settings: AppSettings) {
        appSettings = settings
    }

    fun getCurrentAppSettings(): AppSettings = appSettings ?: AppSettings(null, null, null, null)

    /**
     * The permissions a page asks for, named for the user. Unless [includeGranted], those the app
     * already holds are left out.
     */
    fun resolveResourceNames(resources: Array<String>, includeGranted: Boolean): String =
        resources.mapNotNull { resource ->
            val permission = when (resource) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                else -> null
            }
            val granted = permission != null &&
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            if (granted && !includeGranted) null else permission?.substringAfterLast('.') ?: resource
        }.joinToString(", ")

    /**
     * Closes the mini app, after the user confirms when the page asked for that. False when the
     * mini app stays open for now.
     */
    fun requestDismiss(): Boolean {
        if (needCloseConfirmation) {
            AlertDialog.Builder(context)
                .setMessage(resourcesProvider.getString("webview_close_confirmation"))
                .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            return false
        }
        dismiss()
        return true
    }

    private fun dismiss() {
        jobContext.cancel()
        chromeClient.getWebView()?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            webAppParameters?.bridgeProvider?.onWebViewDestroy(webView)
        }
        parentView?.removeView(this)
        dismissCallback()
    }

    override suspend fun getShareInfo(): ShareDto? {
        val parameters = webAppParameters ?: return null
        val dto = cachedMiniAppDto ?: parameters.miniAppDto
        return ShareDto(
            type = if (parameters.isDApp) "dapp" else "miniapp",
            id = parameters.checkMiniAppId(),
            identifier = dto?.identifier ?: parameters.miniAppName,
            title = dto?.title ?: parameters.miniAppName,
            url = parameters.url,
            description = dto?.description ?: parameters.miniAppDesc,
            iconUrl = dto?.iconUrl ?: parameters.iconUrl,
            bannerUrl = dto?.bannerUrl,
            params = parameters.startParam
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        jobContext.cancel()
    }

    companion object {
        fun getWebAppParameters(fragment: DefaultWebViewFragment): WebAppParameters? = fragment.webAppParameters

        /** Where the answers to the page's requests go. */
        fun getJsCallback(fragment: DefaultWebViewFragment): WebAppController? = fragment.webAppController

        fun hideLoading(fragment: DefaultWebViewFragment) {
            ObjectAnimator.ofFloat(fragment.progressView, View.ALPHA, 1f, 0f).apply {
                duration = 200
                addListener(PanelAnimationListener(false, fragment))
                start()
            }
        }

        /** A mini app taken off the shelves shows the error page instead of its page. */
        fun showNotOnShelves(fragment: DefaultWebViewFragment) {
            fragment.errorView.text = fragment.resourcesProvider.getString("webview_app_unavailable")
            fragment.setErrorVisible(true, true)
        }

        fun applyMiniAppDto(fragment: DefaultWebViewFragment, dto: MiniAppDto) {
            fragment.cachedMiniAppDto = dto
        }

        fun setMiniAppId(fragment: DefaultWebViewFragment, id: String) {
            fragment.webAppParameters?.miniAppId = id
        }

        fun markLoaded(fragment: DefaultWebViewFragment) {
            fragment.setLoading(false)
        }
    }
}
