/*
 * Lazily creates one shared GroupMiniAppRepository on first use.
 */
package defaults

import app.miniapp2.GroupMiniAppRepository

object Defaults {
    val defaultConfig by lazy { GroupMiniAppRepository() }
}
