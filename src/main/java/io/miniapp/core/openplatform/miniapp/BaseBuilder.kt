/*
 * Holds every setting a mini app launch can take, as public mutable fields, and leaves it to each
 * subclass to turn them into its parameter type T in build. Every reference field starts null. The
 * flags start with useWeChatStyle and useCache on, and every other flag off. Each fluent setter
 * returns the same builder through apply, so calls chain, and a later call to a setter overwrites
 * an earlier one.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import io.miniapp.bridge.BridgeProvider

/**
 * What every launch-parameter builder collects. The fluent setters return the builder; [build]
 * runs [require] and makes the parameters.
 */
abstract class BaseBuilder<T : WebAppLaunchParameters> {
    var owner: LifecycleOwner? = null
    var context: Context? = null
    var id: String? = null
    var botId: String? = null
    var botName: String? = null
    var miniAppId: String? = null
    var miniAppName: String? = null
    var miniAppDesc: String? = null
    var iconUrl: String? = null
    var url: String? = null
    var startParam: String? = null
    var params: Map<String, String>? = null
    var useWeChatStyle: Boolean = true
    var useModalStyle: Boolean = false
    var useCustomNavigation: Boolean = false
    var isLocal: Boolean = false
    var isSystem: Boolean = false
    var useCache: Boolean = true
    var isLaunchUrl: Boolean = false
    var autoExpand: Boolean = false
    var peer: Peer? = null
    var bridgetProvider: BridgeProvider? = null
    /**
     * Takes two callbacks and returns the layout params together with the view to place as the
     * action bar.
     */
    var actionBarBuilder: ((() -> Unit, () -> Unit) -> Pair<FrameLayout.LayoutParams, View>)? = null
    var authorizationChecker: AuthorizationChecker? = null
    var onErrorCallback: ((Int, String) -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null

    fun owner(owner: LifecycleOwner) = apply { this.owner = owner }

    fun context(context: Context) = apply { this.context = context }

    /**
     * The String setters accept null, which resets the field to null.
     */
    fun url(url: String?) = apply { this.url = url }

    fun isLaunchUrl(isLaunchUrl: Boolean) = apply { this.isLaunchUrl = isLaunchUrl }

    fun miniAppId(miniAppId: String?) = apply { this.miniAppId = miniAppId }

    fun miniAppName(miniAppName: String?) = apply { this.miniAppName = miniAppName }

    fun miniAppDesc(miniAppDesc: String?) = apply { this.miniAppDesc = miniAppDesc }

    fun iconUrl(iconUrl: String?) = apply { this.iconUrl = iconUrl }

    fun useCustomNavigation(useCustomNavigation: Boolean) = apply { this.useCustomNavigation = useCustomNavigation }

    /**
     * Passing null removes a checker that was set before.
     */
    fun authorizationChecker(checker: AuthorizationChecker?) = apply { this.authorizationChecker = checker }

    fun onDismissListener(listener: () -> Unit) = apply { this.onDismissListener = listener }

    /** Checks what all launches need; subclasses add their own checks after calling this. */
    open fun require() {
    }

    /**
     * T is bounded by WebAppLaunchParameters, so every builder produces some kind of launch
     * parameters. The base require checks nothing, so any checks come from overrides.
     */
    abstract fun build(): T
}
