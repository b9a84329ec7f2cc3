/*
 * Holds one JSON object's fields under snake_case keys: id is required and non-null, while every
 * other field, including the two Long values and the one Boolean, may be absent or null.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DAppDto(
  @Json(name = "id") val id: String,
  @Json(name = "title") val title: String?,
  @Json(name = "url") val url: String?,
  @Json(name = "description") val description: String?,
  @Json(name = "short_description") val shortDescription: String?,
  @Json(name = "icon_url") val iconUrl: String?,
  @Json(name = "banner_url") val bannerUrl: String?,
  @Json(name = "create_at") val createAt: Long?,
  @Json(name = "update_at") val updateAt: Long?,
  @Json(name = "is_share_enabled") val isShareEnabled: Boolean?,
)
