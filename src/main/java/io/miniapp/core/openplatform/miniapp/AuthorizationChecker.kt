package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

/**
 * Asked by the host before a mini app opens and when the mini app asks the user to authorize it.
 */
@Keep
interface AuthorizationChecker {
    /** False when the mini app has been taken off the shelves and must not open. */
    suspend fun checkIsAppOnShelves(): Boolean

    suspend fun checkAuthorization(appId: String?, tasks: String?): Boolean

    suspend fun getAuthorizationCode(appId: String?): String

    /** Asks the user; true when the user grants it. */
    suspend fun requestAuthorization(appId: String?, grantType: String?, scopes: String?): Boolean

    /** The URL that sends the authorization to [redirectUri], or null when it can't be built. */
    fun getRedirectUrl(redirectUri: String?, appId: String?): String?
}
