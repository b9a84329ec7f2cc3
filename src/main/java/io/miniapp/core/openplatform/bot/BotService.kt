/*
 * Suspending bot operations that each wrap their outcome in a DataResult; the button callback
 * carries no payload.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep
import io.miniapp.core.openplatform.miniapp.DataResult

@Keep
interface BotService {
    /**
     * 获取BotInfo
     */
    suspend fun getBotInfo(botId: String): DataResult<BotInfo>

    /**
     * inlineButton 点击回调
     */
    suspend fun inlineButtonCallback(params: CallbackParams): DataResult<Unit>
}
