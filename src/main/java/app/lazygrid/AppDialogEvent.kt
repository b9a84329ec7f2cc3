/*
 * Closed set of dialog events: launching a mini app, showing tip text, and closing, dismissing or
 * retrying the dialog.
 */
package app.lazygrid

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

sealed class AppDialogEvent {
    data class LaunchApp(val app: MiniAppDetail) : AppDialogEvent()
    data class ShowTipsDialog(val tips: String) : AppDialogEvent()
    object CloseDialog : AppDialogEvent()
    object DismissDialog : AppDialogEvent()
    object RetryDialog : AppDialogEvent()
}
