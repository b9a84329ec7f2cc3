package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/**
 * What the group apps bar and its items send to GroupAppsViewModel.
 */
sealed class GroupAppsIntent {
    /** Add apps: opens the search screen. */
    object AddApp : GroupAppsIntent()

    /** Leaves the screen (outside selection mode). */
    object ClearSelection : GroupAppsIntent()

    data class SetSelectionMode(val selecting: Boolean) : GroupAppsIntent()

    /** An app was tapped outside selection mode: its sheet is shown. */
    data class SelectApp(val app: MiniAppDetail) : GroupAppsIntent()

    /** Opens the app; isWebSingle opens it as a single web page. */
    data class OpenApp(val app: MiniAppDetail, val isWebSingle: Boolean) : GroupAppsIntent()
}
