package app.dialog

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Builds the data of the app upgrade dialog. Taps outside never close it; the back key closes it
 * only when dismissOnBackPress is set.
 */
class UpdateDialogBuilder {
    private var versionName: String = ""
    private var updateContent: String = ""
    private var showCloseButton: Boolean = true
    private var dismissOnBackPress: Boolean = true
    private val dismissOnClickOutside: Boolean = false
    private val dialogWidth: Dp = 300.dp

    fun versionName(versionName: String) = apply { this.versionName = versionName }

    fun updateContent(updateContent: String) = apply { this.updateContent = updateContent }

    fun showCloseButton(show: Boolean) = apply { this.showCloseButton = show }

    fun dismissOnBackPress(dismiss: Boolean) = apply { this.dismissOnBackPress = dismiss }

    fun build(): UpgradeDialogData = UpgradeDialogData(
        versionName = versionName,
        updateContent = updateContent,
        showCloseButton = showCloseButton,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        dialogWidth = dialogWidth,
    )
}
