/*
 * Callback that forwards a dismiss request to the view model as SearchAction.Dismiss.
 */
package app.miniapp.search

class DismissAction(
    private val viewModel: SearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(SearchAction.Dismiss)
    }
}
