/*
 * Callback that sends SearchAction.Dismiss to the view model, as DismissAction does.
 */
package app.miniapp.search

class DismissHandler(
    private val viewModel: SearchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(SearchAction.Dismiss)
    }
}
