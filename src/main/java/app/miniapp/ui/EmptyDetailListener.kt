/*
 * Like EmptyDetailHandler, a detail callback whose handler ignores its argument.
 */
package app.miniapp.ui

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

internal object EmptyDetailListener : (MiniAppDetail) -> Unit {
    override fun invoke(detail: MiniAppDetail) {
        handleDetail(detail)
    }

    private fun handleDetail(detail: MiniAppDetail) {
    }
}
