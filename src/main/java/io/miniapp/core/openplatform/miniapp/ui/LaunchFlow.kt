package io.miniapp.core.openplatform.miniapp.ui

import android.net.Uri
import io.miniapp.core.openplatform.common.apis.data.LaunchParams
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import app.miniapp.LocaleHelper
import utils.showErrorDialog
import utils.toPeerParams

/**
 * Launches a mini app by requesting a launch URL from the API.
 *
 * Builds [LaunchParams] from the DTO's app ID, the start param, the theme params, the current
 * language and the optional peer info. On the main thread, appends the fragment's extra query
 * parameters to the returned URL, loads it and finishes loading.
 *
 * On error, the fragment's loading flag is set, the error is mapped by the SDK, code 460 shows the
 * error dialog, and the params' error callback is invoked.
 */
internal class LaunchFlow(
    private val fragment: DefaultWebViewFragment,
    private val dto: MiniAppDto
) {

    suspend fun run() {
        fragment.api.launchMiniApp(
            LaunchParams(
                appId = dto.id,
                startParams = fragment.params?.startParam,
                themeParams = fragment.resourcesProvider.getThemes(),
                languageCode = LocaleHelper.currentLanguage(),
                peer = fragment.params?.peer?.let { it.toPeerParams() }
            )
        )
            .catch {
                // Failure sets the loading flag to true, the opposite of the success path, which
                // clears it.
                fragment.setLoading(true)
                val mapError = MiniAppSdk.get().toMiniAppXError(it)
                // Only code 460 shows the dialog; every mapped error still reaches the error
                // callback.
                if (mapError.code == 460) {
                    fragment.showErrorDialog(true, true)
                }
                fragment.params?.onErrorCallback?.invoke(mapError.code, mapError.message)
            }
            .collect { launchDto ->
                withContext(Dispatchers.Main) {
                    // Runs on the main thread because loadUrl and the loading state touch the
                    // fragment's views.
                    fragment.setLoading(false)
                    val extraParams = fragment.params?.params
                    // Extra params are encoded by Uri.Builder and added after a leading "&". For
                    // example, {"a": "1", "b": "x y"} gives "&a=1&b=x%20y".
                    val query = if (!extraParams.isNullOrEmpty()) {
                        val b = Uri.Builder()
                        extraParams.forEach { (k, v) -> b.appendQueryParameter(k, v) }
                        "&${b.build().query}"
                    } else ""
                    fragment.loadUrl(launchDto.url + query)
                    fragment.finishLoading()
                }
            }
    }
}
