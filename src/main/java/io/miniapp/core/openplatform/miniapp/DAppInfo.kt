/*
 * Plain data holder for a d-app's nullable display fields: id, title, links, descriptions and
 * images.
 */
package io.miniapp.core.openplatform.miniapp

import androidx.annotation.Keep

@Keep
data class DAppInfo(
    val id: String?,
    val title: String?,
    val url: String?,
    val description: String?,
    val shortDescription: String?,
    val iconUrl: String?,
    val bannerUrl: String?,
)
