package app.lazygrid

internal class EditToggleCallback(private val viewModel: MiniAppViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The enabled argument says whether editing starts or ends.
        viewModel.dispatch(AppEvent.Editing(enabled))
    }
}
