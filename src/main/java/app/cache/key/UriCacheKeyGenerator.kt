/*
 * Builds cache keys from the Uri's string form. For android.resource URIs it appends the current
 * configuration key, so the same resource under a different configuration gets a different key.
 */
package app.cache.key

import android.content.ContentResolver
import android.net.Uri
import request.RequestContext
import utils.configurationKey

class UriCacheKeyGenerator : CacheKeyGenerator<Uri> {
    override fun generateKey(
        data: Uri,
        requestContext: RequestContext
    ): String {
        return buildKey(data, requestContext)
    }

    fun buildKey(uri: Uri, requestContext: RequestContext): String {
        if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val configId = requestContext.context.resources.configuration.configurationKey()
            return "$uri-$configId"
        }

        return "$uri"
    }
}
