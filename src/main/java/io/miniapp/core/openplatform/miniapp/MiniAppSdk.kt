package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.miniapp.DefaultResourcesProvider
import app.miniapp.toMiniAppInfo
import io.miniapp.bridge.BridgeProvider
import io.miniapp.core.openplatform.common.apis.data.DAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppResponse
import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

class MiniAppSdk {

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
                val webViewFragment = DefaultWebViewFragment(
                    context = p.context,
                    owner = p.owner,
                    parameters = webAppParameters,
                    parentView = p.parentView,
                    resourcesProvider = sdk.resourcesProvider() ?: DefaultResourcesProvider,
                    dismissCallback = { runDismissCallback(p) }
                )

                // Tapping the backdrop dismisses the web view
                val backdrop = FrameLayout(p.context).apply {
                    setOnClickListener { onBackdropClick(webViewFragment, p, this, it) }
                }

                // The backdrop is added before the web view so it sits underneath it. Taps outside
                // the web view's area land on the backdrop. If parentView is null, neither view is
                // added, but display() and the callback still run.
                p.parentView?.addView(backdrop, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
                // prepare() runs before the fragment is attached and display() runs after, so the
                // view is in the parent by the time it is shown.
                webViewFragment.prepare()

                // Add webview
                p.parentView?.addView(webViewFragment, p.layoutParams)

                webViewFragment.display()
                // The caller receives the fragment only after it has been displayed.
                callback(webViewFragment)
            }
        }

        private fun onBackdropClick(
            webViewFragment: DefaultWebViewFragment,
            p: WebAppLaunchWithParentParameters,
            backdrop: FrameLayout,
            view: View
        ) {
            // The backdrop stays in place when requestDismiss() returns false, so a refused
            // dismissal keeps intercepting outside taps.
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
        // A null preCheck launches at once. The awaited Boolean is ignored, so only completion
        // matters. If the deferred is cancelled or fails, the exception reaches the catch and the
        // caller gets null.
        preCheck?.await()
        // An unknown parameter type resumes with null so the suspended caller does not wait
        // forever.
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
    } catch (t: Throwable) {
        // Any failure before a launch callback fires resumes with null instead of propagating.
        continuationCallback.resume(null)
    }

    /**
     * LaunchAttempt - 拉起尝试构建器
     * 用于收集 miniAppDto 或 dAppDto，然后尝试构建参数
     */
    private class LaunchAttempt(
        private val context: Context,
        private val owner: LifecycleOwner,
        private val actionBarBuilder: ((Context, IWebViewFragment?) -> ActionBar?)?,
        private val onErrorCallback: ((Context, WebAppLaunchRuntimeError) -> Unit)?,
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
        fun tryLaunch(
            miniAppDto: MiniAppDto?,
            dAppDto: DAppDto?,
            startParamOverride: String?,
            paramsOverride: Map<String, Any>?
        ): Boolean {
            // When both DTOs are non-null, the DApp wins. That path drops the style, cache,
            // start-param and params settings and always uses type 1.
            if (dAppDto != null) {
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
            // Returns false when both DTOs are null or the builder returns null. The continuation
            // is then left unresumed, so the caller must resume it some other way.
            return false
        }
    }

    private class FailureHandler(private val callback: CancellableContinuation<DataResult<*>>) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            // The isActive check lets only the first emission or error resume the continuation.
            // Later results are dropped instead of resuming it twice.
            if (callback.isActive) {
                callback.resume(DataResult.Failure(t))
            }
        }
    }

    private class ResponseCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<MiniAppResponse> {
        override suspend fun emit(response: MiniAppResponse) {
            if (callback.isActive) {
                // A response with null items yields Success(null), not an empty list.
                callback.resume(DataResult.Success(response.items?.map { it.toMiniAppInfo() }))
            }
        }
    }

    private class LoadErrorHandler(
        private val sdk: MiniAppSdk,
        private val callback: CancellableContinuation<MiniAppDto?>
    ) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            // onLoadError is reported even when the continuation is no longer active.
            sdk.onLoadError(t)
            if (callback.isActive) {
                callback.resume(null)
            }
        }
    }

    private class MiniAppCollector(
        private val callback: CancellableContinuation<MiniAppDto?>
    ) : FlowCollector<MiniAppDto> {
        override suspend fun emit(miniAppDto: MiniAppDto) {
            if (callback.isActive) {
                callback.resume(miniAppDto)
            }
        }
    }

    private class MiniAppErrorHandler(private val callback: CancellableContinuation<DataResult<*>>) {
        suspend operator fun invoke(flow: FlowCollector<*>, t: Throwable) {
            t.printStackTrace()
            if (callback.isActive) {
                callback.resume(DataResult.Failure(t))
            }
        }
    }

    private class MiniAppResultCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<MiniAppDto> {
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
                callback.resume(DataResult.Failure(t))
            }
        }
    }

    private class DAppCollector(
        private val callback: CancellableContinuation<DataResult<*>>
    ) : FlowCollector<DAppDto> {
        override suspend fun emit(dAppDto: DAppDto) {
            if (callback.isActive) {
                callback.resume(DataResult.Success(dAppDto))
            }
        }
    }

    /**
     * complete() only takes effect the first time, so invoking this repeatedly is harmless.
     */
    private class TrueCallback(private val deferred: CompletableDeferred<Boolean>) : () -> Unit {
        override operator fun invoke() {
            deferred.complete(true)
        }
    }
}
