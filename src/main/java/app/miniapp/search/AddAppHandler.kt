/*
 * Result-click callback that reports the chosen app to the view model as AddApp.
 */
package app.miniapp.search

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

class AddAppHandler(
    private val viewModel: SearchViewModel
) : ((MiniAppDetail) -> Unit) {
    fun onAppSelected(app: MiniAppDetail) {
        viewModel.dispatch(SearchAction.AddApp(app))
    }

    /**
     * Delegates, so both entry points send the same action.
     */
    override fun invoke(app: MiniAppDetail) {
        onAppSelected(app)
    }
}
