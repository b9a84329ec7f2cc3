/*
 * Immutable snapshot of the search screen; the defaults describe an empty first page with no
 * query, no results and no further pages.
 */
package app.miniapp.search

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

data class MiniAppsSearchUiState(
    val groupId: String = "",

    // Search-related
    val searchQuery: String = "",
    val searchResults: List<MiniAppDetail> = emptyList(),
    val isSearching: Boolean = false,
    val isEmpty: Boolean = false,

    // Pagination-related
    val currentPage: Int = 1,
    val totalCount: Int = 0,
    val hasMore: Boolean = false
)
