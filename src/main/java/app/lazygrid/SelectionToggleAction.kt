/*
 * Toggle callback that leaves selection mode through SetSelectionMode(false) while selecting and
 * otherwise dispatches ClearSelection.
 */
package app.lazygrid

import androidx.compose.runtime.State
import org.mp.lite.feature.miniapp.group.apps.GroupAppsUiState

class SelectionToggleAction(
    private val viewModel: GroupAppsViewModel,
    private val uiState: State<GroupAppsUiState>,
) : () -> Unit {
    override fun invoke() {
        if (uiState.value.isSelecting) {
            viewModel.dispatch(GroupAppsIntent.SetSelectionMode(false))
            // The return keeps the two intents exclusive, so one call dispatches exactly one of
            // them.
            return
        }
        viewModel.dispatch(GroupAppsIntent.ClearSelection)
    }
}
