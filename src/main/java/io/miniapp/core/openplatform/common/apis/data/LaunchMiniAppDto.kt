package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer to a launch request: the URL the mini app's page opens at.
 */
@JsonClass(generateAdapter = true)
data class LaunchMiniAppDto(
  @Json(name = "url") val url: String?,
)
