/*
 * Immutable pull-to-refresh settings; data-class equality compares the onRefresh callback by
 * reference, not by behaviour.
 */
package app.designsystem

data class MPPullToRefreshState(
    val isEnabled: Boolean,
    val isRefreshing: Boolean,
    val onRefresh: () -> Unit,
)
