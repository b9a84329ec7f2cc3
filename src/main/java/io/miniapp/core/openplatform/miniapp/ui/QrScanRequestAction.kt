/*
 * Asks the host app's delegate to scan a QR code for the fragment, sending a null prompt as an
 * empty one. It then passes the scanned text to the fragment's JS callback and completes that
 * callback.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import kotlinx.coroutines.CoroutineScope

/**
 * 扫描二维码的 lambda，结果（无结果时为空串）回传给 JS 回调。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 */
internal class QrScanRequestAction(private val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment,
                                   private val prompt: String?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val res = MiniAppSdk.launchMiniAppSuspend.getApp().appDelegate?.scanQrCodeForResult(fragment, prompt.orEmpty())
        // A missing delegate or a null result is sent as an empty string. complete is called after
        // the result, even when the result is empty.
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getJsCallback(fragment)
            ?.onQrResult(res ?: "")
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getJsCallback(fragment)
            ?.complete()
    }
}
