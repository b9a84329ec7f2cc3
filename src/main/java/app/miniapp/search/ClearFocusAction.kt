/*
 * Callback that clears whatever focus the given FocusManager currently holds.
 */
package app.miniapp.search

import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
    }
}
