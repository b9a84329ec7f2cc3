/*
 * Handles an error thrown by the mini app loading flow. It logs the error and converts it through
 * the app's conversion. For code 460 it shows the error page, then reports the code and message to
 * the host's error callback. Last, it signals failure by calling the callback with null.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import kotlinx.coroutines.flow.FlowCollector
import webapp.showErrorPage

/**
 * catch { ... } 的 lambda（含错误码 460 分支与错误回调）。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 */
internal class ErrorHandlerAction(private val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment,
                                  private val callback: (MiniAppDto?) -> Unit) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        error.printStackTrace()
        val err = MiniAppSdk.launchMiniAppSuspend.getApp().toMiniAppXError(error)
        when (err.code) {
            // Only code 460 shows the error page; every code, 460 included, still reaches the
            // error callback.
            460 -> {
                fragment.showErrorPage(true, true)
            }
        }
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getWebAppParameters(fragment)
            ?.onErrorCallback?.invoke(err.code.toString(), err.message)
        // Runs last, with null, so the caller learns that no MiniAppDto was obtained.
        callback(null)
    }
}
