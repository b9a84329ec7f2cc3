/*
 * Detail callback that accepts a mini app detail and does nothing with it.
 */
package app.miniapp.ui

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

internal object EmptyDetailHandler : (MiniAppDetail) -> Unit {
    override fun invoke(detail: MiniAppDetail) {
        handleDetail(detail)
    }

    private fun handleDetail(detail: MiniAppDetail) {
    }
}
