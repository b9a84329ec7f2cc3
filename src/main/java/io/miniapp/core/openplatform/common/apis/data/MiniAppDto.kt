package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A mini app as the API describes it. Only id is required; create_at and update_at are decoded as
 * Long.
 */
@JsonClass(generateAdapter = true)
data class MiniAppDto(
  @Json(name = "id") val id: String,
  @Json(name = "identifier") val identifier: String?,
  @Json(name = "title") val title: String?,
  @Json(name = "description") val description: String?,
  @Json(name = "short_description") val shortDescription: String?,
  @Json(name = "icon_url") val iconUrl: String?,
  @Json(name = "banner_url") val bannerUrl: String?,
  @Json(name = "bot_id") val botId: String?,
  @Json(name = "bot_name") val botName: String?,
  @Json(name = "create_at") val createAt: Long?,
  @Json(name = "update_at") val updateAt: Long?,
)
