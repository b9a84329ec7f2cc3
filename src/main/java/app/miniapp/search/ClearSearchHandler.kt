/*
 * Callback that asks the view model to clear the search through ClearSearch.
 */
package app.miniapp.search

class ClearSearchHandler(
    private val viewModel: SearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(SearchAction.ClearSearch)
    }
}
