package io.miniapp.core.openplatform.miniapp

import android.content.Context
import androidx.annotation.Keep

/**
 * What the host tells the mini app platform once at start: its name, the name its JavaScript
 * bridge is installed under in the pages, the hosts of the platform's web pages, the delegate that
 * does what the pages ask of the host, and the user's language.
 */
@Keep
class AppConfig private constructor(
    val context: Context,
    val appName: String,
    val bridgeName: String,
    val webAppHosts: List<String>,
    val appDelegate: IAppDelegate,
    val languageCode: String?,
) {
    class Builder(
        private val context: Context,
        private val appName: String,
        private val bridgeName: String,
        private val webAppHosts: List<String>,
        private val appDelegate: IAppDelegate,
    ) {
        private var languageCode: String? = null

        fun languageCode(languageCode: String?) = apply { this.languageCode = languageCode }

        fun build() = AppConfig(context, appName, bridgeName, webAppHosts, appDelegate, languageCode)
    }
}
