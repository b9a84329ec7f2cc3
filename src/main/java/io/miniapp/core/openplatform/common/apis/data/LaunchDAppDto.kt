/*
 * Both redirect_url and is_risk are required; neither may be missing or null in the JSON.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchDAppDto(
  @Json(name = "redirect_url") val redirectUrl: String,
  @Json(name = "is_risk") val isRisk: Boolean,
)
