/*
 * Describes an item to share. Only type is required, and every other field may be null.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
data class ShareDto(
    val type: String,
    val id: String?,
    val identifier: String?,
    val title: String?,
    val url: String?,
    val description: String?,
    val iconUrl: String?,
    val bannerUrl: String?,
    val params: String?
)
