/*
 * Enters edit mode by dispatching SetEditing(true), the counterpart of CollapseMenuAction and
 * DismissMenuAction.
 */
package app.miniapp.ui

import recentapps.RecentAction
import recentapps.RecentViewModel

internal class ShowMenuAction(private val viewModel: RecentViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(RecentAction.SetEditing(true))
    }
}
