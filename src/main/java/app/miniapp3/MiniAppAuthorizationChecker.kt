/*
 * Answers the mini-app SDK's authorization questions for one MiniAppDetail. Shelf status and
 * existing authorization are read straight from that detail, and the authorization code is fetched
 * from the repository. A new grant is requested from the user through a PermissionDialog, which
 * suspends the caller until the dialog is confirmed, dismissed or cancelled. getRedirectUrl builds
 * the OAuth authorize URL on the current environment's base URL.
 */
package app.miniapp3

import android.content.Context
import android.net.Uri
import app.chat.RandomStrings
import app.data.UserManager
import app.dialog.PermissionDialogData
import app.dialog.PermissionDialog
import app.miniapp2.GroupMiniAppRepository
import app.net.EnvironmentSwitcher
import app.product.shelf.ShelfStatus
import io.miniapp.core.openplatform.miniapp.AuthorizationChecker
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class MiniAppAuthorizationChecker(
    private val context: Context,
    private val miniAppDetail: MiniAppDetail,
    private val authService: GroupMiniAppRepository = defaults.Defaults.defaultConfig
) : AuthorizationChecker {

    override suspend fun checkIsAppOnShelves(): Boolean =
        miniAppDetail.status == ShelfStatus.OnShelves.value

    /**
     * appId and tasks are ignored, and a null hasAuth counts as not authorized.
     */
    override suspend fun checkAuthorization(appId: String?, tasks: String?): Boolean =
        miniAppDetail.hasAuth ?: false

    /**
     * A null appId is sent as an empty string, and a null code in the result is returned as an
     * empty string.
     */
    override suspend fun getAuthorizationCode(appId: String?): String {
        val result = authService.getAuthorizationCode(appId ?: "")
        return result.code ?: ""
    }

    /**
     * grantType and scopes are not used, so the answer depends only on how the dialog is closed.
     */
    override suspend fun requestAuthorization(
        appId: String?,
        grantType: String?,
        scopes: String?
    ): Boolean = suspendCancellableCoroutine { cont ->
       val userInfo=UserManager.getInstance().getUserInfo()
        val miniAppInfo = PermissionDialogData(
            appName = miniAppDetail.name ?: "",
            appAvatarUrl = miniAppDetail.icon ?: "",
            ownerName = userInfo.nickName,
            ownerAvatarUrl = userInfo.smallAvatarUrl ?: "",
            false,
            false
        )

        // Dismissing resumes with false and confirming resumes with true. The isActive checks skip
        // a second resume, which would throw, when both callbacks fire or the coroutine is already
        // cancelled.
        val dialog = PermissionDialog.showDialog(
            context,
            miniAppInfo,
            onDismiss = { if (cont.isActive) cont.resume(false) }, // onCancelListener
            onConfirm = { if (cont.isActive) cont.resume(true) }  // onSubmitListener
        )

        // Cancelling the waiting coroutine closes the dialog, so it does not outlive the request.
        cont.invokeOnCancellation {
            dialog.dismiss()
        }
    }

    override fun getRedirectUrl(redirectUri: String?, appId: String?): String? {
        return when {
            // A null or blank value in either argument, for example an appId of "  ", yields null.
            // Otherwise the URL is built with grant type "code".
            redirectUri.isNullOrBlank() || appId.isNullOrBlank() -> null
            else -> buildAuthorizeUrl(redirectUri, "code", appId)
        }
    }

    private fun buildAuthorizeUrl(redirectUri: String?, grantType: String, appId: String?): String {
        val baseUrl = EnvironmentSwitcher.instance.getBaseUrl()
        // A new six-character state is made on every call. For example, base URL B gives
        // B/mp/oauth/authorize?redirectUri=…&grantType=code&state=…&appId=…, with the query values
        // encoded by Uri.Builder.
        val state = RandomStrings.generate(6)
        return Uri.parse(baseUrl).buildUpon()
            .appendPath("mp")
            .appendPath("oauth")
            .appendPath("authorize")
            .appendQueryParameter("redirectUri", redirectUri)
            .appendQueryParameter("grantType", grantType)
            .appendQueryParameter("state", state)
            .appendQueryParameter("appId", appId)
            .build()
            .toString()
    }

}
