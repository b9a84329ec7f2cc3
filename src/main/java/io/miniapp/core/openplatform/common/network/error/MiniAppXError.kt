package io.miniapp.core.openplatform.common.network.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An error of the mini app API: the code and message of its error body, or the HTTP status and
 * status message when the body says nothing.
 */
@JsonClass(generateAdapter = true)
data class MiniAppXError(
    @Json(name = "code") val code: Int,
    @Json(name = "message") override val message: String,
) : Exception(message)
