/*
 * Open callback that dispatches OpenApp for its bound detail with isWebSingle set to true, unlike
 * AppDetailOpenAction, which passes false.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class AppDetailLongOpenAction(
    private val viewModel: GroupAppsViewModel,
    private val detail: MiniAppDetail,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(
        GroupAppsIntent.OpenApp(app = detail, isWebSingle = true)
    )
}
