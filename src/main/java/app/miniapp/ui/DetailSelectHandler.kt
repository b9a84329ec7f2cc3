/*
 * Invoking this with a mini app detail asks the view model to drop that app, by dispatching
 * RemoveApp with the same detail.
 */
package app.miniapp.ui

import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import recentapps.RecentAction
import recentapps.RecentViewModel

internal class DetailSelectHandler(private val viewModel: RecentViewModel) : (MiniAppDetail) -> Unit {
    override fun invoke(detail: MiniAppDetail) {
        viewModel.dispatch(RecentAction.RemoveApp(detail))
    }
}
