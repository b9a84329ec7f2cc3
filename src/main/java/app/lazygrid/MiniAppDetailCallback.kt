/*
 * Callback taking a MiniAppDetail that ignores it, because invoke forwards to onDetailSelected,
 * which does nothing.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

object MiniAppDetailCallback : (MiniAppDetail) -> Unit {
    override fun invoke(value: MiniAppDetail) = onDetailSelected(value)

    fun onDetailSelected(value: MiniAppDetail) = Unit
}
