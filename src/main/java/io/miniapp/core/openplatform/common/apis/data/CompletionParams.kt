/*
 * Names a prompt by integer id, with string arguments keyed by name; both are required.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompletionParams(
        @Json(name = "prompt_id") val promptId: Int,
        val args: Map<String, String>
)
