/*
 * Open callback that dispatches OpenApp for its bound detail with isWebSingle false, the
 * counterpart of AppDetailLongOpenAction.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class AppDetailOpenAction(
    private val viewModel: GroupAppsViewModel,
    private val detail: MiniAppDetail,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(GroupAppsIntent.OpenApp(detail, false))
}
