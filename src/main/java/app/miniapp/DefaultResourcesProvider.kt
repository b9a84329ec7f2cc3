package app.miniapp

import android.content.res.Configuration
import android.graphics.Color
import io.miniapp.core.openplatform.miniapp.IResourcesProvider
import org.json.JSONObject
import org.mp.base.core.MPApplication

/**
 * The mini-app screens' texts, colours and theme when the host sets no provider of its own: the
 * app's string and colour resources looked up by key, and a light or dark theme after the system's
 * night mode. An unknown key gives the key itself (strings) or 0 (colours).
 */
object DefaultResourcesProvider : IResourcesProvider {

    private fun id(key: String, type: String): Int {
        val context = MPApplication.appContext
        return context.resources.getIdentifier(key, type, context.packageName)
    }

    override fun getString(key: String): String {
        val id = id(key, "string")
        return if (id != 0) MPApplication.appContext.getString(id) else key
    }

    override fun getString(key: String, vararg withValue: String): String {
        val id = id(key, "string")
        return if (id != 0) MPApplication.appContext.getString(id, *withValue) else key
    }

    override fun getColor(key: String): Int {
        val id = id(key, "color")
        return if (id != 0) MPApplication.appContext.getColor(id) else 0
    }

    override fun makeThemeParams(): JSONObject = JSONObject(getThemes())

    override fun getThemes(): Map<String, String> {
        val dark = isDark()
        return mapOf(
            "bg_color" to hex(if (dark) Color.BLACK else Color.WHITE),
            "text_color" to hex(if (dark) Color.WHITE else Color.BLACK)
        )
    }

    override fun isDark(): Boolean {
        val mode = MPApplication.appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    private fun hex(color: Int) = String.format("#%06X", color and 0xFFFFFF)
}
