/*
 * Collects a Navigation flow and turns each emitted effect into a call of the matching open or
 * close callback.
 */
package app.miniapp.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class EffectCollector(
    private val onOpen: () -> Unit,
    private val onClose: () -> Unit,
    private val state: MutableState<Boolean>
): FlowCollector<Navigation>{

    /**
     * Both Navigation cases are covered, so every emitted value reaches exactly one callback.
     */
    suspend fun handleState(navigation: Navigation) {
        when (navigation) {
            is Navigation.Open -> {
                onOpen()
            }
            Navigation.Close -> {
                onClose()
            }
        }
    }

    override suspend fun emit(value: Navigation) {
        return handleState(value)
    }
}
