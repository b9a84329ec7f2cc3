/*
 * Text-change callback that wraps each new query string in UpdateSearchQuery for the view model.
 */
package app.miniapp.search

class QueryChangeHandler(
    private val viewModel: SearchViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.dispatch(SearchAction.UpdateSearchQuery(query))
    }
}
