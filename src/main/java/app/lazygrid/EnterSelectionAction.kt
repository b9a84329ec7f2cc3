/*
 * Callback that switches the view model into selection mode by dispatching SetSelectionMode(true).
 */
package app.lazygrid

class EnterSelectionAction(
    private val viewModel: GroupAppsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(GroupAppsIntent.SetSelectionMode(true))
}
