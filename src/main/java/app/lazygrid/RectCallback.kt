/*
 * Callback taking a Rect that does nothing, because invoke forwards to onBoundsChanged, which
 * ignores the value.
 */
package app.lazygrid

import androidx.compose.ui.geometry.Rect

object RectCallback : (Rect) -> Unit {
    override fun invoke(value: Rect) = onBoundsChanged(value)

    fun onBoundsChanged(value: Rect) = Unit
}
