package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
const val TYPE_WEB_VIEW_BUTTON = 0
@Keep
const val TYPE_SIMPLE_WEB_VIEW_BUTTON = 1
@Keep
const val TYPE_BOT_MENU_BUTTON = 2
@Keep
const val TYPE_WEB_VIEW_BOT_APP = 3

/**
 * Opens mini apps: set up once with the host's [AppConfig], then asked to launch one.
 */
@Keep
interface MiniAppService {
    fun setup(config: AppConfig)

    /** Opens the mini app that [parameters] name; null when it could not be opened. */
    suspend fun launch(parameters: WebAppLaunchParameters): IMiniApp?
}
