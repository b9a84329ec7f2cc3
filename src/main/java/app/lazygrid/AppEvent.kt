/*
 * Closed set of user actions on the app grid: plain commands are singletons, and data classes
 * carry the target app, a flag or a pair of move indices.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

sealed class AppEvent {
    object Refresh : AppEvent()
    object Save : AppEvent()
    object Reset : AppEvent()
    object Cancel : AppEvent()
    object Close : AppEvent()
    object Dismiss : AppEvent()

    data class LaunchApp(val app: MiniAppDetail) : AppEvent()
    data class DeleteApp(val app: MiniAppDetail) : AppEvent()
    /**
     * shelves carries the requested state, so one event covers both putting an app on the shelves
     * and taking it off.
     */
    data class Shelves(val app: MiniAppDetail, val shelves: Boolean) : AppEvent()
    data class LoadApps(val isAdmin: Boolean) : AppEvent()
    data class Editing(val editing: Boolean) : AppEvent()

    data class MoveOnShelvesApps(val fromIndex: Int, val toIndex: Int) : AppEvent()
    data class MoveOffShelvesApps(val fromIndex: Int, val toIndex: Int) : AppEvent()
}
