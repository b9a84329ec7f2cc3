/*
 * Collects SearchEvent values from a flow and turns each one into a UI effect. Depending on the
 * event, it calls the dismissal or result callback, starts MiniAppsSearchActivity, raises the
 * app-sheet dialog flag, or updates the query. The selected, query and dialogShown states are
 * shared with whoever built the collector, so writes here reach their readers. SearchQueryHandler
 * receives the same selected and query states, so a query returned from the search screen lands
 * where QueryChanged would put it.
 */
package app.lazygrid

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import org.mp.lite.feature.miniapp.group.apps.GroupAppsUiState
import org.mp.lite.feature.miniapp.search.MiniAppsSearchActivity

class SearchEventCollector(
    private val onDismiss: () -> Unit,
    private val context: Context,
    private val onResult: (String) -> Unit,
    private val uiState: State<GroupAppsUiState>,
    private val selected: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val dialogShown: MutableState<Boolean>,
) : FlowCollector<SearchEvent> {
    override suspend fun emit(value: SearchEvent) = handleEvent(value)

    /**
     * emit hands every value to this method, and a flow collector receives values one at a time in
     * the collecting coroutine.
     */
    suspend fun handleEvent(value: SearchEvent) {
        // For OpenSearch, the group id is read from uiState when the event arrives, so the search
        // starts in the group shown at that moment.
        when (value) {
            is SearchEvent.SearchDismissed -> onDismiss()
            is SearchEvent.OpenSearch -> MiniAppsSearchActivity.start(
                context,
                uiState.value.groupId,
                SearchQueryHandler(selected, query),
            )

            is SearchEvent.SearchResult -> onResult(value.result)
            is SearchEvent.ShowAppSheet -> dialogShown.value = true
            is SearchEvent.QueryChanged -> {
                // Stores the new query and then marks selected true, the same two writes
                // SearchQueryHandler makes in the opposite order.
                query.value = value.query
                selected.value = true
            }
        }
    }
}
