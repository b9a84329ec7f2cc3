/*
 * Carries everything AppUpgradeDialog shows and obeys; no field has a default.
 */
package app.dialog

import androidx.compose.ui.unit.Dp

data class UpgradeDialogData(
    val versionName: String,
    val updateContent: String,
    val showCloseButton: Boolean ,
    val dismissOnBackPress: Boolean ,
    val dismissOnClickOutside: Boolean ,
    val dialogWidth: Dp,
)
