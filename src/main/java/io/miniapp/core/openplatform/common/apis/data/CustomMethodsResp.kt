/*
 * Wraps one optional result string; a missing or null JSON result becomes null.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomMethodsResp(
    @Json(name = "result")
    val result: String?
)
