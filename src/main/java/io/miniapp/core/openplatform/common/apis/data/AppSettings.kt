/*
 * Holds view and navigation styles and swipe flags, mapped from snake_case JSON keys; each field
 * is nullable, so a missing key leaves null.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSettings(
    @Json(name = "view_style")
    val viewStyle: String?,

    @Json(name = "navigation_style")
    val navigationStyle: String?,

    @Json(name = "allow_horizontal_swipe")
    val allowHorizontalSwipe: Boolean?,

    @Json(name = "allow_vertical_swipe")
    val allowVerticalSwipe: Boolean?
)
