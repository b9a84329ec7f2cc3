/*
 * Callback that sets the shared Boolean state back to false on every call, whatever its current
 * value.
 */
package app.lazygrid

import androidx.compose.runtime.MutableState

class ResetFlagAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
