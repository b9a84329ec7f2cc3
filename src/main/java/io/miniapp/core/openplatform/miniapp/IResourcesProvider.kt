/*
 * Looks up strings and colors by key, gives theme data as a JSONObject or a string map, and
 * reports dark mode.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
interface IResourcesProvider {
    fun getString(key: String): String
    fun getString(key: String, vararg withValue: String): String
    fun getColor(key: String): Int
    fun makeThemeParams(): JSONObject
    fun getThemes(): Map<String, String>
    fun isDark(): Boolean
}
