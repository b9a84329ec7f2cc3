/*
 * Read-only bot profile that BotService.getBotInfo wraps in a DataResult.
 */
package io.miniapp.core.openplatform.bot

import androidx.annotation.Keep

/**
 * This is not a data class, so two instances are equal only when they are the same object.
 */
@Keep
class BotInfo(
    val id: String,
    val name: String,
    val token: String,
    val userId: String,
    val provider: String,
    val identifier: String,
    val bio: String,
    val avatarUrl: String,
    val metadata: Map<String,String>,
    val command: List<CommandInfo>,
    val createdAt: String,
    val updatedAt: String
)
