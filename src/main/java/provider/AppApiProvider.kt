package provider

import app.net.EnvironmentSwitcher
import org.mp.base.core.MPApplication
import org.mp.foundation.utils.SharedpreferencesUtil
import org.mp.foundation.net.http.HttpFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives the mini-app HTTP API on the app's server (the http.gateway.url setting, else the
 * environment switcher's), over the app's shared HTTP client. The service is rebuilt when the
 * server address changes.
 */
object AppApiProvider {

    private var baseUrl: String? = null
    private var api: GroupMiniAppApi? = null

    @Synchronized
    fun remoteApi(): GroupMiniAppApi {
        // resolved as UniversalHttpManager resolves its server: the HTTP setting, the HTTPS one,
        // then the environment's default
        val context = MPApplication.getInstance().applicationContext
        var url = SharedpreferencesUtil.getString(context, "http.gateway.url", "").orEmpty()
            .ifEmpty { SharedpreferencesUtil.getString(context, "http.gateway.url.https", "").orEmpty() }
            .ifEmpty { EnvironmentSwitcher.instance.getBaseUrl() }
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
