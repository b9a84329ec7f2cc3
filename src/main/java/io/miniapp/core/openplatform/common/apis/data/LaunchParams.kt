package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of a launch request: which app, its start parameter, the host's theme, the user's
 * language and, when launched from a chat, that chat.
 */
@JsonClass(generateAdapter = true)
data class LaunchParams(
  @Json(name = "app_id") val appId: String,
  @Json(name = "start_params") val startParams: String?,
  @Json(name = "theme_params") val themeParams: Map<String, Any?>?,
  @Json(name = "language_code") val languageCode: String?,
  @Json(name = "peer") val peer: PeerParams?,
)
