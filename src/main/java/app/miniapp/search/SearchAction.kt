/*
 * Closed set of search-screen intents that the handler classes pass to SearchViewModel.onAction.
 */
package app.miniapp.search

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

sealed class SearchAction {

    data class UpdateSearchQuery(val query: String) : SearchAction()

    object ClearSearch : SearchAction()

    data class AddApp(val app: MiniAppDetail) : SearchAction()

    object Dismiss : SearchAction()
}
