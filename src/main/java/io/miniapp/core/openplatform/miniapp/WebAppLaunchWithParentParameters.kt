package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * Launches a mini app inside a view of the host's own screen instead of a dialog.
 */
class WebAppLaunchWithParentParameters(
    override val owner: LifecycleOwner,
    override val context: Context,
    val parentView: ViewGroup?,
    val layoutParams: ViewGroup.LayoutParams,
    val url: String?,
    val dismissCallback: (() -> Unit)?
) : WebAppLaunchParameters(owner, context)
