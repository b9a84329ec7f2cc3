package http

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Holds the app's second OkHttp client (beside HttpFactory's); MPApplication adds the same
 * interceptors to it at start, so requests through either client carry them.
 */
object HttpClientHolder {

    private val builder = OkHttpClient.Builder()

    @Volatile
    var client: OkHttpClient = builder.build()
        private set

    @Synchronized
    fun addInterceptor(interceptor: Interceptor) {
        builder.addInterceptor(interceptor)
        client = builder.build()
    }
}
