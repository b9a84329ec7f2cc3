/*
 * Lighter error handler for the same kind of flow: it logs the throwable and converts it without
 * using the result. It shows no page and calls no error callback, then reports failure through
 * callback(null).
 */
package io.miniapp.core.openplatform.miniapp.ui

import io.miniapp.core.openplatform.common.apis.data.MiniAppDto
import io.miniapp.core.openplatform.miniapp.MiniAppSdk
import kotlinx.coroutines.flow.FlowCollector

/**
 * catch { err -> err.printStackTrace(); MiniAppSdk.launchMiniAppSuspend.getApp().toMiniAppXError(err); callback(null) }。
 */
internal class ErrorLogAction(private val callback: (MiniAppDto?) -> Unit) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        error.printStackTrace()
        MiniAppSdk.launchMiniAppSuspend.getApp().toMiniAppXError(error)
        callback(null)
    }
}
