package org.mp.lite.feature.miniapp.group.apps

/**
 * What the group apps screen shows: the group, whether apps are being picked (selection mode),
 * whether a change is being sent, and whether the bar offers to start picking.
 */
data class GroupAppsUiState(
    val groupId: String? = null,
    val isSelecting: Boolean = false,
    val isProcessing: Boolean = false,
    val showLeadingAction: Boolean = false,
)
