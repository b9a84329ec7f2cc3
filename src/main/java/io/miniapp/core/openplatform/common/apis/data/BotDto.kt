package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so any key may be absent or explicitly null without failing the parse.
 * Both cases give null.
 */
@JsonClass(generateAdapter = true)
class BotDto(
    val id: String?, // bot id
    val name: String?, // bot name
    val token: String?, // bot token
    @Json(name = "user_id") val userId: String?, // the user id to which the bot is associated
    val provider: String?, // bot provider
    val identifier: String?, // bot identifier

    val bio: String?, // bot bio
    @Json(name = "avatar_url") val avatarUrl: String?, // bot avatar url
    val metadata: Map<String, String>?,

    val commands: List<CommandDto>?,

    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "updated_at") val updatedAt: String?,
)
