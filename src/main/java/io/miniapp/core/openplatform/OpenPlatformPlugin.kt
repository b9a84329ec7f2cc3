/*
 * Plugin contract for the open platform. It exposes the AI, bot and mini app services, and handles
 * sign-in, sign-out and the signed-in check.
 */
package io.miniapp.core.openplatform

import android.content.Context
import androidx.annotation.Keep
import io.miniapp.core.Plugin
import io.miniapp.core.openplatform.ai.AIService
import io.miniapp.core.openplatform.bot.BotService
import io.miniapp.core.openplatform.miniapp.MiniAppService

/**
 * signIn returns nothing, and its outcome arrives through onVerifierSuccess or through
 * onVerifierFailure with an int code and a message; because idTokenProvider is suspend, it can
 * only be called from a coroutine.
 */
@Keep
interface OpenPlatformPlugin : Plugin {
    /**
     * ai服务
     */
    fun getAiService() : AIService

    /**
     * bot服务
     */
    fun getBotService() : BotService

    /**
     * mini app服务
     */
    fun getMiniAppService() : MiniAppService

    /**
     * 登录
     */
    fun signIn(
        context: Context,
        verifier: String,
        apiHost: String,
        isDev: Boolean = false,
        idTokenProvider: suspend () -> String,
        onVerifierSuccess: () -> Unit,
        onVerifierFailure: (Int, String) -> Unit,
    )

    /**
     * 登出
     */
    fun signOut(
        context: Context
    )

    /**
     * 是否已经登录
     */
    fun isAuth(): Boolean
}
