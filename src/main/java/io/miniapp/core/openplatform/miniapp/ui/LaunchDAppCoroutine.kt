package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.LaunchDAppDto

/**
 * Loads the redirect URL from a [LaunchDAppDto] after clearing the fragment's loading flag,
 * then calls [DefaultWebViewFragment.finishLoading].
 */
internal class LaunchDAppCoroutine(
    private val fragment: DefaultWebViewFragment,
    private val dto: LaunchDAppDto
) {

    suspend fun run() {
        // Loading is cleared before the redirect loads, and finishLoading runs once loadUrl has
        // been issued.
        fragment.setLoading(false)
        fragment.loadUrl(dto.redirectUrl)
        fragment.finishLoading()
    }
}
