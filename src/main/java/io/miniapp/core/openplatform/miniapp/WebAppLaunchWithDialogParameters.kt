/*
 * Carries the options for opening a mini app in a dialog: bot, app ID, name and URL fields,
 * display flags, callbacks, and custom bridge, action bar and authorization hooks. It extends
 * WebAppLaunchParameters and overrides owner and context, so the base launch API sees the same
 * values. The nested Builder reads fields inherited from BaseBuilder; build runs require first and
 * then passes each builder value to the constructor. When the constructor is called directly, any
 * omitted option keeps its default, for example useWeChatStyle and useCache true. onErrorCallback
 * is a var, so it can be replaced after construction.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import io.miniapp.bridge.BridgeProvider

/**
 * 使用 [Builder] 构建的小程序启动参数。
 */
class WebAppLaunchWithDialogParameters(
    /** 生命周期持有者。 */
    override val owner: LifecycleOwner,

    /** 页面打开的源上下文。 */
    override val context: Context,

    /**
     * 小程序所属的 Bot ID。
     */
    val botId: String? = null,

    /**
     * 小程序所属的 Bot 名称。
     */
    val botName: String?,

    /**
     * 小程序的应用 ID。
     */
    val miniAppId: String?,

    /**
     * 小程序名称。
     */
    val miniAppName: String?,

    /**
     * 小程序描述。
     */
    val miniAppDesc: String? = null,

    /**
     * 小程序图标地址。
     */
    val iconUrl: String? = null,

    /**
     * 小程序页面地址。
     */
    val url: String? = null,

    /**
     * 启动参数。
     */
    val startParam: String? = null,

    /**
     * 启动参数集合。
     */
    val params: Map<String, String>? = null,

    val displayMode: Int = 1,

    /**
     * 是否以微信风格展示。
     */
    val useWeChatStyle: Boolean = true,

    /**
     * 是否以模态窗口样式展示。
     */
    val useModalStyle: Boolean = false,

    /**
     * 是否启用自定义导航栏样式。
     */
    val useCustomNavigation: Boolean = false,

    /**
     * 是否为本地小程序。
     */
    val local: Boolean = false,

    /**
     * 是否为系统小程序。
     */
    val system: Boolean = false,

    /**
     * 是否直接按 URL 启动。
     */
    val launchUrl: Boolean = false,

    /**
     * 是否自动展开。
     */
    val autoExpand: Boolean = false,

    /**
     * 是否使用缓存。
     */
    val useCache: Boolean = true,

    /**
     * 会话侧上下文。
     */
    val peer: Peer? = null,

    /**
     * 自定义 Bridge 提供器。
     */
    val bridgeProvider: BridgeProvider? = null,

    /**
     * 自定义 ActionBar 构建器。
     */
    val actionBarBuilder: ((showMenu: () -> Unit, closeMiniApp: () -> Unit) -> Pair<FrameLayout.LayoutParams, View>)? = null,

    /**
     * 自定义授权检查器。
     */
    val authorizationChecker: AuthorizationChecker? = null,

    /**
     * 错误回调。
     */
    var onErrorCallback: ((Int, String) -> Unit)? = null,

    /**
     * 小程序关闭回调。
     */
    val onDismissListener: (() -> Unit)? = null
) : WebAppLaunchParameters(owner, context) {

    /**
     * 使用 [Builder] 创建 [WebAppLaunchWithDialogParameters]。
     */
    @Keep
    class Builder : BaseBuilder<WebAppLaunchWithDialogParameters>() {

        /**
         * 校验必填参数与参数组合是否合法。
         */
        override fun require() {
            // Runs the base builder's checks before the combination check below.
            super.require()
            // Each test uses ?.isEmpty() == true, so it counts only a field set to an empty
            // string; a null field never causes the throw. The builder is rejected only when
            // miniAppId and url are both empty and either both bot fields or miniAppName are
            // empty. Example: miniAppId "", url "" and miniAppName "" throws, while the same
            // values with url null pass.
            if (miniAppId?.isEmpty() == true
                && url?.isEmpty() == true
                && ((botName?.isEmpty() == true && botId?.isEmpty() == true) || miniAppName?.isEmpty() == true)
            ) {
                // build propagates this exception, so no parameters object is returned for such
                // input.
                throw IllegalStateException("invalid mini-app")
            }
        }

        /**
         * 构建最终的小程序启动参数对象。
         */
        override fun build(): WebAppLaunchWithDialogParameters {
            // Runs validation first, so a rejected combination throws before any object is
            // created.
            require()
            // The !! on owner and context throws NullPointerException if either is still null at
            // this point.
            return WebAppLaunchWithDialogParameters(
                owner = owner!!,
                context = context!!,
                botId = botId,
                botName = botName,
                miniAppId = miniAppId,
                miniAppName = miniAppName,
                miniAppDesc = miniAppDesc,
                iconUrl = iconUrl,
                url = url,
                startParam = startParam,
                params = params,
                useWeChatStyle = useWeChatStyle,
                useModalStyle = useModalStyle,
                useCustomNavigation = useCustomNavigation,
                local = isLocal,
                system = isSystem,
                useCache = useCache,
                launchUrl = isLaunchUrl,
                autoExpand = autoExpand,
                peer = peer,
                bridgeProvider = bridgetProvider,
                actionBarBuilder = actionBarBuilder,
                authorizationChecker = authorizationChecker,
                onDismissListener = onDismissListener,
                onErrorCallback = onErrorCallback
            )
        }
    }
}
