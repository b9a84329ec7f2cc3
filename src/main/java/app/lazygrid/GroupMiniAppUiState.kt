/*
 * Immutable snapshot of the group mini-app screen, holding the on-shelf and off-shelf app lists,
 * the editing and admin flags, loading state, and the app pending a shelves-tip dialog.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/**
 * State holder for the group mini-app screen.
 */
data class GroupMiniAppUiState(
    val onShelvesApps: List<MiniAppDetail> = emptyList(),
    val offShelvesApps: List<MiniAppDetail> = emptyList(),
    val showRecommendedApps: Boolean = true,
    val editing: Boolean = false,
    val groupId: String? = null,
    val admin: Boolean = false,
    val isLoading: Boolean = false,
    val showShelvesTipsDialog: Boolean = false,
    val pendingShelvesApp: MiniAppDetail? = null,
) {
    /**
     * True only when both app lists are empty, whatever the flags say.
     */
    val isEmpty: Boolean
        get() = onShelvesApps.isEmpty() && offShelvesApps.isEmpty()
}
