/*
 * Closes a dialog by setting the given selected flag to false.
 */
package app.lazygrid

import androidx.compose.runtime.MutableState

internal class HideDialogAction(private val selected: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        selected.value = false
    }
}
