package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An option of a bot command. required is Boolean?, so check for null as well as false.
 */
@JsonClass(generateAdapter = true)
data class OptionDto(
  @Json(name = "name") val name: String?,
  @Json(name = "type") val type: String?,
  @Json(name = "required") val required: Boolean?,
  @Json(name = "description") val description: String?,
)
