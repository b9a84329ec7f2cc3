/*
 * Clipping stays off until setUseCornerRadius is called. Turning it on installs one shared outline
 * provider that builds the rounded rectangle from the view's current size. Turning it off goes
 * back to the background's outline without clipping.
 */
package io.miniapp.core.openplatform.miniapp.ui.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame that can clip its children to rounded corners (a quarter of its shorter side).
 */
class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun setUseCornerRadius(useCornerRadius: Boolean) {
        clipToOutline = useCornerRadius
        outlineProvider = if (useCornerRadius) RoundOutline else ViewOutlineProvider.BACKGROUND
        // The outline is rebuilt now, not on the next size change, so the switch shows at once.
        invalidateOutline()
    }

    private object RoundOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Worked number: a 200 by 120 view gets a corner radius of 120 / 4 = 30 pixels.
            outline.setRoundRect(0, 0, view.width, view.height, minOf(view.width, view.height) / 4f)
        }
    }
}
