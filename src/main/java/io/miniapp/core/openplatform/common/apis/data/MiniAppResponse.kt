package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of a batch fetch: the mini apps found, or null when the reply names none.
 */
@JsonClass(generateAdapter = true)
data class MiniAppResponse(
  @Json(name = "items") val items: List<MiniAppDto>?,
)
