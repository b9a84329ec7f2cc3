/*
 * Makes a view glide to its new place whenever a relayout moves its top edge, for example when the
 * soft keyboard resizes the window. A layout-change listener, registered in the constructor,
 * shifts translationY by the distance moved. A non-bouncy spring then settles the view back to
 * translationOffset. The listener also tracks screen orientation, so the first layout and the
 * relayout after a rotation move without animation.
 */
package app.miniapp

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * Animates the view's vertical translation with a spring whenever its top position
 * changes between layouts.
 */
class ViewSpringAnimator private constructor(
    private val view: View,
    stiffness: Float,
) {
    /**
     * The resting translation the spring settles to. It is fixed at 0f, so the view always ends at
     * its laid-out position.
     */
    private val translationOffset: Float = 0f
    private lateinit var springAnimation: SpringAnimation
    /**
     * Creating the listener also assigns springAnimation, so this property must be initialized
     * before the init block registers the listener.
     */
    private val layoutListener: LayoutListener = LayoutListener(view, stiffness)

    init {
        view.addOnLayoutChangeListener(layoutListener)
    }

    private inner class LayoutListener(
        view: View,
        stiffness: Float,
    ) : View.OnLayoutChangeListener {
        private var lastLandscape: Boolean? = null
        /**
         * Set by updateOrientation and cleared in the same onLayoutChange call, so it suppresses
         * only the layout pass that saw the first orientation or a changed one.
         */
        private var skipNextLayout = false

        init {
            springAnimation =
                SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, translationOffset).apply {
                    spring.apply {
                        dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                        this.stiffness = stiffness
                    }
                }
        }

        private fun updateOrientation() {
            val screenSize = DisplayHelper.getScreenSize()
            // Landscape means the screen is wider than it is tall. The first call, with
            // lastLandscape still null, counts as a change.
            val isLandscape = screenSize.x > screenSize.y
            val prevLandscape = lastLandscape
            if (prevLandscape != null && prevLandscape == isLandscape) return
            lastLandscape = isLandscape
            skipNextLayout = true
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            updateOrientation()

            // An oldTop of 0 means there is no earlier layout to animate from. Example: top moves
            // from 500 to 300, so translationY becomes 200 and the view stays where it was on
            // screen; the spring then pulls it to 0.
            if (oldTop != 0 && oldTop != top && !skipNextLayout) {
                // top position has changed, e.g. because the soft keyboard has been opened or closed
                springAnimation.cancel()

                // The spring was cancelled above so an earlier run cannot fight the new offset. A
                // view that is not visible just snaps to the resting offset.
                if (v.visibility != View.VISIBLE) {
                    v.translationY = translationOffset
                    return
                }

                // The final position is set again before each start, so the spring always targets
                // translationOffset.
                springAnimation.spring.finalPosition = translationOffset
                v.translationY = oldTop - top + translationOffset
                springAnimation.start()
            } else {
                skipNextLayout = false
            }
        }
    }

    companion object {
        /**
         * Attaches a spring animator to [view] that animates changes of its top position.
         */
        fun create(
            view: View,
            stiffness: Float = 350f,
        ): ViewSpringAnimator {
            return ViewSpringAnimator(view, stiffness)
        }
    }
}
