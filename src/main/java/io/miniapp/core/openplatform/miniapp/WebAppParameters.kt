/*
 * Describes how a mini app or DApp is opened: owner, context, identity, display flags, callbacks
 * and cached DTOs. Callers fill a Builder, and its build either returns the immutable-shaped
 * WebAppParameters or null when lifecycle or identity data is missing. Setter order matters
 * because setMiniAppDto overwrites identity fields that other setters also write. Once built,
 * checkMiniAppId derives a single identifier, and buildCacheKey combines it with start data and
 * the current locale and theme.
 */
package io.miniapp.core.openplatform.miniapp

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.miniapp.LocaleHelper
import io.miniapp.bridge.BridgeProvider
import io.miniapp.core.openplatform.common.apis.data.DAppDto
import io.miniapp.core.openplatform.common.apis.data.MiniAppDto

/**
 * Identity and display fields declared var can change after build, and any change also changes the
 * output of checkMiniAppId and buildCacheKey. As a data class, equality covers every property,
 * including context, owner and the lambdas.
 */
data class WebAppParameters(
    val owner: LifecycleOwner,
    val context: Context,
    var miniAppId: String?,
    var botId: String?,
    var botName: String?,
    var miniAppName: String?,
    var miniAppDesc: String?,
    val iconUrl: String?,
    val url: String?,
    val startParam: String?,
    val params: Map<*, *>?,
    val peer: Peer?,
    val type: Int,
    val useWeChatStyle: Boolean,
    var autoExpand: Boolean,
    val useModalStyle: Boolean,
    val useCustomNavigation: Boolean,
    val isLocal: Boolean,
    val isSystem: Boolean,
    val useCache: Boolean,
    val isDApp: Boolean,
    val miniAppDto: MiniAppDto?,
    val dAppDto: DAppDto?,
    val bridgeProvider: BridgeProvider?,
    val onErrorCallback: ((String, String) -> Unit)?,
    val actionBarBuilder: ((SelectInfo, (ActionMenu) -> Unit) -> Unit)?,
    val authorizationChecker: AuthorizationChecker?
) {

    class Builder {
        private var owner: LifecycleOwner? = null
        private var context: Context? = null
        private var miniAppId: String? = null
        private var botId: String? = null
        private var botName: String? = null
        private var miniAppName: String? = null
        /**
         * When no setter is called, build passes these defaults through unchanged: useWeChatStyle
         * and useCache start true, the other flags start false, and type starts at 1.
         */
        private var type: Int = 1
        private var useWeChatStyle: Boolean = true
        private var url: String? = null
        private var startParam: String? = null
        private var params: Map<String, Any?>? = null
        private var useModalStyle: Boolean = false
        private var useCustomNavigation: Boolean = false
        private var isLocal: Boolean = false
        private var isSystem: Boolean = false
        private var useCache: Boolean = true
        private var autoExpand: Boolean = false
        private var isDApp: Boolean = false
        private var miniAppDto: MiniAppDto? = null
        private var dAppDto: DAppDto? = null
        private var bridgeProvider: BridgeProvider? = null
        private var onErrorCallback: ((String, String) -> Unit)? = null
        private var actionBarBuilder: ((SelectInfo, (ActionMenu) -> Unit) -> Unit)? = null
        private var authorizationChecker: AuthorizationChecker? = null
        private var iconUrl: String? = null
        private var miniAppDesc: String? = null
        private var peer: Peer? = null

        fun setUrl(url: String?) = apply { this.url = url }

        fun setUseWeChatStyle(useWeChatStyle: Boolean) = apply { this.useWeChatStyle = useWeChatStyle }

        fun setType(type: Int) = apply { this.type = type }

        fun setContext(context: Context?) = apply { this.context = context }

        fun setOwner(owner: LifecycleOwner?) = apply { this.owner = owner }

        fun setBridgeProvider(bridgeProvider: BridgeProvider?) = apply { this.bridgeProvider = bridgeProvider }

        fun setDAppDto(dAppDto: DAppDto?) = apply { this.dAppDto = dAppDto }

        /**
         * Copies botName, id, identifier and botId from the DTO, replacing any values set earlier;
         * setBotId or similar setters called afterwards win. A null DTO leaves those four fields
         * as they were.
         */
        fun setMiniAppDto(miniAppDto: MiniAppDto?) = apply {
            this.miniAppDto = miniAppDto
            miniAppDto?.let {
                this.botName = it.botName
                this.miniAppId = it.id
                this.miniAppName = it.identifier
                this.botId = it.botId
            }
        }

        fun setAuthorizationChecker(checker: AuthorizationChecker?) = apply {
            this.authorizationChecker = checker
        }

        fun setPeer(peer: Peer?) = apply { this.peer = peer }

        fun setBotId(botId: String?) = apply { this.botId = botId }

        fun setParams(params: Map<String, Any?>?) = apply { this.params = params }

        fun setActionBarBuilder(actionBarBuilder: ((SelectInfo, (ActionMenu) -> Unit) -> Unit)?) = apply {
            this.actionBarBuilder = actionBarBuilder
        }

        fun setAutoExpand(autoExpand: Boolean) = apply { this.autoExpand = autoExpand }

        /**
         * The identity test compares against empty strings only, so a null field never counts as
         * missing. For example, with miniAppId null and url empty, the whole clause is false and
         * an object is still built.
         */
        fun build(): WebAppParameters? {
            // Rejected when owner/context are missing, or when id and url are empty and neither the bot nor the mini app name identifies it
            if (owner == null || context == null || (miniAppId?.isEmpty() == true && url?.isEmpty() == true && ((botName?.isEmpty() == true && botId?.isEmpty() == true) || miniAppName?.isEmpty() == true)))
                // A null result is the only failure signal, so callers must handle it rather than
                // expect an exception.
                return null
            // The non-null assertions below cannot throw, because the check above has already
            // returned when owner or context is null.
            return WebAppParameters(
                owner!!,
                context!!,
                miniAppId,
                botId,
                botName,
                miniAppName,
                miniAppDesc,
                iconUrl,
                url,
                startParam,
                params,
                peer,
                type,
                useWeChatStyle,
                autoExpand,
                useModalStyle,
                useCustomNavigation,
                isLocal,
                isSystem,
                useCache,
                isDApp,
                miniAppDto,
                dAppDto,
                bridgeProvider,
                onErrorCallback,
                actionBarBuilder,
                authorizationChecker
            )
        }

        fun setBotName(botName: String?) = apply {
            this.botName = botName
        }

        fun setOnErrorCallback(onErrorCallback: ((String, String) -> Unit)?) = apply {
            this.onErrorCallback = onErrorCallback
        }

        fun setDApp(isDApp: Boolean) = apply {
            this.isDApp = isDApp
        }

        fun setIconUrl(iconUrl: String?) = apply {
            this.iconUrl = iconUrl
        }

        fun setLocal(isLocal: Boolean) = apply {
            this.isLocal = isLocal
        }

        fun setMiniAppDesc(miniAppDesc: String?) = apply {
            this.miniAppDesc = miniAppDesc
        }

        fun setSystem(isSystem: Boolean) = apply {
            this.isSystem = isSystem
        }

        fun setMiniAppId(miniAppId: String?) = apply {
            this.miniAppId = miniAppId
        }

        fun setUseCache(useCache: Boolean) = apply {
            this.useCache = useCache
        }

        fun setMiniAppName(miniAppName: String?) = apply {
            this.miniAppName = miniAppName
        }

        fun setUseModalStyle(useModalStyle: Boolean) = apply {
            this.useModalStyle = useModalStyle
        }

        fun setStartParam(startParam: String?) = apply {
            this.startParam = startParam
        }

        fun setUseCustomNavigation(useCustomNavigation: Boolean) = apply {
            this.useCustomNavigation = useCustomNavigation
        }
    }

    // DApps are keyed by url; otherwise the explicit id, or a key composed from bot and mini app name
    fun checkMiniAppId(): String? {
        // For a DApp the url alone is the key, even when it is null or miniAppId is set.
        if (isDApp) {
            return url
        }
        // A blank id such as "  " is treated as absent and falls through to the composed key.
        if (!miniAppId.isNullOrBlank()) {
            return miniAppId
        } else if (!miniAppName.isNullOrBlank() && (!botId.isNullOrBlank() || !botName.isNullOrBlank())) {
            // String templates print a null as "null". So botId "42", botName null and miniAppName
            // "game" give "__42_null_game".
            return "__${botId}_${botName}_$miniAppName"
        } else {
            return null
        }
    }

    /**
     * Never returns null despite the type. A null id, startParam or params map appears as the text
     * "null". Each param becomes key_value, joined by "_", and no separator precedes the language.
     * Example: id "a", startParam null, params {x=1}, language "en", not dark gives
     * "a_null_x_1en_false". Language and theme are read at call time, so the same parameters yield
     * a different key after either changes.
     */
    fun buildCacheKey():String?{
        return "${checkMiniAppId()}_${startParam}_${params?.map { "${it.key}_${it.value}" }?.joinToString("_")}${LocaleHelper.getLanguage()}_${LocaleHelper.isDark()}"
    }
}
