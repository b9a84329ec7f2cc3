/*
 * Maps each GroupAppsIntent either to a state change or to a one-off SearchEvent; only
 * SetSelectionMode touches state, by copying its flag into isSelecting.
 */
package app.lazygrid

import app.base.BaseViewModel
import org.mp.lite.feature.miniapp.group.apps.GroupAppsUiState

/**
 * The group apps bar's view model: selection mode in its state, navigation as SearchEvents.
 */
class GroupAppsViewModel : BaseViewModel<GroupAppsUiState, GroupAppsIntent, SearchEvent>(GroupAppsUiState()) {

    /**
     * OpenApp sends the app's id, or an empty string when appId is null.
     */
    override fun handleAction(event: GroupAppsIntent) {
        when (event) {
            GroupAppsIntent.AddApp -> sendEvent(SearchEvent.OpenSearch)
            // ClearSelection leaves isSelecting as it is and only emits SearchDismissed.
            GroupAppsIntent.ClearSelection -> sendEvent(SearchEvent.SearchDismissed)
            is GroupAppsIntent.SetSelectionMode ->
                mutableState.value = currentState.copy(isSelecting = event.selecting)
            is GroupAppsIntent.SelectApp -> sendEvent(SearchEvent.ShowAppSheet)
            is GroupAppsIntent.OpenApp -> sendEvent(SearchEvent.SearchResult(event.app.appId.orEmpty()))
        }
    }
}
