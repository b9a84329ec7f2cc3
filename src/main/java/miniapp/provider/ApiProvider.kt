package miniapp.provider

import app.miniapp.MiniAppApi2
import app.openplatform.api.OpenPlatformApiClient

/**
 * Makes the clients of the open platform's API, for the API host the platform was signed in to.
 */
object ApiProvider {
    /** Set when the platform signs in. */
    @Volatile
    var apiHost: String = ""

    fun createCoreApi(): MiniAppApi2 = OpenPlatformApiClient { apiHost }
}
