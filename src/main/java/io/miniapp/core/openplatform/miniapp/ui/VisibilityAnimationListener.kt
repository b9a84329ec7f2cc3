package io.miniapp.core.openplatform.miniapp.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Hides the error view after an animation completes, if [keepVisible] is false, by setting
 * [DefaultWebViewFragment.errorView] visibility to [android.view.View.GONE].
 */
internal class VisibilityAnimationListener(
    private val keepVisible: Boolean,
    private val fragment: DefaultWebViewFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        // Hiding waits for the end callback so the view stays shown while it animates.
        if (!keepVisible) fragment.errorView.visibility = View.GONE
    }
}
