/*
 * Drives the group recommendation list. Selecting a group stores its id and loads on-shelf apps
 * for it. Tapping an app records the click and emits an open event. isRecommendable filters apps
 * by click history and recency. All state changes are copies written to mutableState.
 */
package app.miniapp.grouprecommend

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.resource.ResourceHelper
import defaults.Defaults
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.mp.lite.core.data.datasource.MiniAppPreferences
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import app.miniapp2.GroupMiniAppRepository
import app.result.AppResult
import app.product.shelf.ShelfStatus

class GroupRecommendViewModel(
    private val recommendRepo: GroupMiniAppRepository = Defaults.defaultConfig,
    private val miniAppDataSource: MiniAppPreferences = MiniAppPreferences.getInstance()
): BaseViewModel<GroupAppsRecommendUiState, Event, RecommendEvent>(GroupAppsRecommendUiState()) {
    // Ids of apps already marked as clicked; these are not recommended again
    val recommendedAppIds: StateFlow<Set<String>> = miniAppDataSource.observeClickedApps()

    /**
     * Holds the load in progress, so a new group selection cancels the old collection before it
     * can overwrite state.
     */
    private var loadJob: Job? = null

    override fun handleAction(event: Event) {
        when(event) {
            is Event.ShowDetail -> {
                handleDetail(event.detail)
            }
            else -> {}
        }
    }
    private fun handleDetail(detail: MiniAppDetail) {
        viewModelScope.launch {
            // An app without an id is still opened but not recorded; the click is marked before
            // the open event is sent.
            detail.appId?.let { miniAppDataSource.markAppAsClicked(it) }
            sendEvent(RecommendEvent.OpenMiniApp(detail))
        }
    }

    private fun loadRecommendedApps(){
        // isLoading is set before launching, and the Success and Failure branches clear it.
        mutableState.value = currentState.copy(isLoading = true)
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // groupId is read from state inside the coroutine, so onGroupSelected must store it
            // before calling this; the status sent is the on-shelf value as a string.
            recommendRepo.getPagedApps(groupId = currentState.groupId, status = ShelfStatus.OnShelves.value.toString()).collect { state ->
                when(state) {
                    is AppResult.Success -> {
                        // A null payload becomes an empty list, which clears the previous group's
                        // apps.
                        mutableState.value = currentState.copy(recommendApps = state.data ?: listOf(), isLoading = false)
                    }
                    is AppResult.Failure -> {
                        mutableState.value = currentState.copy(isLoading = false)
                    }
                    is AppResult.Loading -> {
                        mutableState.value = currentState.copy(isLoading = true)
                    }
                }
            }
        }
    }

    fun isRecommendable(detail: MiniAppDetail): Boolean {
        val appId = detail.appId ?: return false
        if (recommendedAppIds.value.contains(appId)) {
            return false
        }
        // If groupApp or createdTime is null, the chain gives null, and null == true is false, so
        // the app is excluded.
        return detail.groupApp?.createdTime?.let { ResourceHelper.isRecent(it) } == true
    }

    fun onGroupSelected(groupId: String) {
        mutableState.value = currentState.copy(groupId = groupId)
        loadRecommendedApps()
    }
}
