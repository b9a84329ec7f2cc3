/*
 * Launches web mini apps and DApps, and turns API results and failures into values for suspended
 * callers. A host first calls setup, which stores the AppConfig that the host list, the delegate
 * and the bridge name read from. launch suspends the caller, moves to the main thread and
 * dispatches on the parameter type. Dialog and DApp launches put a DefaultWebViewFragment in a
 * full-screen dialog; a parent launch adds it over a backdrop inside a given ViewGroup; the built
 * fragment then resumes the caller. The small collector and handler classes each resume one
 * continuation from a flow's first value or error, checking isActive so they never resume it
 * twice.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.Window
import app.miniapp.DefaultResourcesProvider
import app.miniapp.DtoMapper
import app.miniapp.MiniAppErrors
import io.miniapp.core.openplatform.common.network.error.MiniAppXError
import io.miniapp.bridge.BridgeProvider
import io.miniapp.core.openplatform.common.apis.data.DAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppResponse
import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

class MiniAppSdk : MiniAppService {

    /**
     * Replaced whole by each setup call. Until the first call, the host list is empty, the
     * delegate is null and bridgeName throws IllegalArgumentException.
     */
    private var config: AppConfig? = null

    private var resourcesProvider: IResourcesProvider? = null

    /** Hosts whose links open as mini apps of this platform. */
    val allowedHosts: List<String>
        get() = config?.webAppHosts.orEmpty()

    /** The host's delegate; null until [setup]. */
    val appDelegate: IAppDelegate?
        get() = config?.appDelegate

    /** The name the pages' bridge object is installed under. */
    val bridgeName: String
        get() = requireNotNull(config) { "MiniAppSdk.setup was not called" }.bridgeName

    override fun setup(config: AppConfig) {
        this.config = config
    }

    /**
     * Each call creates a fresh MainScope, so the view work in launchMiniApp runs on the main
     * thread. The caller stays suspended until a launcher hands back its view or launchMiniApp
     * resumes with null. No pre-check is passed here, so nothing is awaited before dispatch.
     */
    override suspend fun launch(parameters: WebAppLaunchParameters): IMiniApp? =
        suspendCancellableCoroutine { continuation ->
            MainScope().launch { launchMiniApp(null, parameters, continuation) }
        }

    /**
     * When this returns null, both the dialog and the parent launches fall back to
     * DefaultResourcesProvider.
     */
    fun resourcesProvider(): IResourcesProvider? = resourcesProvider

    /** [override] entries win over [base] ones; null when both are null. */
    fun mergeParams(override: Map<String, Any>?, base: Map<String, Any>?): Map<String, Any?>? {
        if (override == null && base == null) return null
        // Map plus lets the right-hand map win on equal keys: base {a=1, b=2} with override {b=3}
        // gives {a=1, b=3}. A single null side counts as empty.
        return (base.orEmpty() + override.orEmpty())
    }

    /** An API failure reaches the host's delegate as its error code and message. */
    fun onLoadError(t: Throwable) {
        // Reached from LoadErrorHandler when a mini-app load fails. With no delegate configured,
        // the error is dropped.
        val error = toMiniAppXError(t)
        appDelegate?.onApiError(error.code, error.message)
    }

    /** The API's error for [t]: the error body of an HTTP failure, else code -1 and the message. */
    fun toMiniAppXError(t: Throwable): MiniAppXError {
        if (t is HttpException) {
            // With a response, MiniAppErrors reads the error from it. Without one, the HTTP status
            // code and its message are used.
            val response = t.response()
            if (response != null) return MiniAppErrors.fromResponse(response)
            return MiniAppXError(t.code(), t.message())
        }
        // Any other throwable maps to code -1 with the exception's message, or its toString when
        // the message is null.
        return MiniAppXError(-1, t.message ?: t.toString())
    }

    /**
     * Opens a link met in a mini app: an internal one as a new mini app over the same screen, any
     * other in the browser.
     */
    fun openMiniApp(context: WebAppLaunchWithDialogParameters, url: String, internal: Boolean) {
        if (internal) {
            // The new launch takes only owner, context and URL from the current one, marked as a
            // launch URL. The returned mini app is not kept.
            val parameters = WebAppLaunchWithDialogParameters.Builder()
                .owner(context.owner)
                .context(context.context)
                .url(url)
                .isLaunchUrl(true)
                .build()
            launchWithDialog(parameters) {}
        } else {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.context.startActivity(intent)
        }
    }

    /** Shows the mini app in a full-screen dialog over the caller's screen. */
    private fun launchWithDialog(parameters: WebAppLaunchWithDialogParameters, callback: (IMiniApp) -> Unit) {
        // If the builder rejects the parameters, it returns null and the method returns without
        // calling callback. launchMiniApp then answers with null.
        val webAppParameters = WebAppParameters.Builder()
            .setContext(parameters.context)
            .setOwner(parameters.owner)
            .setUrl(parameters.url)
            .setMiniAppId(parameters.miniAppId)
            .setMiniAppName(parameters.miniAppName)
            .setMiniAppDesc(parameters.miniAppDesc)
            .setIconUrl(parameters.iconUrl)
            .setBotId(parameters.botId)
            .setBotName(parameters.botName)
            .setStartParam(parameters.startParam)
            .setParams(parameters.params)
            .setPeer(parameters.peer)
            .setUseWeChatStyle(parameters.useWeChatStyle)
            .setUseModalStyle(parameters.useModalStyle)
            .setUseCustomNavigation(parameters.useCustomNavigation)
            .setLocal(parameters.local)
            .setSystem(parameters.system)
            .setUseCache(parameters.useCache)
            .setAutoExpand(parameters.autoExpand)
            .setBridgeProvider(parameters.bridgeProvider)
            .setAuthorizationChecker(parameters.authorizationChecker)
            .build() ?: return
        showInDialog(parameters.context, parameters, webAppParameters, parameters.onDismissListener, callback)
    }

    /**
     * Only context, owner and URL reach the web view parameters. The parent view, layout params
     * and dismiss callback are read from parameters by ParentViewLauncher.
     */
    private fun launchWithParent(parameters: WebAppLaunchWithParentParameters, callback: (IMiniApp) -> Unit) {
        val webAppParameters = WebAppParameters.Builder()
            .setContext(parameters.context)
            .setOwner(parameters.owner)
            .setUrl(parameters.url)
            .build() ?: return
        ParentViewLauncher.launch(this, parameters, webAppParameters, callback)
    }

    /**
     * DApp launches carry just the id, URL and bridge provider, and pass no launch parameters to
     * the dialog.
     */
    private fun launchDApp(parameters: DAppLaunchWParameters, callback: (IMiniApp) -> Unit) {
        val webAppParameters = WebAppParameters.Builder()
            .setContext(parameters.context)
            .setOwner(parameters.owner)
            .setUrl(parameters.url)
            .setMiniAppId(parameters.id)
            .setDApp(true)
            .setBridgeProvider(parameters.bridgeProvider)
            .build() ?: return
        showInDialog(parameters.context, null, webAppParameters, parameters.onDismissListener, callback)
    }

    private fun showInDialog(
        context: android.content.Context,
        launchParameters: WebAppLaunchWithDialogParameters?,
        webAppParameters: WebAppParameters,
        onDismiss: (() -> Unit)?,
        callback: (IMiniApp) -> Unit
    ) {
        // A no-action-bar device theme plus FEATURE_NO_TITLE gives the web view the whole window.
        // requestWindowFeature has to run before setContentView.
        val dialog = Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val fragment = DefaultWebViewFragment(
            context = context,
            owner = webAppParameters.owner,
            parameters = webAppParameters,
            parentView = null,
            resourcesProvider = resourcesProvider() ?: DefaultResourcesProvider,
            dismissCallback = { dialog.dismiss() }
        )
        fragment.params = launchParameters
        dialog.setContentView(fragment)
        // The fragment's dismiss closes the dialog, which fires this listener. So the host's
        // onDismiss runs whether the fragment or the user closes the dialog.
        dialog.setOnDismissListener { onDismiss?.invoke() }
        // Order kept here: prepare runs before the dialog is shown and display after it, and the
        // caller receives the fragment only once display has run.
        fragment.prepare()
        dialog.show()
        fragment.display()
        callback(fragment)
    }

    companion object {
        /**
         * Created eagerly when the class loads. get() always returns this one object, so setup on
         * it applies to every caller.
         */
        private val instance = MiniAppSdk()

        @JvmStatic
        fun get(): MiniAppSdk = instance

        /**
         * Not cached here: each read asks LaunchMiniAppSuspend.getInstance().
         */
        val launchMiniAppSuspend: LaunchMiniAppSuspend
            get() = LaunchMiniAppSuspend.getInstance()
    }

    // ============ Parent View 拉起策略 ============

    /**
     * Parent View 拉起分支逻辑
     */
    private object ParentViewLauncher {
        fun launch(
            sdk: MiniAppSdk,
            parameters: WebAppLaunchWithParentParameters,
            webAppParameters: WebAppParameters,
            callback: (IMiniApp) -> Unit
        ) {
            parameters.let { p ->
                lateinit var backdrop: FrameLayout
                // The fragment's own dismiss removes the backdrop and then runs the host's
                // dismissCallback, if one is set.
                val webViewFragment = DefaultWebViewFragment(
                    context = p.context,
                    owner = p.owner,
                    parameters = webAppParameters,
                    parentView = p.parentView,
                    resourcesProvider = sdk.resourcesProvider() ?: DefaultResourcesProvider,
                    dismissCallback = {
                        p.parentView?.removeView(backdrop)
                        runDismissCallback(p)
                    }
                )

                // Tapping the backdrop dismisses the web view
                backdrop = FrameLayout(p.context).apply {
                    setOnClickListener { onBackdropClick(webViewFragment, p, this, it) }
                }

                // The backdrop is added first, so the web view added after it is drawn above it.
                // With a null parentView, nothing is added, yet prepare, display and callback
                // still run.
                p.parentView?.addView(backdrop, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
                webViewFragment.prepare()

                // Add webview
                p.parentView?.addView(webViewFragment, p.layoutParams)

                webViewFragment.display()
                callback(webViewFragment)
            }
        }

        private fun onBackdropClick(
            webViewFragment: DefaultWebViewFragment,
            p: WebAppLaunchWithParentParameters,
            backdrop: FrameLayout,
            view: View
        ) {
            // requestDismiss decides: when it returns false, the backdrop stays in place.
            if (webViewFragment.requestDismiss()) {
                p.parentView?.removeView(backdrop)
            }
        }

        private fun runDismissCallback(p: WebAppLaunchWithParentParameters) {
            p.dismissCallback?.invoke()
        }
    }

    /**
     * MiniApp 拉起核心逻辑
     */
    private suspend fun launchMiniApp(
        preCheck: CompletableDeferred<Boolean>?,
        parameters: WebAppLaunchParameters,
        continuationCallback: CancellableContinuation<IMiniApp?>
    ) = try {
        // Suspends until the pre-check completes; a null preCheck skips the wait. If the pre-check
        // completes exceptionally, the catch resumes with null.
        preCheck?.await()
        // Each launcher resumes the caller with its view from its callback. Unknown parameter
        // types resume with null at once.
        when (parameters) {
            is WebAppLaunchWithDialogParameters -> launchWithDialog(parameters) {
                continuationCallback.resume(it)
            }

            is WebAppLaunchWithParentParameters -> launchWithParent(parameters) {
                continuationCallback.resume(it)
            }

            is DAppLaunchWParameters -> launchDApp(parameters) {
                continuationCallback.resume(it)
            }

            else -> continuationCallback.resume(null)
        }
        // A launcher that could not build its parameters never calls back; resume with null.
        if (continuationCallback.isActive) {
            continuationCallback.resume(null)
        } else Unit
    } catch (t: Throwable) {
        // A throw from the pre-check or a launcher ends the launch with null, instead of leaving
        // the caller suspended.
        continuationCallback.resume(null)
    }

    /**
     * LaunchAttempt - 拉起尝试构建器
     * 用于收集 miniAppDto 或 dAppDto，然后尝试构建参数
     */
    private class LaunchAttempt(
        private val context: Context,
        private val owner: LifecycleOwner,
        private val actionBarBuilder: ((SelectInfo, (ActionMenu) -> Unit) -> Unit)?,
        private val onErrorCallback: ((String, String) -> Unit)?,
        private val callback: CancellableContinuation<WebAppParameters?>,
        private val useWeChatStyle: Boolean,
        private val type: Int,
        private val useCustomNavigation: Boolean,
        private val useModalStyle: Boolean,
        private val isSystem: Boolean,
        private val useCache: Boolean,
        private val autoExpand: Boolean,
        private val startParam: String?,
        private val sdk: MiniAppSdk,
        private val params: Map<String, Any>?,
        private val peer: Peer?,
        private val bridgeProvider: BridgeProvider?
    ) {
        /**
         * A DApp record wins when both records are given. Returns true only after resuming
         * callback. Returns false when both records are null or the builder rejects them, and then
         * leaves callback untouched.
         */
        fun tryLaunch(
            miniAppDto: MiniAppDto?,
            dAppDto: DAppDto?,
            startParamOverride: String?,
            paramsOverride: Map<String, Any>?
        ): Boolean {
            if (dAppDto != null) {
                // DApp launches use a fixed type of 1 and ignore this attempt's style, cache,
                // start-param and params settings.
                val params = WebAppParameters.Builder()
                    .setContext(context)
                    .setOwner(owner)
                    .setUrl(dAppDto.url)
                    .setDAppDto(dAppDto)
                    .setDApp(true)
                    .setType(1)
                    .setActionBarBuilder(actionBarBuilder)
                    .setOnErrorCallback(onErrorCallback)
                    .build()

                if (params != null) {
                    callback.resume(params)
                    return true
                }
            } else if (miniAppDto != null) {
                // Per-call values win here. startParamOverride replaces startParam when non-null,
                // and paramsOverride entries override the attempt's params through mergeParams.
                val params = WebAppParameters.Builder()
                    .setContext(context)
                    .setOwner(owner)
                    .setUseWeChatStyle(useWeChatStyle)
                    .setType(type)
                    .setUseCustomNavigation(useCustomNavigation)
                    .setUseModalStyle(useModalStyle)
                    .setSystem(isSystem)
                    .setUseCache(useCache)
                    .setAutoExpand(autoExpand)
                    .setStartParam(startParamOverride ?: startParam)
                    .setParams(sdk.mergeParams(paramsOverride, this.params))
                    .setPeer(peer)
                    .setMiniAppDto(miniAppDto)
                    .setBridgeProvider(bridgeProvider)
                    .setActionBarBuilder(actionBarBuilder)
                    .setOnErrorCallback(onErrorCallback)
                    .build()

                if (params != null) {
                    callback.resume(params)
                    return true
                }
            }
            return false
        }
    }

    private class FailureHandler(private val callback: CancellableContinuation<DataResult<*>>) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            // Resuming a completed continuation would throw, so a late error after a value, or a
            // second error, is only printed.
            if (callback.isActive) {
                callback.resume(DataResult.Failure<Any?>(t))
            }
        }
    }

    private class ResponseCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<MiniAppResponse> {
        override suspend fun emit(response: MiniAppResponse) {
            if (callback.isActive) {
                // Each item is mapped through DtoMapper. A null items list gives Success(null),
                // and an empty list gives Success of an empty list.
                callback.resume(DataResult.Success(response.items?.map { DtoMapper.toMiniAppInfo(it) }))
            }
        }
    }

    private class LoadErrorHandler(
        private val sdk: MiniAppSdk,
        private val callback: CancellableContinuation<MiniAppDto?>
    ) {
        /**
         * Unlike the DataResult handlers, this reports the failure to the host delegate through
         * onLoadError and resumes with null instead of a failure value.
         */
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            sdk.onLoadError(t)
            if (callback.isActive) {
                callback.resume(null)
            }
        }
    }

    private class MiniAppCollector(
        private val callback: CancellableContinuation<MiniAppDto?>
    ) : FlowCollector<MiniAppDto> {
        /**
         * Only the first emitted record resumes the caller; later emissions are ignored.
         */
        override suspend fun emit(miniAppDto: MiniAppDto) {
            if (callback.isActive) {
                callback.resume(miniAppDto)
            }
        }
    }

    /**
     * Same behaviour as FailureHandler: print the stack trace, then resume once with
     * DataResult.Failure.
     */
    private class MiniAppErrorHandler(private val callback: CancellableContinuation<DataResult<*>>) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            if (callback.isActive) {
                callback.resume(DataResult.Failure<Any?>(t))
            }
        }
    }

    private class MiniAppResultCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<MiniAppDto> {
        /**
         * Wraps the record as DataResult.Success. Only the first emission is delivered.
         */
        override suspend fun emit(miniAppDto: MiniAppDto) {
            if (callback.isActive) {
                callback.resume(DataResult.Success(miniAppDto))
            }
        }
    }

    private class DAppErrorHandler(private val callback: CancellableContinuation<DataResult<*>>) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            if (callback.isActive) {
                callback.resume(DataResult.Failure<Any?>(t))
            }
        }
    }

    private class DAppCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<DAppDto> {
        /**
         * Only the first emitted DApp record is delivered, wrapped as DataResult.Success.
         */
        override suspend fun emit(dAppDto: DAppDto) {
            if (callback.isActive) {
                callback.resume(DataResult.Success(dAppDto))
            }
        }
    }

    private class TrueCallback(private val deferred: CompletableDeferred<Boolean>) : () -> Unit {
        override operator fun invoke() {
            // complete returns false on an already completed deferred and changes nothing, so
            // repeated invocations have no effect.
            deferred.complete(true)
        }
    }
}
