package app.miniapp

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit of the open platform's API: JSON through the shared Moshi, with error bodies
 * turned into MiniAppXError by ErrorAwareConverterFactory.
 */
internal object NetworkModule {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** A factory that makes the Retrofit for the host that getApiHost gives when it is called. */
    fun f(): (() -> String) -> Retrofit = { getApiHost ->
        var baseUrl = getApiHost()
        if (!baseUrl.endsWith("/")) baseUrl += "/"
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(
                ErrorAwareConverterFactory(MoshiConverterFactory.create(MoshiProvider.INSTANCE.moshiInstance))
            )
            .build()
    }
}
