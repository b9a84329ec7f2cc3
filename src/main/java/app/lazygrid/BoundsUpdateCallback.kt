/*
 * Callback that stores each reported Rect in a shared MutableState, so composables reading that
 * state see the latest bounds.
 */
package app.lazygrid

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

class BoundsUpdateCallback(
    private val bounds: MutableState<Rect?>,
) : (Rect) -> Unit {
    /**
     * invoke only forwards to onBoundsChanged, so both entry points perform the same single state
     * write.
     */
    override fun invoke(value: Rect) = onBoundsChanged(value)

    fun onBoundsChanged(value: Rect) {
        bounds.value = value
    }
}
