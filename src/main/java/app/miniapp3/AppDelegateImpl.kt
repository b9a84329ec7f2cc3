/*
 * Answers host requests from the mini-app SDK through IAppDelegate callbacks. Most handlers either
 * return a fixed result or show the shared not-implemented toast, and their Boolean results are
 * what the SDK receives. Three handlers do more. callCustomMethod recognizes two method names.
 * onApiError signs in again through the OPEN_PLATFORM plugin when the code is 401.
 * onMenuButtonClick fetches share info for the SHARE item. Every toast uses the application
 * context from MPApplication.
 */
package app.miniapp3

import android.util.Log
import android.widget.Toast
import io.miniapp.core.PluginsManager
import io.miniapp.core.openplatform.OpenPlatformPlugin
import io.miniapp.core.openplatform.miniapp.IAppDelegate
import io.miniapp.core.openplatform.miniapp.IMiniApp
import io.miniapp.core.openplatform.miniapp.ShareDto
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.mp.base.core.MPApplication
import org.mp.foundation.utils.SharedpreferencesUtil

class AppDelegateImpl : IAppDelegate {

    override suspend fun attachWithAction(app: IMiniApp, text: String, button: String): Boolean {
        // TODO: To implement in AppDelegate
        showNotImplementedToast()
        return true
    }

    override suspend fun callCustomMethod(
        app: IMiniApp,
        method: String,
        params: String,
        resultHandler: (String?) -> Unit
    ): Boolean {
        // For both known method names, resultHandler is called with null before returning true.
        if (method == "getRoomConfig") {
            resultHandler(null)
            return true
        }
        if (method == "updateRoomConfig") {
            resultHandler(null)
            return true
        }

        // Any other name, such as "getUserInfo", returns false without ever calling resultHandler.
        return false
    }

    override suspend fun canUseBiometryAuth(app: IMiniApp): Boolean {
        return true
    }

    override suspend fun checkPeerMessageAccess(app: IMiniApp): Boolean {
        showNotImplementedToast()
        return false
    }

    override suspend fun launchScheme(app: IMiniApp, scheme: String): Boolean {
        return false
    }

    /**
     * The error message is always toasted first, and only code 401 goes on to start a new sign-in.
     */
    override fun onApiError(errorCode: Int, errorMessage: String) {
        Toast.makeText(MPApplication.appContext, errorMessage, Toast.LENGTH_SHORT).show()
        if (errorCode == 401) {
            // The plugin is looked up by its OPEN_PLATFORM key each time a 401 arrives.
            val verifier = ((PluginsManager.getPlugin<OpenPlatformPlugin>("OPEN_PLATFORM")) as OpenPlatformPlugin)
            verifier.signIn(MPApplication.appContext,
                "YOUR_APP_ID",
                "https://api.miniapp.example",
                false,
                {
                    // The token lambda reads user.auth.token from the Params preferences and gives
                    // an empty string when the key is absent. The success callback does nothing,
                    // and failures are only logged with their code and message.
                    SharedpreferencesUtil.getString(
                        MPApplication.appContext,
                        "Params",
                        "user.auth.token",
                            ""
                    )
                },
                {},
                { code, message ->
                    Log.e("Sample", "Verifier Err, code= $code, message: $message")
                }
            )
        }

    }

    override fun onMaximize(app: IMiniApp) {

    }

    override fun onMenuButtonClick(app: IMiniApp, type: String) {
        if (type == "SHARE") {
            showNotImplementedToast()

            // getShareInfo is a suspend function but this callback is not, so it runs in a new
            // main-thread coroutine. As a result, the toast shows before the share info arrives.
            MainScope().launch {
                val shareDto: ShareDto? = app.getShareInfo()

                // The coroutine stops here when getShareInfo returns null or the result has no
                // icon URL.
                if (shareDto?.iconUrl == null) {
                    return@launch
                }

            }

            return
        }
        if (type == "FEEDBACK") {
            showNotImplementedToast()
        }
    }

    override fun onMinimization(app: IMiniApp) {

    }

    override fun onMoreButtonClick(app: IMiniApp, menuItems: List<String>): Boolean {
        return false
    }

    override fun openBiometrySettings(app: IMiniApp) {
        showNotImplementedToast()
    }

    override suspend fun requestPeerMessageAccess(app: IMiniApp): Boolean {
        // TODO: To implement in AppDelegate
        showNotImplementedToast()
        return false
    }

    override suspend fun requestPhoneNumberToPeer(app: IMiniApp): Boolean {
        // TODO: To implement in AppDelegate
        showNotImplementedToast()
        return false
    }

    override suspend fun scanQrCodeForResult(
        app: IMiniApp,
        title: String
    ): String {
        // TODO: To implement in AppDelegate
        showNotImplementedToast()
        // This fixed text is returned as the scan result in place of a scanned code.
        return "TODO: To implement in AppDelegate"
    }

    override suspend fun sendMessageToPeer(app: IMiniApp, message: String): Boolean {
        // Every message is reported as sent without any sending taking place here.
        return true
    }

    override fun shareLinkOrText(app: IMiniApp, content: String) {
    }

    override fun switchInlineQuery(app: IMiniApp, action: String, types: List<String>) {
        showNotImplementedToast()
    }

    override suspend fun updateBiometryToken(
        app: IMiniApp,
        title: String,
        subTitle: String
    ): String? {
        return null
    }

    /**
     * Shared by the unhandled callbacks; it uses the application context rather than anything from
     * the mini-app.
     */
    private fun showNotImplementedToast() {
        Toast.makeText(MPApplication.appContext, "To implement in AppDelegate", Toast.LENGTH_SHORT).show()
    }

}
