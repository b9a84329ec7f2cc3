package io.miniapp.core.openplatform.miniapp.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * On animation end, sets [DefaultWebViewFragment.progressView] to [android.view.View.GONE] when
 * [keepVisible] is false, and always calls [android.view.View.requestLayout] on
 * [DefaultWebViewFragment.webContainer].
 */
internal class PanelAnimationListener(
    private val keepVisible: Boolean,
    private val fragment: DefaultWebViewFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        if (!keepVisible) fragment.progressView.visibility = View.GONE
        // The container is laid out again after every animation end, whether or not the progress
        // view was hidden.
        fragment.webContainer.requestLayout()
    }
}
