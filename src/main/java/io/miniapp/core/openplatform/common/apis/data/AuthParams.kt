/*
 * Pairs a verifier string with a free-form options map; both are required.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
public data class AuthParams(
    public val verifier: String,
    public val options: Map<String, Any>
)
