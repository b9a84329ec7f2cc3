/*
 * Holds a required method string plus optional params and app_id strings, encoded by
 * CustomMethodsParamsJsonAdapter.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomMethodsParams(
    @Json(name = "method")
    val method: String,
    @Json(name = "params")
    val params: String?,
    @Json(name = "app_id")
    val appId: String?
)
