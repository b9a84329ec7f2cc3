package io.miniapp.core

import androidx.annotation.Keep
import openplatform.OpenPlatformPluginImpl

@Keep
object PluginsManager {
    // 所有插件维护在插件 map 中
    private val plugins = mutableMapOf<String, Plugin>()

    /**
     * The open-platform plugin is loaded and registered once, on first access; load()'s result is
     * ignored.
     */
    init {
        OpenPlatformPluginImpl(PLUGIN_OPEN_PLATFORM).apply {
            load()
            registerPlugin(this)
        }
    }

    /**
     * 获取指定名称的插件
     * @param pluginName 插件名称
     * @return 插件实例或 null
     */
    fun <T : Plugin> getPlugin(@PluginName pluginName: String): T? {
        // Unchecked cast: a wrong T fails at the caller's use, not here.
        @Suppress("UNCHECKED_CAST")
        return plugins[pluginName] as T?
    }

    /**
     * 注册插件
     * @param plugin 要注册的插件
     */
    fun registerPlugin(plugin: Plugin) {
        // A second plugin with the same name replaces the first.
        plugins[plugin.getName()] = plugin
    }

    /**
     * 注销插件
     * @param pluginName 插件名称
     */
    fun unregisterPlugin(@PluginName pluginName: String) {
        plugins.remove(pluginName)
    }
}
