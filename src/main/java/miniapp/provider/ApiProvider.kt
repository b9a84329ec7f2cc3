package miniapp.provider

import app.net.EnvironmentSwitcher
import app.openplatform.api.OpenPlatformApiClient

/**
 * Makes the clients of the open platform's API: on the host the platform was signed in to, and
 * until then on the app's own server.
 */
object ApiProvider {
    /** Set when the platform signs in. */
    @Volatile
    var signedInHost: String? = null

    val apiHost: String
        get() = signedInHost ?: EnvironmentSwitcher.instance.getBaseUrl()

    fun createCoreApi(): OpenPlatformApiClient = OpenPlatformApiClient { apiHost }
}
