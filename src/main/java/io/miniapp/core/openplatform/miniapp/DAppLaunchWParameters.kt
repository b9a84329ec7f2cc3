/*
 * Bundles what a d-app web launch needs: owner and context forwarded to WebAppLaunchParameters, an
 * id or url, a bridge provider, an action bar factory, and error and dismiss callbacks. Only
 * Builder can construct it.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import io.miniapp.bridge.BridgeProvider
import kotlin.Pair

/**
 * actionBarBuilder gets home and back handlers and returns layout params plus a view, or null.
 */
class DAppLaunchWParameters private constructor(
    override val owner: LifecycleOwner,
    override val context: Context,
    val id: String?,
    val url: String?,
    val bridgeProvider: BridgeProvider,
    val actionBarBuilder: (onHome: () -> Unit, onBack: () -> Unit) -> Pair<FrameLayout.LayoutParams, View>?,
    var onErrorCallback: (Int, String) -> Unit,
    val onDismissListener: () -> Unit,
) : WebAppLaunchParameters(
    owner = owner,
    context = context,
) {
    @Keep
    class Builder : BaseBuilder<DAppLaunchWParameters>() {

        override fun require() {
            super.require()
            // This rejects when both url and id are null or blank, so at least one must be set.
            if (url.isNullOrBlank() && id.isNullOrBlank())
                throw IllegalStateException("invalid d-app")
        }


        /**
         * require runs first; every other builder field except id and url is unwrapped with !!, so
         * one left null throws NullPointerException.
         */
        override fun build() = require().let {
            DAppLaunchWParameters(
                owner = owner!!,
                context = context!!,
                id = id,
                url = url,
                bridgeProvider = bridgetProvider!!,
                actionBarBuilder = actionBarBuilder!!,
                onDismissListener = onDismissListener!!,
                onErrorCallback = onErrorCallback!!
            )
        }
    }
}
