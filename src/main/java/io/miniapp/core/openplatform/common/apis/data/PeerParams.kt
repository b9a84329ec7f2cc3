package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The chat a mini app is launched from, sent along with the launch request.
 */
@JsonClass(generateAdapter = true)
data class PeerParams(
  @Json(name = "user_id") val userId: String?,
  @Json(name = "room_id") val roomId: String?,
  @Json(name = "access_hash") val accessHash: String?,
)
