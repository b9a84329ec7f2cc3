/*
 * Click callback for one app tile that does nothing while the UI state reports selecting mode and
 * otherwise dispatches SelectApp for its bound detail.
 */
package app.lazygrid

import androidx.compose.runtime.State
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import org.mp.lite.feature.miniapp.group.apps.GroupAppsUiState

class AppDetailClickAction(
    private val viewModel: GroupAppsViewModel,
    private val detail: MiniAppDetail,
    private val uiState: State<GroupAppsUiState>,
) : () -> Unit {
    override fun invoke() {
        // The state is read at click time rather than at construction, so a mode change after
        // creation is honoured.
        if (uiState.value.isSelecting) return
        viewModel.dispatch(GroupAppsIntent.SelectApp(detail))
    }
}
