package io.miniapp.core.openplatform.miniapp.ui

import android.net.Uri
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import app.miniapp.UrlParser

/**
 * Opens a given [url] through the SDK.
 *
 * If the URL matches one of the SDK's allowed hosts, [DefaultWebViewFragment.handleDeepLink] is tried
 * first; if it does not handle the URL and the path has exactly one segment, the URL is opened via
 * [DefaultWebViewFragment.openPath].
 *
 * In every other case the URL is opened with the fragment's params, if present, as internal when
 * [isLocal] is set or the host matched.
 */
internal class AppLinkHandler(
    private val fragment: DefaultWebViewFragment,
    private val url: String,
    private val isLocal: Boolean
) {

    suspend fun run() {
        val uri = Uri.parse(url)
        // A URL counts as an app link when UrlParser.endsWithAny matches it against the SDK's
        // allowed hosts.
        val isAppLink = UrlParser.endsWithAny(uri, MiniAppSdk.get().allowedHosts)
        if (isAppLink) {
            if (fragment.handleDeepLink(url)) return
            // On an allowed host, single-segment paths go to openPath; longer paths fall through
            // to openMiniApp.
            if (uri.pathSegments.size == 1) {
                fragment.openPath(fragment.context, url)
                return
            }
        }
        // Without fragment params, nothing is opened.
        fragment.params?.let {
            MiniAppSdk.get().openMiniApp(
                context = it,
                url = url,
                internal = isLocal || isAppLink
            )
        }
    }
}
