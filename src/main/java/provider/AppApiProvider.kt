package provider

import app.net.EnvironmentSwitcher
import org.mp.foundation.net.http.HttpFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives the mini-app HTTP API on the server that the environment switcher points at, over the
 * app's shared HTTP client. The service is rebuilt when the server address changes.
 */
object AppApiProvider {

    private var baseUrl: String? = null
    private var api: GroupMiniAppApi? = null

    @Synchronized
    fun remoteApi(): GroupMiniAppApi {
        var url = EnvironmentSwitcher.instance.getBaseUrl2()
        if (!url.endsWith("/")) url += "/"
        val current = api
        if (current != null && url == baseUrl) return current
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(HttpFactory.getInstance().okHttpClient)
            .build()
            .create(GroupMiniAppApi::class.java)
            .also {
                api = it
                baseUrl = url
            }
    }
}
