/*
 * Leaves edit mode by dispatching SetEditing(false) to the recent-apps view model when invoked.
 */
package app.miniapp.ui

import recentapps.RecentAction
import recentapps.RecentViewModel

internal class CollapseMenuAction(private val viewModel: RecentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(RecentAction.SetEditing(false))
    }
}
