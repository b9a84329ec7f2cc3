/*
 * Callbacks a host app implements to serve a mini app's requests; every method except onApiError
 * receives the calling IMiniApp, so one delegate can serve several apps. Suspend methods must be
 * called from a coroutine and report their outcome through the return value.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
interface IAppDelegate {
    suspend fun launchScheme(app: IMiniApp, url: String): Boolean

    fun onMoreButtonClick(app: IMiniApp, menuTypes: List<String>): Boolean

    fun onMenuButtonClick(app: IMiniApp, type: String)

    fun shareLinkOrText(app: IMiniApp, linkOrText: String)

    fun switchInlineQuery(app: IMiniApp, query: String, types: List<String>)

    fun onMaximize(app: IMiniApp)

    fun onMinimization(app: IMiniApp)

    suspend fun attachWithAction(app: IMiniApp, action: String, payload: String): Boolean

    suspend fun requestPhoneNumberToPeer(app: IMiniApp): Boolean

    suspend fun sendMessageToPeer(app: IMiniApp, content: String): Boolean

    suspend fun checkPeerMessageAccess(app: IMiniApp): Boolean

    suspend fun requestPeerMessageAccess(app: IMiniApp): Boolean

    suspend fun scanQrCodeForResult(app: IMiniApp, subTitle: String): String

    suspend fun canUseBiometryAuth(app: IMiniApp): Boolean

    /**
     * The result is nullable, unlike scanQrCodeForResult, so null is an allowed outcome.
     */
    suspend fun updateBiometryToken(app: IMiniApp, token: String, reason: String): String?

    fun openBiometrySettings(app: IMiniApp)

    /**
     * Reports through both the Boolean return and the callback, whose response may be null.
     */
    suspend fun callCustomMethod(
        app: IMiniApp,
        method: String,
        params: String,
        callback: (response: String?) -> Unit
    ): Boolean

    fun onApiError(code: Int, message: String)
}
