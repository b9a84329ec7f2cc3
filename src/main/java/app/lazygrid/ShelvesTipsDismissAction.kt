/*
 * Dismisses the shelves tip by dispatching a cancel event.
 */
package app.lazygrid

internal class ShelvesTipsDismissAction(private val viewModel: MiniAppViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(AppEvent.Cancel)
    }
}
