package app.lazygrid

internal class EditToggleCallback(private val viewModel: MiniAppViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The enabled argument is ignored, so every call dispatches the same toggle intent.
        viewModel.dispatch(GroupAppsIntent.EditToggled)
    }
}
