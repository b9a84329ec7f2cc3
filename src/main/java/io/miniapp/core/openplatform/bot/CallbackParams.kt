/*
 * An inline-button press: the chat, bot and message ids and the callback data.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep

@Keep
data class CallbackParams(
    val chatId: String,
    val botId: String,
    val messageId: String,
    val callbackData: String
)
