/*
 * Callback that sets the shared Boolean state to false; calling it again leaves it false.
 */
package app.miniapp.search

import androidx.compose.runtime.MutableState

class HideSearchHandler(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
