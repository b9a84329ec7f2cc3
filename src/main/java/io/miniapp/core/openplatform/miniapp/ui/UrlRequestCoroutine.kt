package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.CustomMethodsParams
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.catch

/**
 * Calls a custom method through the API with the method name, its JSON params string and the app ID,
 * and resumes [callback] with the string the returned flow emits.
 *
 * Errors are handled by [ErrorLoggingCoroutine].
 */
internal class UrlRequestCoroutine(
    private val fragment: DefaultWebViewFragment,
    private val method: String,
    private val params: String,
    private val appId: String,
    private val callback: CancellableContinuation<String>
) {

    suspend fun run() {
        // Upstream exceptions are handed to ErrorLoggingCoroutine by catch, so a failed request
        // never reaches collect and the continuation is resumed with the failure from catch.
        fragment.api
            .callCustomMethod(
                CustomMethodsParams(
                    method = method,
                    params = params,
                    appId = appId
                )
            )
            .catch {
                ErrorLoggingCoroutine().run(this, it)
                callback.resumeWith(Result.failure(it))
            }
            .collect { callback.resumeWith(Result.success(it.orEmpty())) }
    }
}
