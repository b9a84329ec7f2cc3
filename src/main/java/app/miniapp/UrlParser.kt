package app.miniapp

import android.net.Uri

/**
 * Matching of links against host names.
 */
object UrlParser {

    /**
     * Whether the link's host is one of the names or ends with ".name" (a subdomain of it),
     * ignoring case.
     */
    @JvmStatic
    fun endsWithAny(uri: Uri, names: Collection<String>?): Boolean {
        val host = uri.host?.lowercase() ?: return false
        return names.orEmpty().any { name ->
            val n = name.trim().trimStart('.').lowercase()
            n.isNotEmpty() && (host == n || host.endsWith(".$n"))
        }
    }
}
