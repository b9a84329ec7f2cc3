/*
 * Maps an app to its appId, giving an empty string when the id is null.
 */
package app.miniapp.search

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

object AppIdSelector : (MiniAppDetail) -> String {
    fun getAppIdOrEmpty(app: MiniAppDetail): String {
        return app.appId ?: ""
    }

    override fun invoke(app: MiniAppDetail): String {
        return getAppIdOrEmpty(app)
    }
}
