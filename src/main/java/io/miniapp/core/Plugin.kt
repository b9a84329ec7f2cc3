package io.miniapp.core

import androidx.annotation.Keep

/**
 * getName() is the key PluginsManager stores the plugin under.
 */
@Keep
interface Plugin {
    /**
     * 获取插件名称
     */
    fun getName(): String

    /**
     * 加载插件
     * @return 加载结果
     */
    fun load(): Boolean

    /**
     * 卸载插件
     */
    fun unLoad()
}
