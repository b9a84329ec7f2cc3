/*
 * Immutable screen state for group recommendations, starting with no group, no apps and not
 * loading.
 */
package app.miniapp.grouprecommend

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

data class GroupAppsRecommendUiState(
    val groupId: String = "",
    val recommendApps: List<MiniAppDetail> = emptyList(),
    val isLoading: Boolean = false
)
