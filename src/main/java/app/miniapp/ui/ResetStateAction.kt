/*
 * Invoking this dispatches ShowClearDialog to the view model rather than resetting any state
 * itself.
 */
package app.miniapp.ui

import recentapps.RecentAction
import recentapps.RecentViewModel

internal class ResetStateAction(private val viewModel: RecentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(RecentAction.ShowClearDialog)
    }
}
