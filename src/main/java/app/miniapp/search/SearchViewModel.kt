package app.miniapp.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.result.AppResult
import app.miniapp2.GroupMiniAppRepository
import org.mp.lite.core.network.model.miniApp.MiniAppDetail
import app.base.BaseViewModel

/**
 * ViewModel for managing the state of the Mini Apps search screen.
 *
 * This class handles searching for mini apps and adding apps. It has two main tasks:
 * 1. Managing search queries and updating results
 * 2. Handling user interactions like clearing the search and adding apps
 */
class SearchViewModel(
    val repository: GroupMiniAppRepository = defaults.Defaults.defaultConfig,
) : BaseViewModel<MiniAppsSearchUiState, SearchAction, Navigation>(MiniAppsSearchUiState()) {

    // A job for searching.
    // A Job is used to cancel (stop) a previous search if a new one starts.
    private var searchJob: Job? = null

    /**
     * Receives messages from the UI and runs the correct action.
     *
     * A message is also called an "Intent." It tells the ViewModel:
     * - What the user wants to do
     * - What new information should be handled
     * - Which state update is required
     *
     * @param intent The action that needs to be performed. It can be:
     * - `UpdateSearchQuery`: When the user types something in the search bar.
     * - `ClearSearch`: When the user clears the search.
     * - `Dismiss`: Sends a navigation effect.
     * - `AddApp`: When a new Mini App needs to be added.
     */
    override fun handleAction(intent: SearchAction) {
        // AddApp reuses search with the app's ID as the query; a null ID becomes an empty string.
        when (intent) {
            is SearchAction.UpdateSearchQuery -> onQueryChanged(intent.query)
            is SearchAction.ClearSearch -> cancelSearch()
            is SearchAction.Dismiss -> sendEvent(Navigation.Open)
            is SearchAction.AddApp -> search(intent.app.appId.orEmpty())
        }
    }

    fun setTitle(title: String) {
        // The title is stored as groupId, which both fetchPage and search send to the repository.
        stateOf(this).value = currentState(this).copy(groupId = title)
    }

    companion object {
        /**
         * A helper function to get the ViewModel's current state.
         *
         * @param instance The ViewModel that holds the state.
         * @return The current search UI state.
         */
        private fun currentState(instance: SearchViewModel): MiniAppsSearchUiState =
            instance.currentState

        /**
         * A helper function to get the mutable state.
         *
         * @param instance The ViewModel that holds the state.
         * @return The mutable state that can be updated.
         */
        private fun stateOf(
            instance: SearchViewModel,
        ): MutableStateFlow<MiniAppsSearchUiState> = instance.mutableState

        /**
         * Starts a search for a specific page.
         *
         * @param instance The ViewModel that manages the search.
         * @param query The search keyword.
         * @param page The page number to load.
         */
        private fun searchPage(instance: SearchViewModel, query: String, page: Int) {
            instance.fetchPage(query, page)
        }

        /**
         * Emits a navigation effect.
         *
         * @param instance The ViewModel that emits the effect.
         * @param effect The navigation action.
         */
        private fun emitEffect(instance: SearchViewModel, effect: Navigation) {
            instance.sendEvent(effect)
        }
    }

    /**
     * Fetches a page of search results.
     *
     * This function starts marking the state as "searching" (showing a loading indicator) and
     * then fetches the data from the repository using a coroutine. The [PageCollector] is then
     * used to update the UI when the data arrives.
     *
     * @param query The search term to use when fetching results.
     * @param page The specific page number to fetch (starts from 1).
     */
    private fun fetchPage(query: String, page: Int) {
        // Set before launching, so the loading state shows while the request is still starting.
        mutableState.value = currentState.copy(isSearching = true)
        searchJob = viewModelScope.launch {
            // Pages hold 20 items; PageCollector's hasMore check assumes the same size.
            repository
                .fetchAppPage(
                    page = page,
                    size = 20,
                    id = currentState(this@SearchViewModel).groupId,
                    keyword = query,
                )
                .collect(PageCollector(page, this@SearchViewModel))
        }
    }

    /**
     * Called when the search query text changes.
     *
     * This cancels any running search, updates the query in the state, and starts a new search
     * after a short delay to avoid searching if the user is still typing. If the query is blank,
     * it clears the search results and state.
     *
     * @param query The new text entered by the user.
     */
    private fun onQueryChanged(query: String) {
        // Reset to page 1 first, so a new query never appends to results from an earlier query's
        // later pages.
        mutableState.value = currentState.copy(searchQuery = query, currentPage = 1)
        // Drops a search still waiting in its delay, so only the newest query can start a fetch.
        searchJob?.cancel()
        if (query.isBlank()) {
            mutableState.value = currentState.copy(
                searchResults = emptyList(),
                isSearching = false,
                isEmpty = false,
                totalCount = 0,
                hasMore = false,
            )
            // A blank query stops here, so no request is made for it.
            return
        }
        searchJob = viewModelScope.launch {
            // Debounce: a new keystroke within 300 ms cancels this job before it fetches.
            delay(300)
            searchPage(this@SearchViewModel, query, 1)
        }
    }

    /**
     * Cancels any running search and resets the search state.
     */
    private fun cancelSearch() {
        searchJob?.cancel()
        // Replaces the whole state with defaults, keeping the groupId set by setTitle.
        stateOf(this).value = MiniAppsSearchUiState(groupId = currentState.groupId)
    }

    /**
     * Not tied to searchJob, so query changes and ClearSearch do not cancel it.
     */
    fun search(query: String) {
        viewModelScope.launch {
            val groupId = currentState.groupId
            repository.fetchAppList(query, groupId).collect(SuggestionCollector(this@SearchViewModel))
        }
    }

    /**
     * Used to collect and handle data when searching for suggested Mini Apps.
     *
     * When new data comes from the repository, [emit] handles it.
     * If the [result] is [AppResult.Success], it sends [Navigation.Close] through the [viewModel].
     * [AppResult.Failure] and [AppResult.Loading] are ignored.
     */
    private class SuggestionCollector(
        private val viewModel: SearchViewModel,
    ) : FlowCollector<AppResult<*>> {
        override suspend fun emit(result: AppResult<*>) {
            when (result) {
                is AppResult.Success -> {
                    // Any Success closes the screen, whatever the result holds; Failure and
                    // Loading leave it open.
                    emitEffect(viewModel, Navigation.Close)
                }

                is AppResult.Failure -> {

                }

                AppResult.Loading -> {

                }
            }
        }
    }

    /**
     * A data collector that handles new app search results.
     *
     * This class listens to search results and updates the state accordingly.
     */
    private class PageCollector(
        private val page: Int,
        private val viewModel: SearchViewModel,
    ) : FlowCollector<AppResult<*>> {
        /**
         * Called when a new search result arrives.
         *
         * - If the result is successful, update the search results in the UI.
         * - If there is an error, stop the loading indicator.
         * - If it is loading, show a loading indicator.
         *
         * @param result The search result.
         */
        override suspend fun emit(result: AppResult<*>) {
            when (result) {
                is AppResult.Success<*> -> {
                    // Unchecked cast of the payload; a null value is treated as no results.
                    val apps = (result.data as List<MiniAppDetail>?).orEmpty()
                    val current = currentState(viewModel)
                    // Page 1 replaces the list; later pages append to what is already shown.
                    val merged = if (page == 1) apps else current.searchResults + apps
                    stateOf(viewModel).value = current.copy(
                        searchResults = merged,
                        isSearching = false,
                        isEmpty = merged.isEmpty(),
                        currentPage = page,
                        totalCount = merged.size,
                        hasMore = merged.size >= currentState(viewModel).currentPage * 20,
                    )
                }

                is AppResult.Failure -> {
                    // Failure only clears the loading flag; results already shown stay.
                    stateOf(viewModel).value = currentState(viewModel).copy(isSearching = false)
                }

                AppResult.Loading -> {
                    stateOf(viewModel).value = currentState(viewModel).copy(isSearching = true)
                }
            }
        }
    }
}
