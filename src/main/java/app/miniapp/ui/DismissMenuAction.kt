/*
 * Exits edit mode on invoke, dispatching the same SetEditing(false) action as CollapseMenuAction.
 */
package app.miniapp.ui

import recentapps.RecentAction
import recentapps.RecentViewModel

internal class DismissMenuAction(private val viewModel: RecentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(RecentAction.SetEditing(false))
    }
}
