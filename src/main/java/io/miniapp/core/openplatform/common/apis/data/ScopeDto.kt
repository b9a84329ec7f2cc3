package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Where a bot command applies: its type, and the chat or user it is limited to.
 */
@JsonClass(generateAdapter = true)
data class ScopeDto(
  @Json(name = "type") val type: String?,
  @Json(name = "chat_id") val chatId: String?,
  @Json(name = "user_id") val userId: String?,
)
