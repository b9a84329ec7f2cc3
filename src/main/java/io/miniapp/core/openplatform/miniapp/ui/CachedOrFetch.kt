package io.miniapp.core.openplatform.miniapp.ui

import kotlinx.coroutines.CancellableContinuation

/**
 * Resolves a mini app either from the fragment's cached DTO or by fetching it.
 *
 * If [DefaultWebViewFragment.cachedMiniAppDto] is already populated, resumes with its converted form
 * right away. Otherwise calls [DefaultWebViewFragment.fetchMiniApp] and resumes with the converted
 * result, or with `null` when the fetch delivers no DTO.
 */
internal class CachedOrFetch(
    private val fragment: DefaultWebViewFragment,
    private val callback: CancellableContinuation<Any?>
) : () -> Unit {

    override fun invoke() {
        val cached = fragment.cachedMiniAppDto
        // A cached DTO skips the fetch and resumes synchronously, before invoke returns.
        if (cached != null) {
            callback.resumeWith(Result.success(fragment.convertDto(cached)))
            return
        }
        // A fetch that delivers no DTO resumes with null rather than with an exception.
        fragment.fetchMiniApp { dto ->
            callback.resumeWith(Result.success(dto?.let { fragment.convertDto(it) }))
        }
    }
}
