/*
 * Callback that sends GroupAppsIntent.AddApp to the view model on each call, with the same effect
 * as AddAppAction.
 */
package app.lazygrid

class SubmitAddAppAction(
    private val viewModel: GroupAppsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(GroupAppsIntent.AddApp)
}
