/*
 * Click callback that sends GroupAppsIntent.ClearSelection to the view model on every call.
 */
package app.lazygrid

class ClearSelectionAction(
    private val viewModel: GroupAppsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(GroupAppsIntent.ClearSelection)
}
