/*
 * Runs a group's mini-app management screen. It loads the group's apps from the repository, splits
 * them into on-shelf and off-shelf lists by status, and lets the user reorder, list, unlist and
 * delete them. Events arrive through handleAction and go to processAction, which either copies new
 * values into the base class's state through mutableState/currentState, emits one-off dialog
 * events with sendEvent, or launches repository calls in viewModelScope. Every repository call
 * reads groupId from the current state, and a null groupId becomes an empty string, so
 * updateFilter sets it before anything loads. Each reorder or shelf change is persisted through
 * saveOrder, which sends descending sn values for each list.
 */
package app.lazygrid

import androidx.lifecycle.viewModelScope
import defaults.Defaults
import app.base.BaseViewModel
import app.resource.ResourceHelper
import app.data.DialogCache
import app.miniapp2.GroupMiniAppRepository
import app.product.shelf.ShelfStatus
import app.result.AppResult
import com.mindmatrix.mp.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.mp.lite.core.data.datasource.MiniAppPreferences
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import org.lanvizo.mpnet.MPLocalRPC

/**
 * Without explicit arguments, the repository comes from Defaults.defaultConfig and the preferences
 * from the MiniAppPreferences singleton.
 */
class MiniAppViewModel(
    val repository: GroupMiniAppRepository = Defaults.defaultConfig,
    private val localDataSource: MiniAppPreferences = MiniAppPreferences.getInstance()
) : BaseViewModel<GroupMiniAppUiState, AppEvent, AppDialogEvent>(GroupMiniAppUiState()) {

    /**
     * Ids of apps the user has launched. LaunchApp adds to this set, a successful delete removes
     * from it, and isRecentlyCreated reads its current value.
     */
    val excludedAppIds: StateFlow<Set<String>> = localDataSource.observeClickedApps()

    // 决策函数
    fun isRecentlyCreated(app: MiniAppDetail): Boolean {
        // Returns false for a null appId, an already-clicked app, or a missing groupApp or
        // createdTime. Only otherwise does ResourceHelper.isRecent decide.
        val appId = app.appId ?: return false
        if (excludedAppIds.value.contains(appId)) return false // 🚫 已点击
        val createdTime = app.groupApp?.createdTime ?: return false
        return ResourceHelper.isRecent(createdTime)
    }

    override fun handleAction(event: AppEvent) {
        processAction(event)
    }

    /**
     * 更新筛选条件（公共方法，供外部调用）
     */
    fun updateFilter(isAdmin: Boolean, conversationId: String, showRecommendedApps: Boolean) {
        // The state is written before the load is dispatched because loadMiniApps reads groupId
        // from currentState when its coroutine starts.
        mutableState.value = currentState.copy(
            showRecommendedApps = showRecommendedApps,
            groupId = conversationId,
            admin = isAdmin
        )
        dispatch(AppEvent.LoadApps(isAdmin))
    }

    /**
     * Routes each event to a state copy, a dialog event or a repository call. DeleteApp goes to
     * loadDetail, MoveOnShelvesApps reorders the on-shelf list, and MoveOffShelvesApps reorders
     * the off-shelf list.
     */
    protected fun processAction(event: AppEvent) {
        when (event) {
            is AppEvent.LoadApps -> loadMiniApps(event.isAdmin)
            is AppEvent.Close -> {
                // Close flips the group's show-app setting on the server through toggleShowApp.
                toggleShowApp()
            }

            is AppEvent.LaunchApp -> {
                val appId = event.app.appId
                // A null appId skips the click mark, but the launch event is still sent.
                if (appId != null) {
                    localDataSource.markAppAsClicked(appId)
                }
                sendEvent(AppDialogEvent.LaunchApp(event.app))
            }

            is AppEvent.Dismiss -> {
                sendEvent(AppDialogEvent.DismissDialog)
            }

            is AppEvent.Reset -> {
                // Editing mode is turned off before the retry dialog is requested.
                mutableState.value = currentState.copy(editing = false)
                sendEvent(AppDialogEvent.RetryDialog)
            }

            AppEvent.Save -> sendEvent(AppDialogEvent.CloseDialog)

            is AppEvent.DeleteApp -> loadDetail(event.app)

            is AppEvent.MoveOnShelvesApps -> moveInPublic(event.fromIndex, event.toIndex)
            is AppEvent.MoveOffShelvesApps -> moveInGroup(event.fromIndex, event.toIndex)

            is AppEvent.Editing -> {
                mutableState.value = currentState.copy(editing = event.editing)
            }

            is AppEvent.Shelves -> {
                // Listing goes straight to the repository. Unlisting first shows the tips dialog
                // and remembers the app as pendingShelvesApp, which Refresh later unlists and
                // Cancel clears.
                if (event.shelves) {
                    updateShelfStatus(event.app, true) {
                        publishApp(event.app)
                    }
                } else {
                    mutableState.value = currentState.copy(
                        showShelvesTipsDialog = true,
                        pendingShelvesApp = event.app
                    )
                }
            }

            is AppEvent.Cancel -> {
                mutableState.value = currentState.copy(
                    showShelvesTipsDialog = false,
                    pendingShelvesApp = null
                )
            }

            is AppEvent.Refresh -> {
                // With no pending app, Refresh does nothing.
                val app = currentState.pendingShelvesApp ?: return
                updateShelfStatus(app, false) {
                    unpublishApp(app)
                }
            }
        }
    }

    private fun loadMiniApps(isAdmin: Boolean) {
        // The repository flow may emit Loading, Success or Failure several times, and each
        // emission updates the state as it arrives.
        mutableState.value = currentState.copy(admin = isAdmin, isLoading = true)

        viewModelScope.launch {
            val conversationId = currentState.groupId ?: ""
            repository.getPagedApps(groupId = conversationId).collect { result ->
                when (result) {
                    is AppResult.Success -> {
                        val apps = result.data
                        // When a Success carries null data, the state is left as it was.
                        if (apps != null) {
                            // 分为上架的小程序和下架的小程序
                            val onShelvesApps = apps.filter { app ->
                                app.groupApp?.status == ShelfStatus.OnShelves.value
                            }

                            // Apps whose status matches neither shelf value appear in neither
                            // list.
                            val offShelvesApps = apps.filter { app ->
                                app.groupApp?.status == ShelfStatus.OffShelves.value
                            }
                            mutableState.value = currentState.copy(
                                onShelvesApps = onShelvesApps,
                                offShelvesApps = offShelvesApps,
                                isLoading = false
                            )
                        }
                    }

                    is AppResult.Failure -> {
                        mutableState.value = currentState.copy(isLoading = false)
                    }

                    AppResult.Loading -> {
                        mutableState.value = currentState.copy(isLoading = true)
                    }
                }
            }
        }
    }

    private fun moveInGroup(fromIndex: Int, toIndex: Int) {
        val currentApps = currentState.offShelvesApps.toMutableList()
        // Out-of-range indices leave both the list and the server order untouched.
        if (fromIndex !in currentApps.indices || toIndex !in currentApps.indices) return

        val movedItem = currentApps.removeAt(fromIndex)
        currentApps.add(toIndex, movedItem)

        // 按当前顺序生成降序 sn
        val appIds = currentApps.map { it.appId ?: "" }
        // The sn counts down from the list size. For example, moving index 0 to 2 in [A,B,C] gives
        // [B,C,A] with B=3, C=2, A=1, so the first item has the highest sn.
        val sortedSns = currentApps.mapIndexed { index, _ -> currentApps.size - index }

        val conversationId = currentState.groupId
        // Only this list's ids are sent. A null appId is sent as an empty string.
        saveOrder(appIds, conversationId ?: "", sortedSns)

        // The local order changes immediately, without waiting for saveOrder's result.
        mutableState.value = currentState.copy(offShelvesApps = currentApps)
    }

    private fun moveInPublic(fromIndex: Int, toIndex: Int) {
        // Same steps as moveInGroup, applied to the on-shelf list.
        val currentApps = currentState.onShelvesApps.toMutableList()
        if (fromIndex !in currentApps.indices || toIndex !in currentApps.indices) return

        val movedItem = currentApps.removeAt(fromIndex)
        currentApps.add(toIndex, movedItem)

        // 按当前顺序生成降序 sn
        val appIds = currentApps.map { it.appId ?: "" }
        val sortedSns = currentApps.mapIndexed { index, _ -> currentApps.size - index }

        val conversationId = currentState.groupId
        saveOrder(appIds, conversationId ?: "", sortedSns)

        mutableState.value = currentState.copy(onShelvesApps = currentApps)
    }

    private fun toggleShowApp() {
        viewModelScope.launch {
            // The target is the opposite of the current flag: 0 when apps are shown now, 1
            // otherwise.
            val targetStatus = if (currentState.showRecommendedApps) 0 else 1
            val conversationId = currentState.groupId ?: ""
            repository.updateAppShow(conversationId, targetStatus).collect { result ->
                when (result) {
                    is AppResult.Success -> {
                        try {
                            // 更新缓存中的群组详情
                            val id = currentState.groupId?.toLongOrNull() ?: 0L
                            // The cast throws when the cached value is not an
                            // LGroupChatDialogDetail. The catch then skips both the cache write
                            // and the state toggle.
                            val detail = DialogCache.getInstance().getDetail(id) as MPLocalRPC.LGroupChatDialogDetail
                            detail.showApp = targetStatus
                            DialogCache.getInstance().cacheDetail(detail)

                            // 更新当前状态
                            mutableState.value = currentState.copy(showRecommendedApps = !currentState.showRecommendedApps)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    is AppResult.Failure -> {}
                    // Failure and Loading change nothing, so showRecommendedApps keeps its old
                    // value.
                    AppResult.Loading -> {}
                }
            }
        }
    }

    private fun updateShelfStatus(app: MiniAppDetail, isToList: Boolean, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val conversationId = currentState.groupId ?: ""
            val appId = app.appId ?: ""
            // The repository receives the shelf status as the string form of its ShelfStatus
            // value.
            val targetStatus =
                (if (isToList) ShelfStatus.OnShelves else ShelfStatus.OffShelves).value.toString()

            // Only Success runs onSuccess. On failure the lists, pendingShelvesApp and the open
            // tips dialog stay as they were.
            repository.updateAppStatus(conversationId, appId, targetStatus).collect { result ->
                when (result) {
                    is AppResult.Success -> onSuccess()
                    else -> {}
                }
            }
        }
    }

    /**
     * Moves the app from the on-shelf list to the top of the off-shelf list and closes the tips
     * dialog.
     */
    private fun unpublishApp(app: MiniAppDetail) {
        val public = currentState.onShelvesApps.toMutableList()
        val group = currentState.offShelvesApps.toMutableList()

        public.removeAll { it.appId == app.appId }
        // 添加到群组列表顶部
        if (group.none { it.appId == app.appId }) {
            // The check keeps a second copy out if the app is already in the off-shelf list.
            group.add(0, app)
        }

        // Both lists are re-saved because the moved app's position changed in each.
        updateOrders(public, group)
        mutableState.value = currentState.copy(
            onShelvesApps = public,
            offShelvesApps = group,
            showShelvesTipsDialog = false,
            pendingShelvesApp = null
        )
        sendEvent(AppDialogEvent.ShowTipsDialog(ResourceHelper.getString(R.string.miniappsRemoved)))
    }

    /**
     * Mirror of unpublishApp: it moves the app to the top of the on-shelf list and leaves the
     * dialog flags untouched.
     */
    private fun publishApp(app: MiniAppDetail) {
        val public = currentState.onShelvesApps.toMutableList()
        val group = currentState.offShelvesApps.toMutableList()

        group.removeAll { it.appId == app.appId }
        // 添加到公共列表顶部
        if (public.none { it.appId == app.appId }) {
            public.add(0, app)
        }

        updateOrders(public, group)
        mutableState.value = currentState.copy(
            onShelvesApps = public,
            offShelvesApps = group
        )
        sendEvent(AppDialogEvent.ShowTipsDialog(ResourceHelper.getString(R.string.miniappsPublished)))
    }

    /**
     * Each list counts its own sn down from its size. With on-shelf [A,B] and off-shelf [C,D,E],
     * the request pairs A=2, B=1, C=3, D=2, E=1, so sn values repeat across lists.
     */
    private fun updateOrders(public: List<MiniAppDetail>, group: List<MiniAppDetail>) {
        // Ids are concatenated in the same order as the sns below, so the pairing in saveOrder
        // matches by position.
        val appIds = (public + group).map { it.appId ?: "" }

        // 每个列表按当前顺序生成降序 sn
        val sns = public.mapIndexed { index, _ ->
            public.size - index
        } + group.mapIndexed { index, _ ->
            group.size - index
        }
        val conversationId = currentState.groupId

        saveOrder(appIds, conversationId ?: "", sns)
    }


    /**
     * zip pairs ids with sns by position and stops at the shorter list. The request body has the
     * form {datas: [{appId, sn}], groupId}.
     */
    private fun saveOrder(appIds: List<String>, conversationId: String, sortedSns: List<Int>) {
        viewModelScope.launch {
            // 按顺序创建 datas
            val datas = appIds.zip(sortedSns).map { (appId, sn) ->
                mapOf(
                    "appId" to appId,
                    "sn" to sn
                )
            }

            // 构建请求体
            val requestBody = mapOf(
                "datas" to datas,
                "groupId" to conversationId
            )

            // Every result is ignored, so a failed save leaves the local order changed with no
            // retry.
            repository.saveSortOrder(requestBody).collect { result ->
                when (result) {
                    is AppResult.Success -> {}
                    is AppResult.Failure -> {}
                    AppResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Handles DeleteApp. It calls fetchAppDetail, and on success it removes the app from both
     * lists and shows the deleted message.
     */
    private fun loadDetail(app: MiniAppDetail) {
        viewModelScope.launch {
            mutableState.value = currentState.copy(isLoading = true)
            val appId = app.appId ?: ""
            val conversationId = currentState.groupId ?: ""
            repository.fetchAppDetail(appId, conversationId).collect { result ->
                when (result) {
                    is AppResult.Success -> {
                        // The click mark is dropped so the removed id no longer sits in
                        // excludedAppIds.
                        app.appId?.let { localDataSource.unmarkAppAsClicked(it) }
                        // 移除已删除的App
                        val updatedPublic = currentState.onShelvesApps.toMutableList()
                            .apply {
                                removeAll { item -> item.appId == app.appId }
                            }
                        val updatedGroup = currentState.offShelvesApps.toMutableList()
                            .apply {
                                removeAll { item -> item.appId == app.appId }
                            }
                        // Editing stays on only while at least one app remains. Deleting the last
                        // app leaves editing mode.
                        mutableState.value = currentState.copy(
                            onShelvesApps = updatedPublic,
                            offShelvesApps = updatedGroup,
                            isLoading = false,
                            editing = updatedPublic.isNotEmpty() || updatedGroup.isNotEmpty()
                        )
                        sendEvent(AppDialogEvent.ShowTipsDialog(ResourceHelper.getString(R.string.miniappsDeleted)))
                    }

                    is AppResult.Failure -> {
                        mutableState.value = currentState.copy(isLoading = false)
                    }

                    AppResult.Loading -> {
                        // A Loading emission sets the spinner again, even after an earlier result.
                        mutableState.value = currentState.copy(isLoading = true)
                    }
                }
            }
        }
    }
}
