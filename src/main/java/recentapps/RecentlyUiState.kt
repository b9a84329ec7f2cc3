/*
 * Immutable screen state for the recent-apps list; the view model replaces it with copies, and
 * emptiness is derived from recentApps.
 */
package recentapps

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

data class RecentlyUiState(
    val isLoading: Boolean = false,
    val recentApps: List<MiniAppDetail> = emptyList(),
    val selectedCategory: String = "全部",
    val errorMessage: String? = null,
    val editing: Boolean = false,   // 编辑模式
    val showClearConfirmDialog: Boolean = false
) {
    val isRecentAppsEmpty: Boolean get() = recentApps.isEmpty()
}
