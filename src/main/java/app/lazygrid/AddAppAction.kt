/*
 * Click callback that sends GroupAppsIntent.AddApp to the view model on every call.
 */
package app.lazygrid

class AddAppAction(
    private val viewModel: GroupAppsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dispatch(GroupAppsIntent.AddApp)
}
