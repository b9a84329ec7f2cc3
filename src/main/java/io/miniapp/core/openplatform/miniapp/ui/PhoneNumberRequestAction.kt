/*
 * Asks the host app's delegate to request the user's phone number for the fragment. It then passes
 * the outcome as a boolean to the fragment's JS callback.
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import kotlinx.coroutines.CoroutineScope

/**
 * 请求手机号的 lambda，结果回传给 JS 回调。
 *
 * [fragment] 为宿主 [io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment]。
 */
internal class PhoneNumberRequestAction(private val fragment: io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val res = MiniAppSdk.launchMiniAppSuspend.getApp().appDelegate?.requestPhoneNumberToPeer(fragment)
        // Only an explicit true counts as granted. A missing delegate or a null result is reported
        // as false.
        io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment.Companion.getJsCallback(fragment)
            ?.onPhoneNumberRequestResult(res == true)
    }
}
