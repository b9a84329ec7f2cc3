/*
 * Turns RecentAction intents into RecentlyUiState updates and toast effects, backed by the
 * repository's cached mini-app list. Construction dispatches Load, so the list is fetched once at
 * start. Repository calls run in viewModelScope, and state is replaced by copying currentState
 * after each call returns, so fields changed meanwhile by other actions are kept.
 */
package recentapps

import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.resource.ResourceHelper
import com.mindmatrix.mp.R
import defaults.Defaults
import kotlinx.coroutines.launch
import app.miniapp2.GroupMiniAppRepository
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class RecentViewModel(private val repository: GroupMiniAppRepository = Defaults.defaultConfig) : BaseViewModel<RecentlyUiState, RecentAction, RecentEffect>(RecentlyUiState()) {
    private var recentApps: List<MiniAppDetail> = emptyList()

    init {
        dispatch(RecentAction.Load)
    }

    override fun handleAction(action: RecentAction) {
        when (action) {
            RecentAction.Load -> {
                loadRecentApps()
            }

            RecentAction.Refresh -> {
                reloadRecentApps()
            }

            is RecentAction.RemoveApp -> deleteApp(action.app)
            RecentAction.ShowClearDialog -> mutableState.value = currentState.copy(showClearConfirmDialog = true)
            RecentAction.DismissError -> {
                // DismissError only resets the dialog flag.
                mutableState.value = currentState.copy(showClearConfirmDialog = false)
            }

            RecentAction.ClearAll -> clearAll()
            is RecentAction.SetEditing -> {
                mutableState.value = currentState.copy(editing = action.editing)
            }
        }
    }

    private fun clearAll(){
        viewModelScope.launch {
            // The cache is cleared first, then the list is emptied locally without re-reading the
            // repository, and editing and the dialog are reset together.
            repository.clearCache()
            mutableState.value = currentState.copy(
                recentApps = emptyList(),
                editing = false,
                showClearConfirmDialog = false
            )
            sendEvent(RecentEffect.ShowToast(ResourceHelper.getString(R.string.miniappsCleared)))
        }
    }

    private fun loadRecentApps(){
        // Set before launching so progress shows at once; the coroutine clears it along with the
        // new list.
        mutableState.value = currentState.copy(isLoading = true)
        viewModelScope.launch {
            val recentApps = repository.getCachedApps()
            println("RecentlyViewModel: loadRecentApps recentApps=${recentApps}")
            mutableState.value = currentState.copy(
                isLoading = false,
                recentApps = recentApps,
                errorMessage = null)
        }
    }

    private fun reloadRecentApps() {
        // Refresh goes through the same load path, so it also raises the loading flag.
        loadRecentApps()
    }

    /** 清理应用并刷新列表 */
    private fun deleteApp(app: MiniAppDetail) {
        viewModelScope.launch {
            repository.clearAppDetail(app.appId?:"")
            val recentApps = repository.getCachedApps()

            // Editing stays on only while apps remain; deleting the last app yields an empty list
            // and leaves editing.
            mutableState.value = currentState.copy(recentApps = recentApps, editing = recentApps.isNotEmpty())

            sendEvent(RecentEffect.ShowToast(ResourceHelper.getString(R.string.miniappsDeleted)))
        }
    }

}
