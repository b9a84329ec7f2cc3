package app.lazygrid

import androidx.compose.runtime.State
import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/*
 * The shelf grid's item callbacks. A tap launches the app unless the screen is being edited; the
 * action badge takes an on-shelf app off the shelf (after confirmation) and puts an off-shelf one
 * on it.
 */

internal fun MiniAppViewModel.OnAppDetailClick(app: MiniAppDetail, uiState: State<GroupMiniAppUiState>): () -> Unit = {
    if (!uiState.value.editing) dispatch(AppEvent.LaunchApp(app))
}

internal fun MiniAppViewModel.OnAppLongClick(app: MiniAppDetail, uiState: State<GroupMiniAppUiState>): () -> Unit = {
    if (!uiState.value.editing) dispatch(AppEvent.LaunchApp(app))
}

internal fun MiniAppViewModel.onOnActAppDetailClick(app: MiniAppDetail): () -> Unit = {
    dispatch(AppEvent.Shelves(app, false))
}

internal fun MiniAppViewModel.onOnActAppLongClick(app: MiniAppDetail): () -> Unit = {
    dispatch(AppEvent.Shelves(app, true))
}
