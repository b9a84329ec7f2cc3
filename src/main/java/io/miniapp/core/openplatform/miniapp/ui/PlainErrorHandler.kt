package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import utils.showErrorDialog

/**
 * Handles a [Throwable] from a launch flow.
 *
 * Sets the fragment's loading flag, maps the error with [MiniAppSdk.toMiniAppXError], shows the
 * error dialog for code 460, invokes the [DefaultWebViewFragment.params] error callback and prints
 * the stack trace.
 */
internal class PlainErrorHandler(
    private val fragment: DefaultWebViewFragment
) {

    suspend fun run(cause: Throwable) {
        fragment.setLoading(true)
        val mapError = MiniAppSdk.get().toMiniAppXError(cause)
        // Code 460 is the only code that opens the error dialog. Every error still reaches the
        // callback and prints its trace, as in LaunchFlow's catch block.
        if (mapError.code == 460) {
            fragment.showErrorDialog(true, true)
        }
        fragment.params?.onErrorCallback?.invoke(mapError.code, mapError.message)
        cause.printStackTrace()
    }
}
